/*
 * Drives AddDeleteController through the running program: key strokes on the table and tree,
 * direct calls, and text typed into the search field. The results are checked against rows read
 * back through AppFixture.reload and against deletion records found by hasRecord. AppFixture.start
 * runs once for the class, so all tests share its data. Each test therefore makes its own lists
 * and items, and tests that create an item finish the title edit it opens.
 */
package sytarix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JTextField;

import sytarix.model.HibernateUtil;
import sytarix.model.SLDeletedItemRecord;
import sytarix.model.SLItem;
import sytarix.model.SLList;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.junit.BeforeClass;
import org.junit.Test;

public class AddDeleteControllerTest {

    @BeforeClass
    public static void startProgram() throws Exception {
        AppFixture.start();
    }

    private static AddDeleteController controller() {
        // The controller held by the view, made when the program started.
        return SytaRixView.addDeleteController;
    }

    @Test
    public void addsItemsAndListsToTheListShown() throws Exception {
        // A fresh list under the root, selected in the tree so that new rows go into it.
        SLList home = AppFixture.onEdt(() -> AppFixture.newList("Home", SytaRixController.getmRootList()));
        AppFixture.run(() -> AppFixture.left().selectList(home));

        // Each key stroke adds a row to the list shown. Because createNewItem selects what it
        // made, the selected item right afterwards is the new one.
        AppFixture.key(AppFixture.middle().table, "control I");
        SLItem item = AppFixture.onEdt(() -> AppFixture.middle().getSelectedItem());
        AppFixture.key(AppFixture.middle().table, "control L");
        SLItem list = AppFixture.onEdt(() -> AppFixture.middle().getSelectedItem());

        assertEquals("New Item", item.getTitle());
        assertEquals(home, AppFixture.reload(item.getItemId()).getParent());
        assertTrue(AppFixture.reload(list.getItemId()) instanceof SLList);
        assertEquals(home, AppFixture.reload(list.getItemId()).getParent());
        // A cached tree node for the new list shows that addItemToList also put it into the left
        // tree.
        assertNotNull(SLTreeListItem.getCached(list.getItemId()));
        // The editable title field shows that focusTitleField opened the title for editing. The
        // next line closes that edit so later tests do not start in the middle of one.
        assertTrue(AppFixture.onEdt(() -> ((JTextField) AppFixture.find("mTitleTextField")).isEditable()));
        AppFixture.run(() -> ItemListDetailsController.instance.finishEditing());
    }

    @Test
    public void addsWhileNoListIsSelectedInTheTree() throws Exception {
        // With the Inbox selected and then the tree selection cleared, the new item must still
        // land in the Inbox.
        AppFixture.run(() -> {
            AppFixture.left().selectList(SytaRixController.getmInboxList());
            AppFixture.left().getJTree().clearSelection();
        });
        AppFixture.key(AppFixture.middle().table, "control I");
        SLItem item = AppFixture.onEdt(() -> AppFixture.middle().getSelectedItem());
        assertEquals(SytaRixController.getmInboxList(), AppFixture.reload(item.getItemId()).getParent());
        AppFixture.run(() -> ItemListDetailsController.instance.finishEditing());
    }

    @Test(expected = HibernateException.class)
    public void aListThatCannotBeSavedIsNotReturned() {
        // A separate session, closed in finally, so a failed save cannot leave the program's own
        // session in a bad state.
        Session session = HibernateUtil.getSessionFactory().openSession();
        try {
            // A 300-character title must make saving throw HibernateException instead of returning
            // a list.
            SytaRixController.createList("x".repeat(300), session);
        } finally {
            session.close();
        }
    }

    @Test
    public void aChecklistFromAScheduledViewGoesToTheInboxWithNoNotesDueDateOrPriority() throws Exception {
        AppFixture.run(() -> {
            // Today is a scheduled view, not a list, so createNewItem(2) must fall back to the
            // Inbox.
            AppFixture.left().sourceList.setSelectedItem(AppFixture.left().todayItem);
            controller().createNewItem(2);
        });
        // The checklist is reloaded so the checks read the stored flags, not the object in memory.
        SLList checklist = (SLList) AppFixture.reload(AppFixture.onEdt(() -> AppFixture.middle().getSelectedItem()).getItemId());
        assertEquals("New Checklist", checklist.getTitle());
        assertFalse(checklist.getHasNotes());
        assertFalse(checklist.getHasDueDate());
        assertFalse(checklist.getHasPriority());
        assertEquals(SytaRixController.getmInboxList(), checklist.getParent());
        AppFixture.run(() -> ItemListDetailsController.instance.finishEditing());
    }

