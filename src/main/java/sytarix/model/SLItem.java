/*
 * Persists a task item in a single table shared with its subclasses, told apart by the "itemtype"
 * discriminator column, with SLList stored in the same table. Most setters skip the assignment
 * when the new value is the same reference or equal, and notes go through setLongNotes, which caps
 * them at 4000 characters. Identity rests only on itemId. Static helpers delete and look up items
 * through a Session the caller supplies, and copyFieldsFrom copies the scalar fields from another
 * item.
 */
package sytarix.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import sytarix.main.GenUtil;
import sytarix.main.SytaRixController;
import sytarix.main.SLUtil;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

@Entity
@Inheritance(strategy=InheritanceType. SINGLE_TABLE)
@DiscriminatorColumn(name="itemtype",discriminatorType=DiscriminatorType. STRING)
@DiscriminatorValue("SLItem")
public class SLItem implements Serializable {
    
    private static Logger logger = Logger.getLogger(SLItem.class.getName());

    private Long lastModified;
    private Date creationDate;
    private Date dueDate;
    private Date dueTime;
    private Integer priority;
    private Boolean isComplete;
    private Date completedOn;
    private String universalItemKey;
    private String title;
    private String shortNotes;
    private String longNotes;
    private Integer recurrence;
    private Integer remindBefore;
    private Long itemId;

    private SLList parent;
    private Set<SLTag> tags;

