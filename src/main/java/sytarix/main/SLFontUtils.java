package sytarix.main;

import java.awt.Font;

import javax.swing.UIManager;

/**
 * This class is used to share standard fonts across the app
 *
 */
class SLFontUtils {

    /**
     * Standard table font, 12pt
     */
    public static final Font tableFont = (Font) (UIManager.getFont("Table.font")).deriveFont((float) 12);

    static {
        // bold table font and label font are derived, but not kept
        UIManager.getFont("Table.font").deriveFont(Font.BOLD, (float) 12);
        UIManager.getFont("Label.font").deriveFont((float) 12);
    }
}
