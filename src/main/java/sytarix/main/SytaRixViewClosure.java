package sytarix.main;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SytaRixViewClosure
    extends WindowAdapter {

    SytaRixViewClosure(SytaRixView view) {
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
        SLMiddleTableComponent.getInstance().table.requestFocusInWindow();
    }
}
