package sytarix.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import sytarix.model.SLAppData;
import sytarix.model.SLItem;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

/**
 * The reminders behind the toolbar's Alert toggle: while it is on, a timer on the event thread
 * rings the bell and shows a message for each item whose due moment, less its "remind before"
 * span, has come since the last check.
 */
public class AlertingServiceListener implements ActionListener {

    private static Logger logger = Logger.getLogger(AlertingServiceListener.class.getName());

    /**
     * Time between two checks, in milliseconds
     */
    static final int CHECK_INTERVAL = 15 * 1000;

    private final AbstractButton toggle;
    private final Session session;
    /**
     * End of the last check: reminders that came after it are due at the next one
     */
    long lastCheck;

    private AlertingServiceListener(AbstractButton toggle, Session session) {
        this.toggle = toggle;
        this.session = session;
        this.lastCheck = System.currentTimeMillis();
    }

    /**
     * Sets the toggle from the saved choice (on when none is saved yet) and starts the checks.
     *
     * @return the listener that the timer calls
     */
    public static AlertingServiceListener install(AbstractButton toggle, Session session) {
        Boolean remindersOn = SytaRixController.getmAppData().getIsAppRemindersOn();
        toggle.setSelected(remindersOn == null || remindersOn.booleanValue());
        AlertingServiceListener listener = new AlertingServiceListener(toggle, session);
        new Timer(CHECK_INTERVAL, listener).start();
        return listener;
    }

    /**
     * Keeps the toggle's state in the application data.
     */
    public static void updateAlerting(AbstractButton toggle, Session session) {
        SLAppData appData = SytaRixController.getmAppData();
        session.beginTransaction();
        appData.setIsAppRemindersOn(toggle.isSelected());
        session.saveOrUpdate(appData);
        session.getTransaction().commit();
        logger.info("reminders on: " + toggle.isSelected());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        long from = lastCheck;
        lastCheck = System.currentTimeMillis();
        if (!toggle.isSelected()) {
            return;
        }

        List<SLItem> items = session.createCriteria(SLItem.class)
                .add(Restrictions.eq("isComplete", false))
                .add(Restrictions.isNotNull("dueDate"))
                .add(Restrictions.isNotNull("dueTime"))
                .add(Restrictions.gt("remindBefore", SLRemindBeforeType.SLRemindBeforeNone.ordinal()))
                .list();
        for (SLItem item : items) {
            long remindAt = reminderTime(item);
            if (remindAt > from && remindAt <= lastCheck) {
                remind(item);
            }
        }
    }

    /**
     * @return the due date's day at the due time, less the item's "remind before" span, in
     * milliseconds
     */
    static long reminderTime(SLItem item) {
        Calendar time = Calendar.getInstance();
        time.setTime(item.getDueTime());
        Calendar due = Calendar.getInstance();
        due.setTime(item.getDueDate());
        due.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
        due.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
        due.set(Calendar.SECOND, 0);
        due.set(Calendar.MILLISECOND, 0);

        switch (SLRemindBeforeType.fromOrdinal(item.getRemindBefore())) {
            case SLRemindBefore10Min:
                due.add(Calendar.MINUTE, -10);
                break;
            case SLRemindBefore20Min:
                due.add(Calendar.MINUTE, -20);
                break;
            case SLRemindBefore30Min:
                due.add(Calendar.MINUTE, -30);
                break;
            case SLRemindBefore1Hr:
                due.add(Calendar.HOUR_OF_DAY, -1);
                break;
            case SLRemindBefore2Hrs:
                due.add(Calendar.HOUR_OF_DAY, -2);
                break;
            case SLRemindBefore3Hrs:
                due.add(Calendar.HOUR_OF_DAY, -3);
                break;
            case SLRemindBefore1Day:
                due.add(Calendar.DATE, -1);
                break;
            case SLRemindBefore2Days:
                due.add(Calendar.DATE, -2);
                break;
            case SLRemindBefore3Days:
                due.add(Calendar.DATE, -3);
                break;
            default:
                break;
        }
        return due.getTimeInMillis();
    }

    private void remind(SLItem item) {
        logger.info("reminding of " + item);
        SLUtil.playBell();
        String message = item.getTitle() + "\n"
                + SLUtil.formatDateTime(item.getDueDate(), item.getDueTime());
        JDialog dialog = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE)
                .createDialog(SytaRixView.frame, SLUtil.messages.getString("Reminder"));
        dialog.setModal(false);
        dialog.setVisible(true);
    }
}
