/*
 * Loads a date-based view across all lists with Hibernate Criteria: items due today, overdue, or
 * due within the next week. Only items whose parent list has due dates enabled are included. There
 * is no current list, so all four base columns show. After the query, ModelUtils.moveInboxToTop
 * reorders the result.
 */
package sytarix.main;

import sytarix.model.SLItem;

import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

class SLMiddleTableScheduledModel extends SLMiddleTableModel {
    
    private final SLScheduledType scheduledType;

    public SLScheduledType getmScheduledType() {
        return scheduledType;
    }

    SLMiddleTableScheduledModel(SLScheduledType scheduledType, Session session) {
        super(null, session);
        this.scheduledType = scheduledType;
        switch (scheduledType) {
            // Completed items are included here, unlike in the other two cases; the highest
            // priority comes first.
            case SLScheduledToday:
                // select due = today
                items = session.createCriteria(SLItem.class).createAlias("parent", "p_alias").
                        add(Restrictions.eq("p_alias.hasDueDate", true)).
                        add(Restrictions.eq("dueDate", SLUtil.today())).addOrder(Order.desc("priority")).list();
                break;
            // Strictly before today and not complete, latest due date first, then by priority.
            case SLScheduledOverdue:
                //select due < today
                items = session.createCriteria(SLItem.class).createAlias("parent", "p_alias").
                        add(Restrictions.eq("p_alias.hasDueDate", true)).
                        add(Restrictions.lt("dueDate", SLUtil.today())).
                        add(Restrictions.eq("isComplete", false)).
                        addOrder(Order.desc("dueDate")).addOrder(Order.desc("priority")).
                        list();
                break;
            // Due after today and up to and including dayFromToday(7), not complete, earliest due
            // date first, then by priority.
            case SLScheduledUpcoming:
                items = session.createCriteria(SLItem.class).createAlias("parent", "p_alias").
                        add(Restrictions.eq("p_alias.hasDueDate", true)).
                        add(Restrictions.gt("dueDate", SLUtil.today())).
                        add(Restrictions.le("dueDate", SLUtil.dayFromToday(7))).
                        add(Restrictions.eq("isComplete", false)).
                        addOrder(Order.asc("dueDate")).addOrder(Order.desc("priority")).
                        list();
                break;
        }
        ModelUtils.moveInboxToTop(items);        
    }
}
