/*
 * Makes middle-table rows draggable and lets list rows take drops. install turns on dragging, sets
 * this handler and makes the glass pane follow the mouse. createTransferable starts the glass-pane
 * picture from the selected row and packs the item, and exportDone hides the picture again. Drops
 * on a list row go through CustomListsTreeTransferHandler.importItem, so the table and the tree
 * refuse the same moves.
 */
package sytarix.main;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDragEvent;

import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import sytarix.model.SLItem;
import sytarix.model.SLList;

/**
 * Makes the rows of the middle table draggable, with their picture following the mouse on the
 * glass pane, and lets the rows that are lists take dropped items.
 */
public class CustomMiddleListTransferHandler extends TransferHandler {

    public static void install(JTable table) {
        table.setDragEnabled(true);
        table.setDropMode(DropMode.ON);
        table.setTransferHandler(new CustomMiddleListTransferHandler());
        // The listener sits on the shared default drag source, so it moves the glass pane during
        // every drag in the program. A second call to install adds one more listener.
        DragSource.getDefaultDragSource().addDragSourceMotionListener(new DragSourceAdapter() {

            @Override
            public void dragMouseMoved(DragSourceDragEvent dsde) {
                SytaRixView.glassPane.moveTo(dsde.getLocation());
            }
        });
    }

    @Override
    public int getSourceActions(JComponent c) {
        // Only moves are offered; no copy or link.
        return MOVE;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        JTable table = (JTable) c;
        SLItem item = SLMiddleTableComponent.getInstance().getSelectedItem();
        if (item == null) {
            return null;
        }
        // The row's first cell, widened to the table's width, gives the full row's rectangle. Its
        // corner is then turned into screen coordinates before the glass pane gets it.
        Rectangle bounds = table.getCellRect(table.getSelectedRow(), 0, true);
        bounds.width = table.getWidth();
        Point location = bounds.getLocation();
        SwingUtilities.convertPointToScreen(location, table);
        bounds.setLocation(location);
        SytaRixView.glassPane.startDrag(bounds);
        return new TransferableSLItem(item);
    }

    @Override
    protected void exportDone(JComponent source, Transferable data, int action) {
        // Runs whether the drop succeeded, was refused or was cancelled, so the picture never
        // stays behind.
        SytaRixView.glassPane.hideGlassPane();
    }

    @Override
    public boolean canImport(TransferSupport support) {
        if (!support.isDrop() || !support.isDataFlavorSupported(TransferableSLItem.stringFlavor)) {
            return false;
        }
        SLItem target = getTargetItem(support);
        // Only a row that holds a list can take a drop; plain items and places outside any row
        // refuse it.
        return target != null && target.isList();
    }

    @Override
    public boolean importData(TransferSupport support) {
        return canImport(support)
                && CustomListsTreeTransferHandler.importItem(support.getTransferable(), (SLList) getTargetItem(support));
    }

    private SLItem getTargetItem(TransferSupport support) {
        int row = ((JTable.DropLocation) support.getDropLocation()).getRow();
        return SLMiddleTableComponent.getInstance().getMiddleTableModel().getItemAt(row);
    }
}
