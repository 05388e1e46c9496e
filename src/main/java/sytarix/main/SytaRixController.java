package sytarix.main;

import java.util.Date;
import java.util.List;

import sytarix.model.HibernateUtil;
import sytarix.model.SLAppData;
import sytarix.model.SLItem;
import sytarix.model.SLList;

import org.apache.log4j.Logger;
import org.hibernate.FlushMode;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class SytaRixController {

    private static Logger logger = Logger.getLogger(SytaRixController.class.getName());
    private static SLList inboxList = null;
    /**
     * The root "All" list; its title may be localized.
     */
    private static SLList rootList = null;

    /**
     * Database transaction session
     */
    private static Session session;

    private static SLAppData appData;

    /**
     * @return the mRootList
     */
    public static SLList getmRootList() {
        return rootList;
    }

    /**
     * @return the mInboxList
     */
    public static SLList getmInboxList() {
        return inboxList;
    }

    /**
     * @return the mSession
     */
    public static Session getmSession() {
        return session;
    }

    /**
     * @return the appData
     */
    public static SLAppData getmAppData() {
        return appData;
    }

    /**
     * Initialize data from the data store.
     */
    public final void init() {
        // Create a new Session
        session = HibernateUtil.getSessionFactory().openSession();
        session.setFlushMode(FlushMode.COMMIT);

        //fetch data
        List<SLAppData> firstRun = session.createCriteria(SLAppData.class).list();
        if (firstRun == null || firstRun.size() == 0) {
            logger.info("First time data setup");
            session.beginTransaction();
            appData = new SLAppData();
            session.save(appData);
            session.getTransaction().commit();
            rootList = createListWithFlags(SLUtil.messages.getString("All"), session, false, false);
            createInbox();
            session.flush();
        } else {
            appData = firstRun.get(0);
            logger.info("Original install version " + appData.getVersionIdStr());


            List<SLList> list=session.createCriteria(SLList.class).add(Restrictions.eq("title", SLUtil.messages.getString("All"))).list();
            if(list.size()==0)
                list=session.createCriteria(SLList.class).add(Restrictions.eq("title", "All")).list();
            if(list.size()==0)
                logger.error("All and translated All both failed!!");
            else
                rootList=list.get(0);

            // Take the programatic ID
            List<SLList> lists = session.createCriteria(SLList.class).add(Restrictions.eq("itemId", 1L)).list();

            if(rootList==null)
                rootList=(SLList) session.createCriteria(SLList.class).add(Restrictions.isNull("parent")).addOrder(Order.asc("itemId")).setMaxResults(1).uniqueResult();

            boolean listsLoadedCorrectly = false;
            if (lists != null && lists.size() != 0)
            {
                listsLoadedCorrectly = true;
                inboxList = lists.get(0);

            }
            if (!listsLoadedCorrectly)
            {
                createInbox();
            }
        }
    }

    /**
     * Saves a new item to the database, and creates and returns an SLItem
     * object for it.
     */
    public static SLItem createItem(String newTaskStr, Session mSession) {
        SLItem li;
        mSession.beginTransaction();
        li = new SLItem();
        initItem(li, newTaskStr, false);
        mSession.save(li);
        mSession.getTransaction().commit();

        logger.info("created item " + li);

        return li;
    }

    /**
     * Saves a new list to the database, and creates and returns an SLList
     * object for it.
     */
    public static SLList createList(String title, Session mSession) {
        return createListWithFlags(title, mSession, false, false);
    }

    /**
     * Saves a new list to the database, and creates and returns an SLList
     * object for it.
     *
     * @param iniTitle : title to be given to the list
     * @param mSession : session to which list is bound
     * @param simpleList : has no notes, duedate etc
     * @param hasFixedId : has a fixed identifier
     *
     */
    public static SLList createListWithFlags(String iniTitle, Session mSession, boolean simpleList, boolean hasFixedId) {
        SLList l;
        mSession.beginTransaction();
        l = new SLList();
        initItem(l, iniTitle, hasFixedId);
        l.setIsSecret(Boolean.FALSE);
        l.setCurrentSortType(SLSortType.SLSortCreationDown.ordinal());
        l.setHasAction(Boolean.FALSE);
        l.setHasDueDate(simpleList ? Boolean.FALSE : Boolean.TRUE);
        l.setHasPriority(simpleList ? Boolean.FALSE : Boolean.TRUE);
        l.setHasNotes(simpleList ? Boolean.FALSE : Boolean.TRUE);
        l.setHasReminder(Boolean.FALSE);
        l.setCompletionAction(SLCompletionActionType.SLCompletionActionTailMove.ordinal());
        l.setIsComplete(Boolean.FALSE);
        try {
            mSession.save(l);
            mSession.getTransaction().commit();
        } catch (Exception e) {
            logger.warn(e);
            mSession.getTransaction().rollback();
            throw e;
        }

        logger.info("created list " + l.describe());

        return l;
    }

    /**
     * Initializes properties common to SLItem and SLList Objects
     *
     * @param item : The item to be initialized
     * @param newTaskStr : Title of the given item
     * @param hasFixedId : Set to true if the item id should be fixed
     */
    private static void initItem(SLItem item, String newTaskStr, boolean hasFixedId) {
        Date date = new Date();

        item.setTitle(newTaskStr);
        item.setParent(null);
        item.setCreationDate(date);
        item.setIsComplete(Boolean.FALSE);

        long itemId;
        itemId = date.getTime();

        // set fixed id for fixed elements
        if (hasFixedId) {
            itemId = 1;
        }

        item.setItemId(itemId);
        item.setLastModified(date.getTime());
        item.setPriority(SLPriorityType.SLPriorityNone.ordinal());
        item.setLongNotes("");
        item.setUniversalItemKey("");

        item.setRecurrence(SLRecurrenceType.SLRecurranceNone.ordinal());
        item.setRemindBefore(SLRemindBeforeType.SLRemindBeforeNone.ordinal());
    }

    private static void createInbox() {
        if (rootList == null) {
            return;
        }

        inboxList = createListWithFlags(SLUtil.messages.getString("Inbox"), session, false, true);
        inboxList.setCreationDate(new Date(System.currentTimeMillis() + 1094004736L));
        session.beginTransaction();
        rootList.addChild(inboxList);
        session.getTransaction().commit();
    }
}
