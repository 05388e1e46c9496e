/*
 * Drives the details pane through the running program. Each test makes an item or list with the
 * fixture, shows it, and toggles edit mode by clicking mEditButton. It fills the widgets it finds
 * by component name, then reads the stored row back in a fresh Hibernate session to check what was
 * kept. All widget work runs on the event thread through AppFixture.run. The program starts once,
 * so tests share the window and database, and each test makes its own item instead of counting on
 * an empty list.
 */
package sytarix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import sytarix.model.SLItem;
import sytarix.model.SLList;

import org.jdesktop.swingx.JXDatePicker;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Editing items and lists in the details pane.
 */
public class DetailsTest {

    @BeforeClass
    public static void startProgram() throws Exception {
        // AppFixture.start returns at once when the window is already showing, so a second class
        // in the same JVM reuses the running program.
        AppFixture.start();
    }

    /**
     * Sends a lone MOUSE_CLICKED with no press or release, so it reaches the button's mouse
     * listeners' mouseClicked and not its action listeners as doClick would. The point (5, 5) lies
     * inside the button. It must be called on the event thread, as every caller here does through
     * AppFixture.run.
     */
    private static void click(String buttonName) {
        JButton button = AppFixture.find(buttonName);
        button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
    }

    /**
     * Shows the list and selects the item on the event thread, then returns the item so creating
     * and selecting fit in one expression. The bound is SLItem, so a list can be passed as the
     * item, as the list-options test does.
     */
    private static <T extends SLItem> T select(T item, SLList in) throws Exception {
        AppFixture.run(() -> AppFixture.show(in, item));
        return item;
    }

    @Test
    public void editDoneSavesEveryField() throws Exception {
        // The item is made on the event thread because creating it also adds it to the view
        // through addDeleteController.
        SLItem item = select(AppFixture.onEdt(() -> AppFixture.newItem("Call", SytaRixController.getmInboxList())),
                SytaRixController.getmInboxList());

        AppFixture.run(() -> {
            // The first click puts the pane into edit mode; the matching click at the end leaves
            // it and saves.
            click("mEditButton");
            ((JTextField) AppFixture.find("mTitleTextField")).setText("Call Bob");
            ((JComboBox<?>) AppFixture.find("mPriorityComboBox")).setSelectedIndex(SLPriorityType.SLPriorityHi.ordinal());
            ((JTextPane) AppFixture.find("mNotesTextPane")).setText("about the car");
            ((JRadioButton) AppFixture.find("mDateTimeRadioButton")).doClick();
            ((JXDatePicker) AppFixture.find("mJXDatePicker")).setDate(SLUtil.tomorrow());
            ((JSpinner) AppFixture.find("mJSpinnerHour")).setValue("02");
            ((JSpinner) AppFixture.find("mJSpinnerMin")).setValue("45");
            ((JSpinner) AppFixture.find("mJSpinnerAMPM")).setValue(SLUtil.messages.getString("PM"));
            ((JComboBox<?>) AppFixture.find("mReminderCombo")).setSelectedIndex(SLRemindBeforeType.SLRemindBefore1Hr.ordinal());
            ((JComboBox<?>) AppFixture.find("mRecurCombo")).setSelectedIndex(SLRecurrenceType.SLRecurranceWeekly.ordinal());
            click("mEditButton");
        });

        // Reloading in a session of its own checks what reached the database, not the object the
        // program's session still holds in memory.
        SLItem saved = AppFixture.reload(item.getItemId());
        assertEquals("Call Bob", saved.getTitle());
        // Priority, reminder and recurrence are stored as the ordinals of their enum values, the
        // same indexes used to select them in the combos.
        assertEquals(SLPriorityType.SLPriorityHi.ordinal(), (int) saved.getPriority());
        assertEquals("about the car", saved.getLongNotes());
        assertEquals(SLUtil.tomorrow(), saved.getDueDate());
        Calendar time = Calendar.getInstance();
        time.setTime(saved.getDueTime());
        // Hour "02" with the PM spinner and minute "45" must be stored as 14:45 on the 24-hour
        // clock.
        assertEquals(14, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, time.get(Calendar.MINUTE));
        assertEquals(SLRemindBeforeType.SLRemindBefore1Hr.ordinal(), (int) saved.getRemindBefore());
        assertEquals(SLRecurrenceType.SLRecurranceWeekly.ordinal(), (int) saved.getRecurrence());
        // The table row picks up the new title as well as the database.
        assertEquals("Call Bob", AppFixture.middle().getSelectedItem().getTitle());
    }

