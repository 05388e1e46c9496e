/*
 * Reacts to the Alert toggle on the toolbar. It relabels the toggle and swaps its icon to match
 * the new state, then stores that state in the application data, where the next start reads it
 * back.
 */
package sytarix.main;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class AlertToggleListener
        implements ItemListener {

    private SytaRixView view;

    AlertToggleListener(SytaRixView view) {
        this.view = view;
    }

    public void itemStateChanged(ItemEvent evt) {
        SytaRixView.logger.info("toggled sync");
        if (view.alertToggle.isSelected()) {
            view.alertToggle.setText(SLUtil.messages.getString("AlertIsON"));
            view.alertToggle.setIcon(SLUtil.reminderOnIcon);
        } else {
            view.alertToggle.setText(SLUtil.messages.getString("AlertIsOFF"));
            view.alertToggle.setIcon(SLUtil.reminderOffIcon);
        }

        // This runs after the label and icon are set. It saves only the toggle's selected state,
        // through the same session the rest of the program uses.
        AlertingServiceListener.updateAlerting(view.alertToggle, SytaRixController.getmSession());
    }
}
