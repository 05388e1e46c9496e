package sytarix.main;

import sytarix.model.SLItem;

/**
 * Told when the details pane has saved changes to an item or list.
 */
public interface ItemChangeHandler {
    void itemChanged(SLItem item);
}
