/*
 * Checks start-up against the database the fixture empties. The first start creates the All root
 * and an Inbox with id 1 under it, and shows them in the tree and table. Running
 * SytaRixController.init again loads the same two lists and creates none, and it still finds the
 * root by its missing parent after the root's title changes. A second process started on the same
 * home directory exits with status 1.
 */
package sytarix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;

import sytarix.model.HibernateUtil;
import sytarix.model.SLList;

import org.hibernate.Session;
import org.junit.Test;

public class StartTest {

    @Test
    public void firstStartCreatesAllAndInboxAndTheNextLoadsThem() throws Exception {
        AppFixture.start();

        SLList all = SytaRixController.getmRootList();
        SLList inbox = SytaRixController.getmInboxList();
        assertEquals("All", all.getTitle());
        assertEquals(Long.valueOf(1), inbox.getItemId());
        assertSame(all, inbox.getParent());
        // Exactly the two start-up lists are stored.
        assertEquals(2, countLists());

        // the window: the tree holds All > Inbox, the table the Inbox row
        SLTreeListItem allNode = SLTreeListItem.getCached(all.getItemId());
        assertSame(inbox, ((SLTreeListItem) allNode.getChildItems().get(0)).getSLList());
        assertSame(inbox, AppFixture.middle().getMiddleTableModel().getItemAt(0));
        // The label search runs on the event thread since it walks live components.
        assertTrue(AppFixture.onEdt(() -> hasLabel(SytaRixView.frame, "Demo Version")));

        // a later start loads the same two lists and creates nothing
        new SytaRixController().init();
        assertEquals(all.getItemId(), SytaRixController.getmRootList().getItemId());
        assertEquals(Long.valueOf(1), SytaRixController.getmInboxList().getItemId());
        assertEquals(2, countLists());

        // a later start finds the root list by having no parent when its title is another
        Session session = HibernateUtil.getSessionFactory().openSession();
        // The rename is committed in a separate session so the next init reads it from the
        // database.
        session.beginTransaction();
        ((SLList) session.get(SLList.class, all.getItemId())).setTitle("Everything");
        session.getTransaction().commit();
        session.close();
        // Clearing the private static rootList by reflection makes init look the root up again
        // instead of keeping the one it found before.
        Field rootList = SytaRixController.class.getDeclaredField("rootList");
        rootList.setAccessible(true);
        rootList.set(null, null);
        new SytaRixController().init();
        assertEquals(all.getItemId(), SytaRixController.getmRootList().getItemId());

        // a second start on the same database fails and ends
        Process second = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Duser.home=" + System.getProperty("user.home"), "-cp", System.getProperty("java.class.path"),
                SytaRixApp.class.getName()).redirectErrorStream(true)
                .redirectOutput(new File("target/second-start.log")).start();
        // waitFor returns false if the process is still running after 60 seconds, so true means it
        // ended; its output goes to target/second-start.log.
        assertTrue(second.waitFor(60, TimeUnit.SECONDS));
        assertEquals(1, second.exitValue());
    }

    /**
     * Counts stored lists with a Criteria query in a session of its own, closed in the finally
     * block even when the query fails.
     */
    private static int countLists() {
        Session session = HibernateUtil.getSessionFactory().openSession();
        try {
            List<?> lists = session.createCriteria(SLList.class).list();
            return lists.size();
        } finally {
            session.close();
        }
    }

    /**
     * Depth-first search of the component tree for a JLabel whose text equals the given text.
     */
    private static boolean hasLabel(Container container, String text) {
        for (Component c : container.getComponents()) {
            if (c instanceof JLabel && text.equals(((JLabel) c).getText())) {
                return true;
            }
            if (c instanceof Container && hasLabel((Container) c, text)) {
                return true;
            }
        }
        return false;
    }
}
