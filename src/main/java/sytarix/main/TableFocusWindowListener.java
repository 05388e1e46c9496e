/*
 * Hands keyboard focus to the middle table each time the window gains focus, so typed keys reach
 * the table.
 */
package sytarix.main;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TableFocusWindowListener
    extends WindowAdapter {

    TableFocusWindowListener(SytaRixView view) {
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
        SLMiddleTableComponent.getInstance().table.requestFocusInWindow();
    }
}
