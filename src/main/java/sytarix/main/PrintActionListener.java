/*
 * Prints the middle table when its action fires. A cancelled print dialog and a printer error are
 * each only logged.
 */
package sytarix.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;

class PrintActionListener
        implements ActionListener {

    PrintActionListener(SytaRixView view) {
    }

    public void actionPerformed(ActionEvent evt) {
        try {
            // print() returns false when the user cancels the dialog.
            if (!SLMiddleTableComponent.getInstance().table.print()) {
                SytaRixView.logger.info("User cancelled printing");
            }
        } catch (PrinterException pe) {
            SytaRixView.logger.warn("Cannot print " + pe.getMessage());
        }
    }
}
