/*
 * Tests the reminder timer without waiting for it. Listeners are installed on fresh toggles, their
 * lastCheck is moved back by hand, and actionPerformed is called directly. Reminder dialogs are
 * then counted and closed. A second test checks reminderTime against fixed dates for several
 * spans.
 */
package sytarix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JToggleButton;

import sytarix.model.HibernateUtil;
import sytarix.model.SLAppData;
import sytarix.model.SLItem;

import org.hibernate.Session;
import org.junit.BeforeClass;
import org.junit.Test;

public class AlertingServiceListenerTest {

    @BeforeClass
    public static void startProgram() throws Exception {
        AppFixture.start();
    }

    /** An item in the Inbox due at the given moment, reminding at due time. */
    private static SLItem dueAt(String title, Calendar due, int remindBefore, boolean complete) {
        SLItem item = AppFixture.newItem(title, SytaRixController.getmInboxList());
        item.setDueDate(due.getTime());
        // The time is stored on the epoch day because reminderTime takes only its hour and minute,
        // and takes the day from the due date.
        item.setDueTime(epochDayAt(due.get(Calendar.HOUR_OF_DAY), due.get(Calendar.MINUTE)));
        item.setRemindBefore(remindBefore);
        item.setIsComplete(complete);
        AppFixture.save(item);
        return item;
    }

    private static Date epochDayAt(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.setTime(SLUtil.epochDate());
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c.getTime();
    }

    /**
     * Counts the showing dialogs titled Reminder and disposes of each, so the next count starts
     * again at zero.
     */
    private static int reminders() {
        int shown = 0;
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing()
                    && SLUtil.messages.getString("Reminder").equals(((JDialog) window).getTitle())) {
                shown++;
                window.dispose();
            }
        }
        return shown;
    }

    @Test
    public void remindsOnceWhileTheAlertIsOnAndKeepsTheChoice() throws Exception {
        Calendar due = Calendar.getInstance();
        // Due two minutes ago.
        due.add(Calendar.MINUTE, -2);
        AppFixture.run(() -> {
            // Only Dentist qualifies. Paid is complete and Quiet has no reminder, and the timer's
            // query excludes both.
            dueAt("Dentist", due, SLRemindBeforeType.SLRemindBeforeAtDueTime.ordinal(), false);
            dueAt("Paid", due, SLRemindBeforeType.SLRemindBeforeAtDueTime.ordinal(), true);
            dueAt("Quiet", due, SLRemindBeforeType.SLRemindBeforeNone.ordinal(), false);
        });
        // Two minutes before the due moment, which is four minutes ago. The window from there to
        // now therefore contains the reminder.
        long before = due.getTimeInMillis() - 120000;

        JToggleButton toggle = new JToggleButton();
        AlertingServiceListener listener = AppFixture.onEdt(() -> AlertingServiceListener.install(toggle, SytaRixController.getmSession()));
        assertTrue(toggle.isSelected());
        // Rewinding lastCheck puts the past due moment inside the next check's window.
        listener.lastCheck = before;
        AppFixture.run(() -> listener.actionPerformed(null));
        assertEquals(1, (int) AppFixture.onEdt(() -> reminders()));
        // The second call's window starts where the first ended, after the reminder, so nothing
        // repeats.
        AppFixture.run(() -> listener.actionPerformed(null));
        assertEquals(0, (int) AppFixture.onEdt(() -> reminders()));

        // switched off in the window: kept, and the next start begins with it off
        SytaRixView view = (SytaRixView) SytaRixApp.getApplication().getMainView();
        // doClick fires the view's AlertToggleListener, which stores the off state. The stored
        // value is then read back through a separate session.
        AppFixture.run(() -> view.alertToggle.doClick());
        Session session = HibernateUtil.getSessionFactory().openSession();
        SLAppData saved = (SLAppData) session.createCriteria(SLAppData.class).uniqueResult();
        session.close();
        assertFalse(saved.getIsAppRemindersOn());

        JToggleButton next = new JToggleButton();
        // A new install reads the stored off state. Even with the window rewound, actionPerformed
        // returns before querying.
        AlertingServiceListener off = AppFixture.onEdt(() -> AlertingServiceListener.install(next, SytaRixController.getmSession()));
        assertFalse(next.isSelected());
        off.lastCheck = before;
        AppFixture.run(() -> off.actionPerformed(null));
        assertEquals(0, (int) AppFixture.onEdt(() -> reminders()));
    }

    @Test
    public void theReminderComesItsSpanBeforeTheDueMoment() {
        Calendar due = Calendar.getInstance();
        // clear() zeroes every field, including seconds and milliseconds, as reminderTime does for
        // the due moment.
        due.clear();
        due.set(2027, Calendar.MARCH, 1);
        SLItem item = new SLItem();
        item.setDueDate(due.getTime());
        // From here on, due is the expected base moment, 1 March at 09:30. The item keeps only the
        // date and a separate time.
        due.set(Calendar.HOUR_OF_DAY, 9);
        due.set(Calendar.MINUTE, 30);
        item.setDueTime(epochDayAt(9, 30));

        // Pairs of span ordinal and minutes to subtract. For example, 20 minutes gives 09:10 on 1
        // March, and one day gives 24 × 60 = 1440 minutes, which is 09:30 on 28 February.
        int[][] spans = {
            {SLRemindBeforeType.SLRemindBeforeAtDueTime.ordinal(), 0},
            {SLRemindBeforeType.SLRemindBefore20Min.ordinal(), 20},
            {SLRemindBeforeType.SLRemindBefore3Hrs.ordinal(), 180},
            {SLRemindBeforeType.SLRemindBefore1Day.ordinal(), 24 * 60},
            {SLRemindBeforeType.SLRemindBefore2Days.ordinal(), 2 * 24 * 60},
        };
        for (int[] span : spans) {
            item.setRemindBefore(span[0]);
            Calendar expected = (Calendar) due.clone();
            expected.add(Calendar.MINUTE, -span[1]);
            assertEquals("span " + span[0], expected.getTimeInMillis(), AlertingServiceListener.reminderTime(item));
        }
    }
}
