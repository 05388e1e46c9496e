/*
 * Tests moving items between lists through the tree's drag-and-drop import path, against one
 * application started once before all tests. Each test builds its lists and items on the event
 * dispatch thread, calls the handler's static import directly, then reloads items by id to check
 * where the move left them.
 */
package sytarix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.TransferHandler;

import sytarix.model.SLItem;
import sytarix.model.SLList;

import org.junit.BeforeClass;
import org.junit.Test;

public class TransferTest {

    @BeforeClass
    public static void startProgram() throws Exception {
        AppFixture.start();
    }

    /**
     * Checks that the tree uses the custom handler, then imports the wrapped item into the target
     * on the event thread and returns whether the import was accepted.
     */
    private static boolean dropOnTree(SLItem item, SLList target) throws Exception {
        return AppFixture.onEdt(() -> {
            TransferHandler handler = AppFixture.left().getJTree().getTransferHandler();
            assertTrue(handler instanceof CustomListsTreeTransferHandler);
            return CustomListsTreeTransferHandler.importItem(new TransferableSLItem(item), target);
        });
    }

    @Test
    public void anItemDroppedOnAListMovesThere() throws Exception {
        SLList laundry = AppFixture.onEdt(() -> AppFixture.newList("Laundry", SytaRixController.getmRootList()));
        SLItem socks = AppFixture.onEdt(() -> AppFixture.newItem("Socks", SytaRixController.getmInboxList()));

        assertTrue(dropOnTree(socks, laundry));

        // Reloading by id checks the stored parent, not just the in-memory object.
        assertEquals(laundry, AppFixture.reload(socks.getItemId()).getParent());
        assertFalse(SytaRixController.getmInboxList().getChildren().contains(socks));
    }

    @Test
    public void refusesMovesIntoItselfItsParentOrOfTheInbox() throws Exception {
        SLList outer = AppFixture.onEdt(() -> AppFixture.newList("Outer", SytaRixController.getmRootList()));
        SLList inner = AppFixture.onEdt(() -> AppFixture.newList("Inner", outer));

        // Each drop must fail: a list into its own child, into itself, into its current parent,
        // and the inbox itself.
        assertFalse(dropOnTree(outer, inner));
        assertFalse(dropOnTree(outer, outer));
        assertFalse(dropOnTree(inner, outer));
        assertFalse(dropOnTree(SytaRixController.getmInboxList(), outer));

        assertEquals(SytaRixController.getmRootList(), AppFixture.reload(outer.getItemId()).getParent());
        assertEquals(outer, AppFixture.reload(inner.getItemId()).getParent());
        assertEquals(SytaRixController.getmRootList(), AppFixture.reload(1).getParent());
    }
}
