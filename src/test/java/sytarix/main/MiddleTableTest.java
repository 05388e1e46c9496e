/*
 * Exercises the middle table of the running program. Lists made under All are shown by selecting
 * them in the left tree, and rows are read back from the table model. Keys go through the table's
 * input and action maps with AppFixture.key. The tests cover row order, the Inbox row in All,
 * completing a recurring item and an item in a delete-completed list, the T due-today toggle, and
 * back, forward and up through the history. The program starts once per class, so tests build
 * their own lists and compare counts against values read first.
 */
package sytarix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;

import sytarix.model.SLItem;
import sytarix.model.SLList;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Browsing, completing, due today and navigating in the middle table.
 */
public class MiddleTableTest {

    @BeforeClass
    public static void startProgram() throws Exception {
        AppFixture.start();
    }

    /**
     * Copies the model's rows in row order on the event thread, giving a snapshot that
     * assertEquals can compare element by element.
     */
    private static List<SLItem> rows() throws Exception {
        return AppFixture.onEdt(() -> {
            SLMiddleTableModel model = AppFixture.middle().getMiddleTableModel();
            SLItem[] items = new SLItem[model.getRowCount()];
            for (int i = 0; i < items.length; i++) {
                items[i] = model.getItemAt(i);
            }
            return Arrays.asList(items);
        });
    }

    /**
     * Makes a list under All and selects it in the left tree, so the table shows the new, empty
     * list.
     */
    private static SLList showList(String title) throws Exception {
        return AppFixture.onEdt(() -> {
            SLList list = AppFixture.newList(title, SytaRixController.getmRootList());
            AppFixture.left().selectList(list);
            return list;
        });
    }

    @Test
    public void aListShowsItsChildrenNewestFirstCompletedLastInboxFirst() throws Exception {
        SLList shop = showList("Shop");
        // Created in the order Bread, Milk, Eggs; the fixture waits for a new millisecond before
        // each, so their ids rise in that order.
        SLItem bread = AppFixture.onEdt(() -> AppFixture.newItem("Bread", shop));
        SLItem milk = AppFixture.onEdt(() -> AppFixture.newItem("Milk", shop));
        SLItem eggs = AppFixture.onEdt(() -> AppFixture.newItem("Eggs", shop));
        AppFixture.run(() -> {
            // Milk is completed and saved, then All and Shop are selected in turn so the table
            // reloads Shop from the changed data.
            milk.setIsComplete(true);
            AppFixture.save(milk);
            AppFixture.left().selectList(SytaRixController.getmRootList());
            AppFixture.left().selectList(shop);
        });

        // Eggs is newest and comes first, then Bread; Milk is older than Eggs but goes last
        // because it is complete.
        assertEquals(Arrays.asList(eggs, bread, milk), rows());
        assertEquals("Shop", ((JLabel) AppFixture.find("mListTitle")).getText());
        // The tree counter for Shop is 3, so it counts the completed Milk as well.
        assertEquals(3, SLTreeListItem.getCached(shop.getItemId()).getCounterValue());

        // the All list shows the Inbox first; Enter goes into the selected list
        AppFixture.run(() -> AppFixture.left().selectList(SytaRixController.getmRootList()));
        // The first row of All is the Inbox, ahead of any list the tests add.
        assertSame(SytaRixController.getmInboxList(), rows().get(0));
        AppFixture.run(() -> AppFixture.middle().selectItem(shop));
        // Enter on the row of a list opens it, making that list the table's current list.
        AppFixture.key(AppFixture.middle().table, "ENTER");
        assertSame(shop, AppFixture.middle().getMiddleTableModel().getCurrentList());
    }

    @Test
    public void theTableTakesNoListAndKeepsAGivenModel() throws Exception {
        // With no list set, the table shows zero rows.
        AppFixture.run(() -> AppFixture.middle().setCurrentList(null));
        assertEquals(0, AppFixture.middle().table.getRowCount());

        // An SLTable built from a model made outside the view still gets the due date renderer in
        // column 3.
        SLTable table = AppFixture.onEdt(() -> new SLTable(
                new SLMiddleTableListModel(SytaRixController.getmInboxList(), SytaRixController.getmSession())));
        assertTrue(table.getCellRenderer(0, 3) instanceof ItemDueDateRenderer);
    }

