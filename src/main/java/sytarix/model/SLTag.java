/*
 * Maps a tag, identified only by its title, to the items carrying it through the join table
 * tags_items_map, whose tagTitle and itemId columns link the two entities. Equality and hashing
 * use just the title, so tags with the same title match in sets. Persisting or merging a tag
 * cascades to its items.
 */
package sytarix.model;

import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;

import org.apache.log4j.Logger;

@Entity
public class SLTag {
    
    static {
        Logger.getLogger(SLTag.class.getName());
    }
    
    private String tagTitle;
    private Set<SLItem> taggedItems;

    public SLTag() {
    }
    
    @Override    
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // An exact class match is required, so an instance of a subclass never equals an SLTag.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final SLTag other = (SLTag) obj;
        if ((this.tagTitle == null) ? (other.tagTitle != null) : !this.tagTitle.equals(other.tagTitle)) {
            return false;
        }
        return true;
    }

    @Override    
    public final int hashCode() {
        // Null titles hash to 0, which matches equals treating two null titles as equal.
        return (this.tagTitle == null) ? 0 : this.tagTitle.hashCode();
    }
    
    @Id
    public String getTagTitle() {
        return tagTitle;
    }

    public void setTagTitle(String tagTitle) {
        this.tagTitle = tagTitle;
    }
    
    @ManyToMany (  targetEntity= SLItem.class, cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @JoinTable (name = "tags_items_map", 
                joinColumns =  @JoinColumn(name="tagTitle"),
                inverseJoinColumns = @JoinColumn(name = "itemId"))
    public Set<SLItem> getTaggedItems() {
        return taggedItems;
    }

    public void setTaggedItems(Set<SLItem> taggedItems) {
        this.taggedItems = taggedItems;
    }
    
    @Override    
    public final String toString() {
        // A tag titled work with items titled A and B gives [work->A:B:]. Item order follows the
        // set's iteration order.
        String s = "[" + tagTitle + "->";
        if(taggedItems != null) {
            for(SLItem item : taggedItems) {
                s += item.getTitle() + ":";
            }
        }
        return s + "]";
    }
}
