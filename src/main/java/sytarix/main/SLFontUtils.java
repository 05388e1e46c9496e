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
    public static final Font tableFont = UIManager.getFont("Table.font").deriveFont(12f);

    static {
        // bold table font and label font are derived, but not kept
        UIManager.getFont("Table.font").deriveFont(Font.BOLD, 12f);
        UIManager.getFont("Label.font").deriveFont(12f);
    }
}
