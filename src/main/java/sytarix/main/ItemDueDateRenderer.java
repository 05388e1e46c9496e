package sytarix.main;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableCellRenderer;

import sytarix.model.SLItem;

/**
 * Renders the due date column: the item's due date and time, with an icon that marks a
 * reminder, a recurrence, both or neither.
 */
class ItemDueDateRenderer extends DefaultTableCellRenderer {

    @Override
    public void setValue(Object value) {
        SLItem item = (SLItem) value;
        setText(SLUtil.formatDateTime(item.getDueDate(), item.getDueTime()));

        boolean reminds = item.getRemindBefore() != null
                && item.getRemindBefore().intValue() != SLRemindBeforeType.SLRemindBeforeNone.ordinal();
        boolean recurs = item.getRecurrence() != null
                && item.getRecurrence().intValue() >= SLRecurrenceType.SLRecurranceDaily.ordinal();
        ImageIcon icon;
        if (reminds && recurs) {
            icon = SLUtil.alertRecurGreyIcon;
        } else if (reminds) {
            icon = SLUtil.smallAlertIcon;
        } else if (recurs) {
            icon = SLUtil.recurGreyIcon;
        } else {
            icon = SLUtil.smallAlertEmptyIcon;
        }
        setIcon(icon);
    }
}
