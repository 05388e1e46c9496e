/*
 * Wraps an SLItem for data transfer and offers only the plain-string flavor, whose payload is the
 * item's id as text. A receiver therefore gets the id rather than the object and has to resolve it
 * back to an item itself.
 */
package sytarix.main;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.Arrays;
import java.util.List;

import sytarix.model.SLItem;

class TransferableSLItem implements Transferable
{
    private SLItem item;

    public static final DataFlavor stringFlavor = DataFlavor.stringFlavor;

    /**
     * getTransferDataFlavors returns this same array and not a copy, so it is shared by every
     * instance.
     */
    private static DataFlavor flavors[] = { stringFlavor };
    /**
     * A List view over the array, so that isDataFlavorSupported can use contains.
     */
    private static final List flavorList = Arrays.asList(flavors);

    // constructor takes an SLItem that is the source of the data
    public TransferableSLItem(SLItem s) { item = s; }

    // return an array of the supported flavors
    public synchronized DataFlavor[] getTransferDataFlavors() { return flavors; }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return flavorList.contains(flavor);
    }

    // Return the specified data representation of our data
    public Object getTransferData(DataFlavor flavor)
         throws UnsupportedFlavorException
    {
        // The id is turned into decimal text, so an item with id 42 transfers as "42"; a null id
        // would throw here.
        if (flavor.equals(stringFlavor))
            return item.getItemId().toString();
        else
            throw new UnsupportedFlavorException(flavor);
    }
}
