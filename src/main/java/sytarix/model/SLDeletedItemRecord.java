/*
 * Records that an item was deleted, keyed by the deleted item's id and stamped with the moment the
 * record was created. SLItem.delete saves one of these right after removing an item. Equality and
 * hashing depend on the id alone, so two records for the same id are the same record.
 */
package sytarix.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.apache.log4j.Logger;

@Entity
public class SLDeletedItemRecord implements Serializable {

    private static Logger logger = Logger.getLogger(SLDeletedItemRecord.class.getName());

    private Long itemId;
    private Date deletedOnDate;

    /**
     * Hibernate needs this one; it leaves both fields null.
     */
    public SLDeletedItemRecord() {}

    /**
     * Takes the current time as the deletion moment, so the record has to be built when the delete
     * happens.
     */
    public SLDeletedItemRecord(Long itemId)
    {
        this.itemId = itemId;
        deletedOnDate = new Date();
        logger.debug("New deletion " + itemId);
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == null) {
            return false;
        }
        // The classes must match exactly, so an instance of a subclass or of another runtime class
        // is never equal, even with the same id.
        if (getClass() != obj.getClass()) {
            return false;
        }

        SLDeletedItemRecord other = (SLDeletedItemRecord) obj;

        // The ids are equal when they are the same reference, both null, or equal by value; only a
        // mismatch returns false.
        if (this.itemId != other.itemId && (this.itemId == null || !this.itemId.equals(other.itemId))) {
            return false;
        }

        return true;

    }

    /**
     * Uses the low 32 bits of the id, or 7 when it is null, which agrees with equals because equal
     * ids give equal hashes.
     */
    @Override
    public final int hashCode() {
        int hash = 7;
        hash = (itemId != null ? itemId.intValue() : hash);
        return hash;
    }

    @Temporal(TemporalType.TIMESTAMP)
    public Date getDeletedOnDate() {
        return deletedOnDate;
    }

    public void setDeletedOnDate(Date deletedOnDate) {
        this.deletedOnDate = deletedOnDate;
    }

    @Id
    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }





}
