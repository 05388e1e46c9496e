/*
 * Drives the detail panel on the right of a split pane for one item or list at a time, loading its
 * fields into widgets and writing edits back through a Hibernate session. setmCurrentItem selects
 * the item, saving the previous one if editing. updateControls copies item values into widgets and
 * enables them from the editing flag, and updateDateTimeFields with refreshTimeFields then picks
 * the due-date mode and fills the date and time widgets. Leaving edit mode through toggleEditing
 * or finishEditing calls saveChanges, which persists the item in a transaction when any widget
 * differs and notifies the list refresher.
 */
package sytarix.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import sytarix.model.SLItem;
import sytarix.model.SLList;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXTitledPanel;

/**
 * This is a singleton class with one instance which accepts a few browser middlecolumn events
 * and updates the Right Side item detail panel accordingly. Either a List or an Item is in focus and may be edited.
 */
public class ItemListDetailsController implements ActionListener, ItemListDetailsControllerIf {
     static Logger logger =  Logger.getLogger(ItemListDetailsController.class.getName());
 
     /**
      * Points at the most recently constructed controller, which the constructor assigns.
      */
     public static ItemListDetailsControllerIf instance = null;

    private final JLabel titleLabel;
    /**
     * Right-hand component captured at construction, kept so setmCurrentItem can put it back after
     * a null item removed it.
     */
    private JPanel rightPanel = null;
    /**
     * saveChanges notifies this after storing a changed item; it is set only through
     * setmListRefresher, so that must be called before any change is saved.
     */
    private ItemChangeHandler listRefresher;
    /**
     * Package-visible edit-mode flag, also read and written by the anonymous listeners in the
     * constructor.
     */
    boolean editing;
    /**
     * True when currentItem is an SLList, which switches the panel between list settings and item
     * notes.
     */
    private boolean showingList;
    private SLItem currentItem;
    private Session session;
    private final JButton editButton;
    private final JButton cancelButton;
    private final JLabel nameLabel;
    private final JTextField titleField;
    private final JLabel priorityLabel;
    private final JComboBox priorityBox;
    private final JTextPane notesPane;
    private final JXTitledPanel notesPanel;
    private final JSplitPane splitPane;
    private final JCheckBox hasNotesBox;
    private final JCheckBox hasDueDateBox;
    private final JCheckBox hasPriorityBox;
    private final JCheckBox deleteOnCompleteBox;
    private final JRadioButton noDateRadio;
    private final JRadioButton dateRadio;
    private final JRadioButton dateTimeRadio;
    private final JSpinner hourSpinner;
    private final JSpinner minuteSpinner;
    private final JSpinner amPmSpinner;
    private JXDatePicker datePicker;
    private final JLabel reminderLabel;
    private final JComboBox remindBeforeBox;
    private final JLabel recurrenceLabel;
    private final JComboBox recurrenceBox;
    

