/*
 * Shows one list's items, sorted by ModelUtils, and hides the priority and due-date columns that
 * list does not use. When the list has no priority, column 2 is remapped to base column 3, so the
 * due date shifts left into the gap.
 */
package sytarix.main;

import java.util.ArrayList;

import sytarix.model.SLItem;
import sytarix.model.SLList;

import org.apache.log4j.Logger;
import org.hibernate.Session;

class SLMiddleTableListModel extends SLMiddleTableModel {

    static Logger logger = Logger.getLogger(SLMiddleTableListModel.class.getName());

    public SLMiddleTableListModel(SLList list, Session session) {
        super(list, session);
        // A null list gives no rows and the base four columns.
        if (currentList == null) {
            items = new ArrayList<SLItem>();
        } else {
            items = ModelUtils.getSortedItems(currentList, session);
        }
    }

    @Override
    public int getColumnCount() {
        if (currentList == null) {
            return super.getColumnCount();
        }
        // Status and title are always shown. Example: a list with due dates but no priority gets
        // three columns, and its column 2 shows the due date.
        int coln = 2;
        if (currentList.getHasDueDate()) {
            coln++;
        }
        if (currentList.getHasPriority()) {
            coln++;
        }
        return coln;
    }

    @Override
    public String getColumnName(int column) {
        if (currentList != null && !currentList.getHasPriority()) {
            if (column == 2) {
                column = 3;
            }
        }
        return super.getColumnName(column);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (!currentList.getHasPriority()) {
            if (columnIndex == 2) {
                columnIndex = 3;
            }
        }
        return super.getValueAt(rowIndex, columnIndex); 
    }
}
