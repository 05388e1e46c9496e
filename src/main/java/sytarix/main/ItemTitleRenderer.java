/*
 * Renders an item's title in a table cell, adding the small list icon for lists and a light
 * struck-through font for completed items.
 */
package sytarix.main;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.Map;

import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import sytarix.model.SLItem;

class ItemTitleRenderer extends DefaultTableCellRenderer {

   private static Font strikeFont = null;
   private static Font baseFont;

    static {
        // Label font at 12 points, shared by all instances.
        baseFont =  UIManager.getFont("Label.font").deriveFont(12f);    
    }
    @Override
    public void setValue (Object value) {
       // The renderer is reused for every cell, so the font is reset on each call; otherwise a
       // completed row's strike font would carry over to later rows.
       setFont(baseFont);
       // Built once, on first use, from the base font's attributes with strikethrough and light
       // weight added; the static field shares it across instances.
       if (strikeFont == null) {
            Map m = getFont().getAttributes();
            m.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
            m.put(TextAttribute.WEIGHT,TextAttribute.WEIGHT_LIGHT);
            strikeFont = new Font(m);
        }
        SLItem item = (SLItem)value;
        setText(item.getTitle());
        if (item.isList())
            setIcon(SLUtil.listSmallIcon);
        else
            setIcon(null);
        if (item.getIsComplete()) {
             setFont(strikeFont);
        }
    }
}