    /**
     * Only itemId decides equality; the argument's id must be non-null, since its equals is
     * called.
     */
    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this)
            return true;

        if ( ! (obj instanceof SLItem ) )
            return false;

        SLItem castObj = (SLItem)obj;

        if(!castObj.getItemId().equals(this.getItemId()))
            return false;

        return true;
    }

    /**
     * Unboxes the id, so the id must be set before the item goes into a hash-based collection.
     */
    @Override
    public final int hashCode() {
        return getItemId().intValue();
    }

    @Temporal(TemporalType.TIMESTAMP)
    public Date getCompletedOn() {
        return completedOn;
    }

    public void setCompletedOn(Date completedOn) {
        // The reference check covers both values being null, and the equals check keeps the
        // existing instance when an equal value arrives; the other guarded setters follow this
        // pattern.
        if(this.completedOn == completedOn) return;
        if(this.completedOn != null && this.completedOn.equals(completedOn)) return;
        this.completedOn = completedOn;
    }

    
    @Temporal(TemporalType.TIMESTAMP)
    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        if(this.creationDate == creationDate) return;
        if(this.creationDate != null && this.creationDate.equals(creationDate)) return;
        this.creationDate = creationDate;
    }

    
    /**
     * DATE stores only the calendar day, while dueTime below is stored as TIME; formatDateTime
     * shows the two side by side.
     */
    @Temporal(TemporalType.DATE)
    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
        if(this.dueDate == dueDate) return;
        if(this.dueDate != null && this.dueDate.equals(dueDate)) return;
        this.dueDate = dueDate;
    }

    
    @Temporal(TemporalType.TIME)
    public Date getDueTime() {
        return dueTime;
    }

    /**
     * The caller's Date is stored by reference and its seconds are zeroed in place, so 09:30:45
     * becomes 09:30:00, milliseconds are left as they are, and an equal value skips the trimming
     * entirely.
     */
    public void setDueTime(Date dueTime) {
        if(this.dueTime == dueTime) return;
        if(this.dueTime != null && this.dueTime.equals(dueTime)) return;
        this.dueTime = dueTime;
        if(this.dueTime != null)
            this.dueTime.setSeconds(0);
    }

    
    @Column
    public Boolean getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(Boolean isComplete) {
        if(this.isComplete == isComplete) return;
        if(this.isComplete != null && this.isComplete.equals(isComplete)) return;
        this.isComplete = isComplete;
    }

    @Id
    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        if(this.itemId == itemId) return;
        if(this.itemId != null && this.itemId.equals(itemId)) return;
        this.itemId = itemId;
    }

    public Long getLastModified() {
        return lastModified;
    }

    /**
     * The new value is unboxed for the debug message, so passing null throws; the log line
     * includes the title, the old and new values, and the call stack.
     */
    public void setLastModified(Long lastModified) {

        logger.debug ("*$$#$#$#$#$#$#$#$#$#$#$#$#$#$ Item:" + title + " Modifying timestamp from:" + this.lastModified + " to:" + lastModified + "\n" +
                "i.e. to " + new Date(lastModified) + "@" + GenUtil.getCallStackAsString(0) );
        this.lastModified = lastModified;
    }

    /**
     * Always null, so notes can be written through this property but read only through
     * getLongNotes.
     */
    public String getNotes() {
        return null;
    }

    /**
     * Null or empty text is ignored; other text goes to longNotes and clears shortNotes.
     */
    public void setNotes(String notes) {
        if(notes == null || notes.equals("")) return;
        setLongNotes(notes);
        this.shortNotes = null;
    }

    /**
     * Never returns null: a null field reads as an empty string.
     */
    @Column (length=4001)
    public String getLongNotes() {
        if(longNotes == null) return "";
        return longNotes;
    }

    /**
     * A null argument is ignored, so the field cannot be reset to null here. Text longer than 4000
     * characters is cut to its first 4000, and a null field is first set to "", so passing ""
     * leaves the field at "".
     */
    public void setLongNotes(String longNotes) {
        if(longNotes == null) return;
        if (longNotes.length() > 4000) longNotes = longNotes.substring(0, 4000);
        if(this.longNotes == null) this.longNotes = "";
        if(this.longNotes.equals(longNotes)) return;
        this.longNotes = longNotes;
    }

    
    @Column
    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        if(this.priority == priority) return;
        if(this.priority != null && this.priority.equals(priority)) return;
        this.priority = priority;
    }

    
    @Column
    public Integer getRecurrence() {
        return recurrence;
    }

    public void setRecurrence(Integer recurrence) {
        if(this.recurrence == recurrence) return;
        if(this.recurrence != null && this.recurrence.equals(recurrence)) return;
        this.recurrence = recurrence;
    }

    
    @Column
    public Integer getRemindBefore() {
        return remindBefore;
    }

    public void setRemindBefore(Integer remindBefore) {
        if(this.remindBefore == remindBefore) return;
        if(this.remindBefore != null && this.remindBefore.equals(remindBefore)) return;
        this.remindBefore = remindBefore;
    }

    /**
     * Links go through the tags_items_map table, joined by itemId and tagTitle; persist and merge
     * cascade to tags, but remove does not, so deleting an item keeps its tags.
     */
    @ManyToMany(targetEntity = SLTag.class, cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @JoinTable(
        name = "tags_items_map",
        joinColumns = @JoinColumn(name="itemId"),
        inverseJoinColumns = @JoinColumn(name="tagTitle")
        )
    public Set<SLTag> getTags() {
        return tags;
    }

    /**
     * Takes a raw Set and stores it as given, with no copy or type check.
     */
    public void setTags(@SuppressWarnings("rawtypes") Set tags) {
        this.tags = tags;
    }

    @Column
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        if(this.title == title) return;
        if(this.title != null && this.title.equals(title)) return;
        this.title = title;
    }

    @Column
    public String getUniversalItemKey() {
        return universalItemKey;
    }

    public void setUniversalItemKey(String universalItemKey) {
        if(this.universalItemKey == universalItemKey) return;
        if(this.universalItemKey != null && this.universalItemKey.equals(universalItemKey)) return;
        this.universalItemKey = universalItemKey;
    }

    /**
     * Saving a new item also persists a new parent list; deletes do not cascade to the parent.
     */
    @ManyToOne(cascade={CascadeType.PERSIST})
    public SLList getParent() {
        return parent;
    }

    public void setParent(SLList parent) {
        if(this.parent == parent) return;
        if(this.parent != null && this.parent.equals(parent)) return;
        this.parent = parent;
    }

    @Override
    public String toString() {
        return getTitle();
    }

    /**
     * Builds text like "[Item:Milk, itemId =5,Tags = a,b,]", with a comma after each tag and the
     * Tags part left out when tags is null.
     */
    public String describe() {
        String s = "[Item:" + getTitle() + ", itemId =" + getItemId();
        if (this.tags != null)
        {
            s += ",Tags = ";
            for (SLTag currTag : this.tags)
            {
                s += currTag + ",";
            }
        }
        s += "]";
        return s;
    }

    /**
     * Runs on the caller's session inside one transaction it begins and commits. The order is:
     * detach from the parent via removeChild, call saveDeletedRecords when the item is a list,
     * delete the item, then save a deletion record for its id.
     */
    public static void delete(SLItem itemToRemove, org.hibernate.Session session, boolean isSyncRequest)
    {
        session.beginTransaction();

        logger.debug("Deleting item " + itemToRemove.getTitle());

        // Detach from the parent before deleting
        if (itemToRemove.getParent() != null)
            itemToRemove.getParent().removeChild(itemToRemove);

        if (itemToRemove instanceof SLList)
        {
            ((SLList)itemToRemove).saveDeletedRecords(session);
        }

        session.delete(itemToRemove);

        // Uses the id of the instance just deleted, which is still readable in memory.
        session.save(new SLDeletedItemRecord(itemToRemove.getItemId()));

        session.getTransaction().commit();
    }

    /*
     * Will return null if no item with this id exists in the db
     */
    public static SLItem findByItemId(Long itemId, org.hibernate.Session session){
        Criteria criteria =
                session.createCriteria(SLItem.class).add( Restrictions.eq("itemId", itemId));
        List results = criteria.list();

        if(results == null || results.size() == 0) return null;

        return (SLItem) results.get(0);
    }

    /**
     * Stamps lastModified with the current time, then copies every scalar field except itemId,
     * shortNotes, parent and tags. A source with null long notes reads as "", so the local notes
     * become "" rather than being kept.
     */
    public final void copyFieldsFrom(SLItem source)
    {
        logger.info("Assigning source to local");

        this.setLastModified(System.currentTimeMillis());

        this.setCompletedOn(source.getCompletedOn());
        this.setCreationDate(source.getCreationDate());
        this.setDueDate(source.getDueDate());
        this.setDueTime(source.getDueTime());
        this.setIsComplete(source.getIsComplete());

        this.setLongNotes(source.getLongNotes());

        this.setPriority(source.getPriority());
        this.setRecurrence(source.getRecurrence());
        this.setRemindBefore(source.getRemindBefore());

        this.setTitle(source.getTitle());
        this.setUniversalItemKey(source.getUniversalItemKey());
    }




    /**
     * Transient, so Hibernate does not map it; id 1 marks the inbox, and a null id fails on
     * unboxing.
     */
    @Transient
    public boolean isInbox()
    {
        if(this.itemId == 1) return true;
        else return false;
    }

    /**
     * True when the title is the literal "All" or its localized form, otherwise when the id
     * matches the root list's; the title must be non-null, and any exception from the root lookup
     * is logged and gives false.
     */
    @Transient
    public boolean isAll()
    {
        if(this.title.equals("All")
                ||
           this.title.equals(SLUtil.messages.getString("All")))
            return true;

        try {
            if(SytaRixController.getmRootList().getItemId().equals(this.itemId)) return true;
            else
                return false;
        } catch (Exception e) {
            logger.warn(e);
            return false;
        }
    }

    /**
     * True only for SLList instances, including its subclasses.
     */
    @Transient
    public boolean isList()
    {
        return this instanceof SLList;
    }


}