    @Test
    public void deletingAnItemLeavesARecord() throws Exception {
        SLItem item = AppFixture.onEdt(() -> AppFixture.newItem("Old", SytaRixController.getmInboxList()));
        AppFixture.run(() -> AppFixture.show(SytaRixController.getmInboxList(), item));
        // The released DELETE key on the table deletes the selected row. A null reload together
        // with a record for the same id shows the row left the database with a trace.
        AppFixture.key(AppFixture.middle().table, "released DELETE");

        assertNull(AppFixture.reload(item.getItemId()));
        assertTrue(hasRecord(item.getItemId()));
        // -1 shows the row is also gone from the table model.
        assertEquals(-1, AppFixture.middle().getMiddleTableModel().getRowIndex(item));
    }

    @Test
    public void deletingAListDeletesAllItHolds() throws Exception {
        // Three levels deep. Deleting only the outer list from the tree must take the inner list
        // and its item too, each with its own record.
        SLList outer = AppFixture.onEdt(() -> AppFixture.newList("Outer", SytaRixController.getmRootList()));
        SLList inner = AppFixture.onEdt(() -> AppFixture.newList("Inner", outer));
        SLItem item = AppFixture.onEdt(() -> AppFixture.newItem("Deep", inner));

        AppFixture.run(() -> AppFixture.left().selectList(outer));
        AppFixture.key(AppFixture.left().getJTree(), "released DELETE");

        for (SLItem gone : new SLItem[] {outer, inner, item}) {
            assertNull(AppFixture.reload(gone.getItemId()));
            assertTrue(hasRecord(gone.getItemId()));
        }
        // The root's tree node must no longer hold the outer list's node.
        assertFalse(SLTreeListItem.getCached(SytaRixController.getmRootList().getItemId()).getChildItems()
                .contains(SLTreeListItem.getCached(outer.getItemId())));
    }

    @Test
    public void theInboxIsNotDeleted() throws Exception {
        AppFixture.run(() -> {
            // The Inbox is shown and selected under the root. deleteSelectedItem must return
            // early, leaving the row stored and no deletion record.
            AppFixture.show(SytaRixController.getmRootList(), SytaRixController.getmInboxList());
            controller().deleteSelectedItem();
        });
        assertNotNull(AppFixture.reload(1));
        assertFalse(hasRecord(1L));
    }

    @Test
    public void searchFindsTitlesAndNotes() throws Exception {
        // One item matches only by its title, the other only by its long notes.
        SLItem titled = AppFixture.onEdt(() -> AppFixture.newItem("Buy paint", SytaRixController.getmInboxList()));
        SLItem noted = AppFixture.onEdt(() -> {
            SLItem item = AppFixture.newItem("Garage", SytaRixController.getmInboxList());
            item.setLongNotes("red paint for the door");
            AppFixture.save(item);
            return item;
        });

        // Setting the text fires the document listener, which runs the search. "PAINT" in capitals
        // finding both items shows that the match ignores case.
        AppFixture.run(() -> AddDeleteController.searchField.setText("PAINT"));
        SLMiddleTableModel model = AppFixture.middle().getMiddleTableModel();
        assertTrue(model instanceof SLMiddleTableSearchModel);
        assertEquals(2, model.getRowCount());
        assertTrue(model.getRowIndex(titled) >= 0);
        assertTrue(model.getRowIndex(noted) >= 0);

        // "door" appears only in the notes, so one row remains.
        AppFixture.run(() -> AddDeleteController.searchField.setText("door"));
        assertEquals(1, AppFixture.middle().getMiddleTableModel().getRowCount());

        // Empty text shows no rows rather than every item.
        AppFixture.run(() -> AddDeleteController.searchField.setText(""));
        assertEquals(0, AppFixture.middle().getMiddleTableModel().getRowCount());
    }

    private static boolean hasRecord(Long itemId) {
        // A separate session, so objects cached in the program's session cannot answer the lookup.
        Session session = HibernateUtil.getSessionFactory().openSession();
        try {
            return session.get(SLDeletedItemRecord.class, itemId) != null;
        } finally {
            session.close();
        }
    }
}
