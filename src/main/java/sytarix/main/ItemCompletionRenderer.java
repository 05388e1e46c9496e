/*
 * Draws the status column as a centred check box, ticked only when the cell value is Boolean TRUE.
 */
package sytarix.main;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the status column: a check box, ticked when the item is complete.
 */
class ItemCompletionRenderer extends JCheckBox implements TableCellRenderer {

    ItemCompletionRenderer() {
        setHorizontalAlignment(CENTER);
        // Opaque, so the background set for each cell is actually painted.
        setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        setSelected(Boolean.TRUE.equals(value));
        // The single renderer instance is reused for every cell, so the background is reset on
        // each call to follow the row's selection.
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        return this;
    }
}
