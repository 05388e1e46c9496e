/*
 * Base model for the item table: maps rows to a list of items and columns to status, title,
 * priority and due date. Subclasses fill items in their constructors and may hide or remap
 * columns. Columns 1 and 3 both return the item itself, leaving formatting to the cell renderers.
 */
package sytarix.main;

import java.util.List;

import javax.swing.table.AbstractTableModel;

import sytarix.model.SLItem;
import sytarix.model.SLList;

import org.apache.log4j.Logger;
import org.hibernate.Session;

public class SLMiddleTableModel extends AbstractTableModel {

    protected final SLList currentList;

    protected List<SLItem> items;

    protected final Session session;

    public SLList getCurrentList() {
        return currentList;
    }

    protected SLMiddleTableModel(SLList currentList, Session session) {
        this.currentList = currentList;
        this.session = session;
    }

    /**
     * Returns -1 for null or for an item not in the list; callers must check for a negative row.
     */
    public final int getRowIndex(SLItem item) {
        if (item == null) {
            logger.warn("Attempting to get row index for null" + GenUtil.getCallStackAsString());
            return -1;
        }
        return items.indexOf(item);
    }

    /**
     * Out-of-range rows, including -1 when nothing is selected, return null instead of throwing.
     */
    public SLItem getItemAt(int rowIndex) {
        if ((rowIndex < 0) || rowIndex >= items.size()) {
            logger.debug("Attemting to reteive item at invalid index" + rowIndex);
            return null;
        }
        return items.get(rowIndex);
    }

    static Logger logger = Logger.getLogger(SLMiddleTableModel.class.getName());

    /**
     * Used when no list limits the columns, as in the scheduled and search views.
     */
    static final int SLMiddleTableDefaultColumnCount = 4;

    @Override
    public int getRowCount() {
        return items.size();
    }

    @Override
    public int getColumnCount() {
        return SLMiddleTableModel.SLMiddleTableDefaultColumnCount;
    }

    @Override
    public String getColumnName(int column) {
        switch (column) {
            case 0:
                return SLUtil.messages.getString("Status");
            case 1:
                return SLUtil.messages.getString("Title");
            case 2:
                return SLUtil.messages.getString("Priority");
            case 3:
                return SLUtil.messages.getString("DueDate");
            default:
                return "";
        }
    }

    /**
     * Priority is stored as an ordinal and converted to its display name here. Any exception, such
     * as a row past the end, is printed and the cell shows an empty string.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        try {
            SLItem item = items.get(rowIndex);
            switch (columnIndex) {
                case 0:
                    return item.getIsComplete();
                case 1:
                    return item;
                case 2: {
                    return SLPriorityType.getDisplayName(SLPriorityType.fromOrdinal(item.getPriority()));
                }
                case 3:
                    return item;
                default:
                    return "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }
}