    @Test
    public void cancelDropsAnEditAndEnterKeepsOne() throws Exception {
        SLItem item = select(AppFixture.onEdt(() -> AppFixture.newItem("Walk", SytaRixController.getmInboxList())),
                SytaRixController.getmInboxList());
        JTextField title = AppFixture.find("mTitleTextField");

        AppFixture.run(() -> {
            click("mEditButton");
            title.setText("Run");
            // Cancel must leave the stored title as "Walk" and put the old text back in the field.
            click("mCancelButton");
        });
        assertEquals("Walk", AppFixture.reload(item.getItemId()).getTitle());
        assertEquals("Walk", title.getText());

        AppFixture.run(() -> {
            click("mEditButton");
            title.setText("Jog");
            // Enter is delivered by calling keyPressed on each listener of the field directly, so
            // only listeners registered on the field itself see it.
            KeyEvent enter = new KeyEvent(title, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_ENTER, '\n');
            for (KeyListener listener : title.getKeyListeners()) {
                listener.keyPressed(enter);
            }
        });
        // Enter ends the edit and saves it as the Done click does.
        assertEquals("Jog", AppFixture.reload(item.getItemId()).getTitle());
    }

    @Test
    public void anEditThatCannotBeSavedIsUndoneAndTheNextOneSaves() throws Exception {
        SLItem item = select(AppFixture.onEdt(() -> AppFixture.newItem("Read", SytaRixController.getmInboxList())),
                SytaRixController.getmInboxList());
        JTextField title = AppFixture.find("mTitleTextField");

        AppFixture.run(() -> {
            click("mEditButton");
            // A 300-character title that the save refuses.
            title.setText("x".repeat(300));
            click("mEditButton");
        });
        // The refused edit must be undone on the program's own object as well as in the database,
        // or the next save would write the bad title.
        assertEquals("Read", item.getTitle());
        assertEquals("Read", AppFixture.reload(item.getItemId()).getTitle());

        // After a refused save the pane must still edit and save normally.
        AppFixture.run(() -> {
            click("mEditButton");
            title.setText("Read more");
            click("mEditButton");
        });
        assertEquals("Read more", AppFixture.reload(item.getItemId()).getTitle());
    }

    @Test
    public void aListsOptionsChangeItsColumns() throws Exception {
        // A new list under All is shown with four columns.
        SLList list = AppFixture.onEdt(() -> AppFixture.newList("Books", SytaRixController.getmRootList()));
        AppFixture.run(() -> AppFixture.left().selectList(list));
        assertEquals(4, AppFixture.middle().table.getColumnCount());

        // Selecting the list as a row of All makes the details pane edit the list itself, not one
        // of its items.
        select(list, SytaRixController.getmRootList());
        AppFixture.run(() -> {
            click("mEditButton");
            ((JTextField) AppFixture.find("mTitleTextField")).setText("Novels");
            ((JCheckBox) AppFixture.find("mHasPriorityCB")).setSelected(false);
            ((JCheckBox) AppFixture.find("mHasDueDateCB")).setSelected(false);
            ((JCheckBox) AppFixture.find("mDeleteCompletedCB")).setSelected(true);
            click("mEditButton");
        });

        // The list is stored as an item, so the item lookup finds it and the result is cast back
        // to SLList.
        SLList saved = (SLList) AppFixture.reload(list.getItemId());
        assertEquals("Novels", saved.getTitle());
        assertFalse(saved.getHasPriority());
        assertFalse(saved.getHasDueDate());
        assertEquals(SLCompletionActionType.SLCompletionActionDelete.ordinal(), (int) saved.getCompletionAction());
        // The left tree's cached node for the list must show the new title too.
        assertEquals("Novels", SLTreeListItem.getCached(list.getItemId()).getText());

        // Reselecting the list rebuilds the table: turning off priority and due date takes it from
        // four columns to two, one column each.
        AppFixture.run(() -> AppFixture.left().selectList(list));
        assertEquals(2, AppFixture.middle().table.getColumnCount());
    }
}
