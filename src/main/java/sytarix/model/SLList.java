/*
 * Persists a list as a kind of SLItem, stored under the discriminator value SLList, holding its
 * child items plus per-list flags and integer settings. Children are loaded eagerly in itemId
 * order through the parent link on each child, and every persistence operation on the list
 * cascades to them. addChild and removeChild keep both sides of that link in step.
 * saveDeletedRecords walks the subtree to write one deletion record per descendant, and copyFrom
 * copies the scalar settings but not the children.
 */
package sytarix.model;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;

import org.hibernate.Session;

@Entity
@DiscriminatorValue("SLList")
public class SLList extends SLItem {
    
    private Integer currentSortType;
    private Boolean isSecret;
    /**
     * Filled by the children's parent references; stays null until addChild or setChildren
     * supplies a set.
     */
    private Set<SLItem> children;
    private Boolean hasDueDate;
    private Boolean hasReminder;
    private Boolean hasAction;
    private Boolean hasNotes;
    private Boolean hasPriority;
    private Integer completionAction;
    
    @OneToMany (mappedBy ="parent", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @OrderBy("itemId")
    public Set<SLItem> getChildren() {
        return children;
    }

    public void setChildren(Set<SLItem> children) {
        this.children = children;
    }
    
    @Column
    public Integer getCompletionAction() {
        return completionAction;
    }

    public void setCompletionAction(Integer completionAction) {
        // The == test returns early when both values are null or are the same boxed instance. The
        // equals check below catches equal values in distinct boxes, so the field is reassigned
        // only on a real change, such as 3 to 4, null to 3 or 3 to null. The other setters follow
        // the same pattern.
        if(this.completionAction == completionAction) {
            return;
        }
        if(this.completionAction != null) {
            if(this.completionAction.equals(completionAction)) {
                return;
            }
        }
        this.completionAction = completionAction;
    }
    
    @Column
    public Integer getCurrentSortType() {
        return currentSortType;
    }

    public void setCurrentSortType(Integer currentSortType) {
        if(this.currentSortType == currentSortType) {
            return;
        }
        if(this.currentSortType != null) {
            if(this.currentSortType.equals(currentSortType)) {
                return;
            }
        }
        this.currentSortType = currentSortType;
    }
    
    @Column
    public Boolean getHasAction() {
        return hasAction;
    }

    public void setHasAction(Boolean hasAction) {
        if(this.hasAction == hasAction) {
            return;
        }
        if(this.hasAction != null) {
            if(this.hasAction.equals(hasAction)) {
                return;
            }
        }
        this.hasAction = hasAction;
    }
    
    @Column
    public Boolean getHasDueDate() {
        return hasDueDate;
    }

    public void setHasDueDate(Boolean hasDueDate) {
        if(this.hasDueDate == hasDueDate) {
            return;
        }
        if(this.hasDueDate != null) {
            if(this.hasDueDate.equals(hasDueDate)) {
                return;
            }
        }
        this.hasDueDate = hasDueDate;
    }
    
    @Column
    public Boolean getHasNotes() {
        return hasNotes;
    }

    public void setHasNotes(Boolean hasNotes) {
        if(this.hasNotes == hasNotes) {
            return;
        }
        if(this.hasNotes != null) {
            if(this.hasNotes.equals(hasNotes)) {
                return;
            }
        }
        this.hasNotes = hasNotes;
    }
    
    @Column
    public Boolean getHasPriority() {
        return hasPriority;
    }

    public void setHasPriority(Boolean hasPriority) {
        if(this.hasPriority == hasPriority) {
            return;
        }
        if(this.hasPriority != null) {
            if(this.hasPriority.equals(hasPriority)) {
                return;
            }
        }
        this.hasPriority = hasPriority;
    }
    
    @Column
    public Boolean getHasReminder() {
        return hasReminder;
    }

    public void setHasReminder(Boolean hasReminder) {
        if(this.hasReminder == hasReminder) {
            return;
        }
        if(this.hasReminder != null) {
            if(this.hasReminder.equals(hasReminder)) {
                return;
            }
        }
        this.hasReminder = hasReminder;
    }
    
    @Column
    public Boolean getIsSecret() {
        return isSecret;
    }

    public void setIsSecret(Boolean isSecret) {
        if(this.isSecret == isSecret) {
            return;
        }
        if(this.isSecret != null) {
            if(this.isSecret.equals(isSecret)) {
                return;
            }
        }
        this.isSecret = isSecret;
    }
    
    public final void addChild(SLItem item) {
        if(item == null) {
            return;
        }
        // The parent is set before the duplicate check, so an item already in the set is still
        // pointed at this list. Membership is decided by SLItem's equals and hashCode.
        item.setParent(this);
        if(children == null) {
            // Created lazily on the first add.
            children = new HashSet<SLItem>();
        } else {
            if(children.contains(item)) {
                return;
            }
        }
        children.add(item);
    }
    
    public final void removeChild(SLItem item) {
        if(children == null || item == null) {
            return;
        }
        // The parent link is cleared only for an item that was actually a child, so an item
        // belonging to another list keeps its parent.
        if(!children.contains(item)) {
            return;
        }
        children.remove(item);
        item.setParent(null);
    }
    
    @Override    
    public final String toString() {
        // Returns only the title, unlike describe, which adds the item id.
        return super.getTitle();
    }
    
    @Override
    public final String describe() {
        // For a list titled Home with itemId 7 this yields [List:Home, itemId =7].
        String s = "[List:" + this.getTitle() + ", itemId =" + this.getItemId();
        return s + "]";
    }
    
    /**
     * Saves an SLDeletedItemRecord for every descendant of this list.
     */
    final void saveDeletedRecords(Session session) {
        // A list with no children has no descendants, so nothing is saved.
        if(this.children == null) {
            return;
        }
        
        for(SLItem item : children) {
            // Recursing first records a nested list's descendants before the nested list itself.
            // Records are written only for descendants, never for the list the call starts on.
            if(item instanceof SLList) {
                ((SLList)item).saveDeletedRecords(session);
            }
            // One record per item, keyed by that item's itemId.
            session.save(new SLDeletedItemRecord(item.getItemId()));
        }
    }
    
    public final void copyFrom(SLList source) {
        // Shared SLItem fields come from the superclass copy. Children are not copied, so this
        // list keeps its own.
        super.copyFieldsFrom(source);
        
        // Going through the setters leaves fields whose values are already equal untouched.
        this.setCurrentSortType(source.getCurrentSortType());
        this.setCompletionAction(source.getCompletionAction());
        this.setIsSecret(source.getIsSecret());
        this.setHasAction(source.getHasAction());
        this.setHasDueDate(source.getHasDueDate());
        this.setHasNotes(source.getHasNotes());
        this.setHasPriority(source.getHasPriority());
        this.setHasReminder(source.getHasReminder());
    }
    
}