    public ItemListDetailsController(ItemChangeHandler listRefresher, JSplitPane splitPane, JButton editButton, JLabel titleLabel, JButton cancelButton,
        /* edit panel stuff */ JLabel nameLabel, JTextField titleField, JLabel priorityLabel, JComboBox priorityBox,  JTextPane notesPane, JXTitledPanel notesPanel,
            JCheckBox hasNotesBox,
            JCheckBox hasDueDateBox,
            JCheckBox hasPriorityBox,
            JCheckBox deleteOnCompleteBox,
            ButtonGroup buttonGroup,
            JRadioButton noDateRadio,
            JRadioButton dateRadio,
            JRadioButton dateTimeRadio,
            JSpinner hourSpinner,
            JSpinner minuteSpinner,
            JSpinner amPmSpinner,
            JXDatePicker datePicker,
            JLabel reminderLabel,
            JComboBox remindBeforeBox,
            JLabel recurrenceLabel,
            JComboBox recurrenceBox,
            Session session) {
        // rightPanel is still null here, so the split pane's right component is always taken, and
        // it must be a JPanel.
        if (rightPanel == null) {
            rightPanel = (JPanel) splitPane.getRightComponent();
        }

        instance = this;
        this.listRefresher = null;
        this.splitPane = splitPane;
        this.editButton = editButton;
        this.titleLabel = titleLabel;

        this.cancelButton = cancelButton;

        this.nameLabel = nameLabel;
        this.reminderLabel = reminderLabel;
        this.remindBeforeBox = remindBeforeBox;
        this.recurrenceLabel = recurrenceLabel;
        this.recurrenceBox = recurrenceBox;
        this.titleField = titleField;
        this.priorityLabel = priorityLabel;
        this.priorityBox = priorityBox;
        this.notesPane = notesPane;
        this.notesPanel = notesPanel;
        this.hasNotesBox = hasNotesBox;
        this.hasDueDateBox = hasDueDateBox;
        this.hasPriorityBox = hasPriorityBox;
        this.deleteOnCompleteBox = deleteOnCompleteBox;
        this.noDateRadio = noDateRadio;
        this.dateRadio = dateRadio;
        this.dateTimeRadio = dateTimeRadio;


        this.hourSpinner = hourSpinner;
        this.minuteSpinner = minuteSpinner;
        this.amPmSpinner = amPmSpinner;
        this.datePicker = datePicker;

        this.session = session;
        editing = false;

        titleField.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                // Enter commits only in edit mode; outside it the key does nothing here.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER && editing ) {
                    finishEditing();
                 }
            }
        });

        titleField.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                final JTextField tf = (JTextField) e.getComponent();
                // Clicking a title that still shows one of the localized placeholder names for a
                // new item, list or checklist empties the field so the user types over it.
                if (tf.getText().equals(SLUtil.messages.getString("NewItem")) || tf.getText().equals(SLUtil.messages.getString("NewList")) || tf.getText().equals(SLUtil.messages.getString("NewChecklist")) ) {
                    tf.setText("");
                }
            }
        });
        editButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                toggleEditing();
            }
        });
        cancelButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                logger.debug("cancel clicked");
                // Leaves edit mode without saveChanges; updateControls rewrites every widget from
                // currentItem, discarding unsaved input.
                editing = false;
                updateControls();
            }
        });
        // The action commands name the three due-date modes, but actionPerformed ignores them and
        // rereads the radio selection.
        noDateRadio.setActionCommand("none");
        dateRadio.setActionCommand("date");
        dateTimeRadio.setActionCommand("datetime");

        noDateRadio.addActionListener(this);
        dateRadio.addActionListener(this);
        dateTimeRadio.addActionListener(this);

    }
    @Override
    public void actionPerformed(ActionEvent e) {
        refreshTimeFields();
        }

    /**
     * Requires currentItem to be set. Reminder controls appear only when a time is included, and
     * recurrence controls appear with any date.
     */
    private void refreshTimeFields() {
        boolean needTime, needDate;
        needDate = !noDateRadio.isSelected();
        needTime = dateTimeRadio.isSelected();
        Date oldDate,oldTime;
        oldDate =  currentItem.getDueDate();
        oldTime = currentItem.getDueTime();
        remindBeforeBox.setVisible(needTime);
        reminderLabel.setVisible(needTime);
        recurrenceBox.setVisible(needDate);
        recurrenceLabel.setVisible(needDate);
        // This runs after updateControls enables the box, so for an item whose recurrence is
        // never, the box ends disabled even in edit mode.
        if (currentItem.getRecurrence().intValue() == SLRecurrenceType.SLRecurranceNever.ordinal())
            recurrenceBox.setEnabled(false);

        // Missing values fall back to today and the current time so the pickers show something
        // when a mode is newly chosen; the item itself is not changed here.
        if (oldDate == null)  oldDate = SLUtil.today();
        if (oldTime == null)  oldTime = new Date();

        datePicker.setVisible(needDate);
        if (needDate) datePicker.setDate(oldDate);
        amPmSpinner.setVisible(needTime);
        hourSpinner.setVisible(needTime);
        minuteSpinner.setVisible(needTime);
        if (needTime) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(oldTime.getTime());
            int ampm = c.get(Calendar.AM_PM);
            String amPm = (ampm == Calendar.AM) ? SLUtil.messages.getString("AM") : SLUtil.messages.getString("PM");
            amPmSpinner.setValue(amPm);
            // Calendar.HOUR runs from 0 to 11, so midnight and noon read 0 and are shown as 12.
            // Example: 00:37 gives AM, hour 12, minute 35; 13:05 gives PM, 01, 05.
            int hour = c.get(Calendar.HOUR);
            if (hour == 0) {
                hour = 12;
            }
            String shr, smin;
            // Spinner values are two-digit strings; saveChanges casts them back to String and
            // parses them, so the spinner models must hold this format.
            shr = String.format("%02d", hour);
            int min = c.get(Calendar.MINUTE);
            // round down to the spinner's 5 minute steps
            int minLogic = min - (min % 5);
            smin = String.format("%02d", minLogic);
            logger.debug("Setting hr to -" + shr + "- min to -" + smin + "-");
            hourSpinner.setValue(shr);
            minuteSpinner.setValue(smin);
        }
    }
    final void updateControls() {
        // nothing to show without a current item
        if (currentItem == null)
            return;
        if (editing && currentItem != null) {
           editButton.setText(SLUtil.messages.getString("Done") );
        } else  {
           editButton.setText(SLUtil.messages.getString("Edit") );
        }
        editButton.setEnabled(currentItem != null );
        cancelButton.setEnabled(editing && currentItem != null);
        nameLabel.setEnabled(editing && currentItem != null);
        // Every call overwrites the widgets from the item, which is why edits to be kept must be
        // saved before this runs.
        titleLabel.setText(currentItem.getTitle() );
        titleField.setText(currentItem.getTitle());
        // The inbox title can never be edited.
        titleField.setEnabled(editing && currentItem != null && !currentItem.isInbox());
        titleField.setEditable(editing && currentItem != null && !currentItem.isInbox());

        // Priority, notes and due-date controls follow the settings of the item's parent list; for
        // a list, its own parent's settings apply.
        priorityBox.setVisible(currentItem.getParent().getHasPriority());
        priorityLabel.setVisible(currentItem.getParent().getHasPriority());
        // The priority value is used directly as the combo index, so it must lie within the box's
        // entries; remindBefore and recurrence below work the same way.
        priorityBox.setSelectedIndex(currentItem.getPriority());
        priorityBox.setEnabled(editing && currentItem != null );
        priorityLabel.setEnabled(editing && currentItem != null );
        // The titled notes panel is shown only for lists, while the notes text pane and its two
        // enclosing containers are shown only for items whose parent has notes.
        notesPanel.setVisible(showingList);

        boolean notesVisible = currentItem.getParent().getHasNotes() && !showingList;
        notesPane.getParent().getParent().setVisible(notesVisible);
        notesPane.getParent().setVisible(notesVisible);
        notesPane.setVisible(notesVisible);
        notesPane.setEnabled(editing && currentItem != null);
        notesPane.setEditable(editing && currentItem != null);
        notesPanel.setEnabled(editing);
        if (showingList) {
            SLList list = (SLList) currentItem;
            hasDueDateBox.setSelected(list.getHasDueDate());
            hasNotesBox.setSelected(list.getHasNotes());
            hasPriorityBox.setSelected(list.getHasPriority());
            // Delete-on-complete is checked only when the list's completion action equals the
            // Delete ordinal.
            deleteOnCompleteBox.setSelected(list.getCompletionAction().intValue() == SLCompletionActionType.SLCompletionActionDelete.ordinal());    
        } else {
            notesPane.setText(currentItem.getLongNotes());
        }
        // Hides the container two levels above the no-date radio when the parent list has no due
        // dates.
        noDateRadio.getParent().getParent().setVisible(currentItem.getParent().getHasDueDate());
        noDateRadio.setEnabled(editing);
        dateRadio.setEnabled(editing);
        dateTimeRadio.setEnabled(editing);
        hourSpinner.setEnabled(editing);
        minuteSpinner.setEnabled(editing);
        amPmSpinner.setEnabled(editing);

        hasDueDateBox.setEnabled(editing);
        hasNotesBox.setEnabled(editing);
        hasPriorityBox.setEnabled(editing);
        deleteOnCompleteBox.setEnabled(editing);
        datePicker.setEnabled(editing);
        datePicker.setEditable(editing);
        remindBeforeBox.setEnabled(editing);
        
        remindBeforeBox.setSelectedIndex(currentItem.getRemindBefore());
        recurrenceBox.setEnabled(editing);
        recurrenceBox.setSelectedIndex(currentItem.getRecurrence());
        reminderLabel.setEnabled(editing);
        recurrenceLabel.setEnabled(editing);
        // Runs last so the radio selection and time fields reflect the item after the other
        // widgets are set.
        updateDateTimeFields();
    }

    /**
     * Leaving edit mode saves first, and then updateControls reloads the widgets from the saved
     * item; in the reverse order the edits would be overwritten before being read.
     */
    final void toggleEditing() {
        editing = !editing;
        if (editing) {
            logger.debug("edit clicked");
        } else {
            logger.debug("done clicked");
            saveChanges();
        }
        updateControls();
    }

    public void setmCurrentItem(SLItem anItem) {

        // Reselecting the same item, by identity or by equals, does nothing, so it neither saves
        // nor reloads widgets in the middle of an edit.
        if (anItem == currentItem || (anItem != null && anItem.equals(currentItem))) {
            logger.debug("attempt to set same, ignore");
            return;
        }

        // Pending edits go to the old item before the switch; editing stays true, so the new item
        // opens in edit mode.
        if (editing ) {
             saveChanges();
        }
        this.currentItem = anItem;

        // A null item removes the right component entirely, and rightPanel restores it on the next
        // non-null item.
        if (currentItem == null) {
            logger.debug("setting current item, i.e. right component to null!!");
            this.splitPane.setRightComponent(null);
            return;
        }
        this.splitPane.setRightComponent(rightPanel);
        showingList = false;
        if (anItem instanceof SLList) {
            showingList = true;
        }
        if (showingList)
            logger.info("Setting Details for List:id ->" + anItem.getTitle() + ":" + anItem.getItemId());
        else
            logger.info("Setting Details for Item:id ->" + anItem.getTitle() + ":" + anItem.getItemId());
        updateControls();
    }


    /**
     * Chooses the due-date radio from stored values: neither date nor time gives none, a date
     * without a time gives date, and any time gives date and time, even when the date is null.
     */
    private void updateDateTimeFields() {
        logger.trace("updating date fields");
        if (currentItem == null)
            return;
        Date date = currentItem.getDueDate();
        Date time = currentItem.getDueTime();
        boolean noDate = date == null && time == null;
        if (noDate)
            noDateRadio.setSelected(true);
        else if (time == null)
            dateRadio.setSelected(true);
        else
            dateTimeRadio.setSelected(true);
        refreshTimeFields();
    }

    /**
     * Copies widget values into currentItem field by field, marking the item dirty only where a
     * value differs, and persists it only when dirty.
     */
    private void saveChanges() {
        if (currentItem == null) 
            return;
        boolean isDirty = false;
        if (!currentItem.getTitle().equals(titleField.getText())) {
            currentItem.setTitle(titleField.getText());
            titleLabel.setText(titleField.getText());
            isDirty = true;
        }
        if (!showingList && !currentItem.getLongNotes().equals(notesPane.getText())) {
            currentItem.setLongNotes(notesPane.getText());
            isDirty = true;
        }
        // Integer.equals against the autoboxed index compares values, so an unchanged priority
        // leaves the item clean.
        if (!currentItem.getPriority().equals(priorityBox.getSelectedIndex())) {
            currentItem.setPriority(priorityBox.getSelectedIndex());
            isDirty = true;
        }
        if (!currentItem.getRemindBefore().equals(remindBeforeBox.getSelectedIndex())) {
            currentItem.setRemindBefore(remindBeforeBox.getSelectedIndex());
            isDirty = true;
        }
        if (!currentItem.getRecurrence().equals(recurrenceBox.getSelectedIndex())) {
            currentItem.setRecurrence(recurrenceBox.getSelectedIndex());
            isDirty = true;
        }


        if (showingList) {
            SLList list = (SLList) currentItem;
            // The four list settings are compared as a group and all rewritten when any one
            // differs; an unchecked delete-on-complete maps to the TailMove action.
            if (list.getHasDueDate().booleanValue() != hasDueDateBox.isSelected()
                || list.getHasPriority().booleanValue() != hasPriorityBox.isSelected()
                || list.getCompletionAction().intValue() != (deleteOnCompleteBox.isSelected() ?
                        SLCompletionActionType.SLCompletionActionDelete.ordinal():
                        SLCompletionActionType.SLCompletionActionTailMove.ordinal())
                || list.getHasNotes().booleanValue()!= hasNotesBox.isSelected()) {

                list.setHasNotes(hasNotesBox.isSelected());
                list.setHasDueDate(hasDueDateBox.isSelected());
                list.setHasPriority(hasPriorityBox.isSelected());
                list.setCompletionAction(deleteOnCompleteBox.isSelected() ?
                        SLCompletionActionType.SLCompletionActionDelete.ordinal()
                        :SLCompletionActionType.SLCompletionActionTailMove.ordinal());
                isDirty = true;
            }
        }

        // Due dates are written only when the parent list has them. newDate and newTime start
        // null, so the none mode clears both and the date mode clears the time.
        if (currentItem.getParent().getHasDueDate()) {
            Date oldDate = currentItem.getDueDate();
            Date oldTime = currentItem.getDueTime();
            Date newDate = null;
            Date newTime = null;

            if (noDateRadio.isSelected()) {
                if (oldDate != null || oldTime != null)
                    isDirty = true;
            }
            if (dateRadio.isSelected()) {
                newDate = datePicker.getDate();
                if (oldTime != null)
                    isDirty = true;
                if (oldDate == null || !oldDate.equals(newDate))
                    isDirty = true;
            }
            if (dateTimeRadio.isSelected()) {
                newDate = datePicker.getDate();
                // the time is stored on the epoch day
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, 1970);
                cal.set(Calendar.MONTH, Calendar.JANUARY);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                String shr = (String) hourSpinner.getValue();
                String smin = (String) minuteSpinner.getValue();
                Boolean isAM = SLUtil.messages.getString("AM").equals(amPmSpinner.getValue());
                // Converts the 12-hour spinner to 24-hour time: 12 AM becomes 0, PM hours below 12
                // gain 12, and 12 PM stays 12. For example, 07 PM gives 19.
                int hr = Integer.parseInt(shr);

                if (isAM && hr == 12) {
                    hr = 0;
                }
                if (!isAM && hr < 12) {
                    hr = hr+12;
                }

                cal.set(Calendar.HOUR_OF_DAY, hr);
                cal.set(Calendar.MINUTE, Integer.parseInt(smin));
                cal.set(Calendar.SECOND, 0);
                newTime = cal.getTime();
                logger.debug("did time change? old: " + oldTime + " new:" + newTime);
                if (oldDate == null || !oldDate.equals(newDate))
                    isDirty = true;
                if (!SLUtil.sameTime(oldTime,newTime))
                    isDirty = true;
            }
            // The item is updated even when nothing differs; only the persistence step below
            // depends on isDirty.
            currentItem.setDueDate(newDate);
            currentItem.setDueTime(newTime);
        }

        if (isDirty) {
            currentItem.setLastModified(System.currentTimeMillis());
            // On any failure the transaction is rolled back and the item is reloaded from the
            // session, dropping the in-memory changes; the refresher is still notified afterwards.
            session.beginTransaction();                
            try
            {
                session.save(currentItem);
                session.getTransaction().commit();
                logger.info("found dirty and saved "  + currentItem.getTitle()) ;
            } catch (Exception ex) {
                logger.warn(ex);
                session.getTransaction().rollback();
                session.refresh(currentItem);
            }

            listRefresher.itemChanged(currentItem);
        }
        // now make table the focus again
        SLMiddleTableComponent.getInstance().table.requestFocusInWindow();
    }

    public void setmListRefresher(ItemChangeHandler listRefresher) {
        this.listRefresher = listRefresher;
    }

    /**
     * Enters edit mode if needed and selects the whole title so typing replaces it; editTitle does
     * the same.
     */
    final void focusTitleField() {
        if (!editing)
            toggleEditing();
        titleField.requestFocusInWindow();
        titleField.selectAll();
    }
    public final void editTitle() {
        if (!editing)
           toggleEditing();
        titleField.requestFocusInWindow();
        titleField.selectAll();
    }
    /**
     * Leaving edit mode here saves the item, and focus then returns to the middle table in either
     * case.
     */
    @Override
    public final void finishEditing() {
        if (editing) {
           toggleEditing();
        }
        SLMiddleTableComponent.getInstance().table.requestFocusInWindow();
    }

    /**
     * Drops the current item without saving or hiding the panel; afterwards saveChanges returns
     * early and setmCurrentItem accepts any item, even the one just cleared.
     */
    final void clearCurrentItem() {
      currentItem = null;
    }
}