    @Test
    public void completingADailyItemAddsTheNextOneDueTomorrow() throws Exception {
        SLList daily = showList("Daily");
        SLItem walk = AppFixture.onEdt(() -> {
            SLItem item = AppFixture.newItem("Walk", daily);
            // Walk is due today and recurs daily, and it is saved before being shown so the table
            // reads these values.
            item.setDueDate(SLUtil.today());
            item.setRecurrence(SLRecurrenceType.SLRecurranceDaily.ordinal());
            AppFixture.save(item);
            AppFixture.show(daily, item);
            return item;
        });

        // a click on the status cell
        AppFixture.run(() -> {
            JTable table = AppFixture.middle().table;
            // The rectangle of column 0 in the selected row; the click lands 5 pixels inside its
            // top-left corner.
            Rectangle cell = table.getCellRect(table.getSelectedRow(), 0, true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    cell.x + 5, cell.y + 5, 1, false));
        });

        // The clicked item is stored as complete, and the selection moves to the new occurrence.
        assertTrue(AppFixture.reload(walk.getItemId()).getIsComplete());
        SLItem next = AppFixture.middle().getSelectedItem();
        assertEquals("Walk", next.getTitle());
        assertFalse(AppFixture.reload(next.getItemId()).getIsComplete());
        // The new occurrence is open, due tomorrow and in the same list as the one completed.
        assertEquals(SLUtil.tomorrow(), AppFixture.reload(next.getItemId()).getDueDate());
        assertEquals(daily, AppFixture.reload(next.getItemId()).getParent());
    }

    @Test
    public void completingInADeleteCompletedListDeletesTheItem() throws Exception {
        SLList chores = showList("Chores");
        SLItem dishes = AppFixture.onEdt(() -> {
            // The list's completion action is set to Delete and saved before the item is added.
            chores.setCompletionAction(SLCompletionActionType.SLCompletionActionDelete.ordinal());
            AppFixture.save(chores);
            SLItem item = AppFixture.newItem("Dishes", chores);
            AppFixture.show(chores, item);
            return item;
        });

        // The C key completes the selected row.
        AppFixture.key(AppFixture.middle().table, "C");

        // A completed item in a delete-completed list leaves the database as well as the table.
        assertNull(AppFixture.reload(dishes.getItemId()));
        assertFalse(rows().contains(dishes));
    }

    @Test
    public void tSetsAndClearsTodaysDueDate() throws Exception {
        SLItem call = AppFixture.onEdt(() -> {
            SLItem item = AppFixture.newItem("Call", SytaRixController.getmInboxList());
            AppFixture.show(SytaRixController.getmInboxList(), item);
            return item;
        });

        // The Today count is read first because earlier tests in the same program may already have
        // items due today.
        int dueToday = AppFixture.left().todayItem.getCounterValue();
        // The first T sets today's due date and raises the Today counter by one; the second T
        // clears the due date again.
        AppFixture.key(AppFixture.middle().table, "T");
        assertEquals(SLUtil.today(), AppFixture.reload(call.getItemId()).getDueDate());
        assertEquals(dueToday + 1, AppFixture.left().todayItem.getCounterValue());

        AppFixture.key(AppFixture.middle().table, "T");
        assertNull(AppFixture.reload(call.getItemId()).getDueDate());
    }

    @Test
    public void backForwardAndUpFollowTheHistory() throws Exception {
        SLList outer = showList("Outer");
        // Outer is shown first and then Inner, so the history runs Outer to Inner.
        SLList inner = AppFixture.onEdt(() -> {
            SLList list = AppFixture.newList("Inner", outer);
            AppFixture.left().selectList(list);
            return list;
        });
        JTable table = AppFixture.middle().table;

        // Shift Left goes back to Outer, Shift Right forward to Inner, and Shift Up goes to the
        // parent with Inner selected in it.
        AppFixture.key(table, "shift LEFT");
        assertSame(outer, AppFixture.middle().getMiddleTableModel().getCurrentList());
        AppFixture.key(table, "shift RIGHT");
        assertSame(inner, AppFixture.middle().getMiddleTableModel().getCurrentList());
        AppFixture.key(table, "shift UP");
        assertSame(outer, AppFixture.middle().getMiddleTableModel().getCurrentList());
        assertSame(inner, AppFixture.middle().getSelectedItem());
    }
}
