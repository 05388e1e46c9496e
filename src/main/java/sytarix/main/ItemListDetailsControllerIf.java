/*
 * Exposes finishEditing, the single call other code needs to end editing in the detail panel.
 */
package sytarix.main;

public interface ItemListDetailsControllerIf {
    void finishEditing();
}
