package sytarix.main;

import java.util.List;

import sytarix.model.SLItem;
import sytarix.model.SLList;

import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class ModelUtils {

    /**
     * Moves the Inbox list to the front of the given list, if it is contained.
     *
     * @param itemlist
     */
    public static void moveInboxToTop(List<SLItem> itemlist) {

        SLList box = SytaRixController.getmInboxList();
        if (itemlist.contains(box)) {
            itemlist.remove(box);
            itemlist.add(0, box);
        }
    }

    /**
     * Returns the children of a list in the order specified by the list's
     * sortType, moving the Inbox to the top at the same time.
     * Completed items are ordered by their completion state first.
     */
    public static List<SLItem> getSortedItems(SLList l, Session mSession) {
        Order order;

        switch (SLSortType.fromOrdinal(l.getCurrentSortType())) {
            case SLSortAlphaDown:
                order = Order.desc("title");
                break;
            case SLSortAlphaUp:
                order = Order.asc("title");
                break;

            case SLSortDueDateDown:
                order = Order.desc("dueDate");
                break;
            case SLSortDueDateUp:
                order = Order.asc("dueDate");
                break;

            case SLSortPriorityUp:
                order = Order.asc("priority");
                break;

            case SLSortPriorityDown:
                order = Order.desc("priority");
                break;
            case SLSortCreationDown:
                order = Order.desc("creationDate");
                break;

            case SLSortCreationUp:
                order = Order.asc("creationDate");
                break;

            default:
                order = Order.asc("title");
        }
        List<SLItem> itemlist = mSession.createCriteria(SLItem.class)
                .add(Restrictions.eq("parent", l))
                .addOrder(Order.asc("isComplete"))
                .addOrder(order).list();

        moveInboxToTop(itemlist);
        return itemlist;
    }
}
