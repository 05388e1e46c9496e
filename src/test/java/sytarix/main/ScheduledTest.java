/*
 * Checks the Today, Overdue and Upcoming views of the left source list. Four items in a new list
 * are due today, three days ago, in seven days and in eight days, and each view must show exactly
 * one of them and count one.
 */
package sytarix.main;

import static org.junit.Assert.assertEquals;

import com.explodingpixels.macwidgets.SourceListItem;

import java.util.Date;

import sytarix.model.SLItem;
import sytarix.model.SLList;

import org.junit.Test;

public class ScheduledTest {

    /**
     * Saves the due date and then reports the change through itemChanged, so the scheduled views
     * and counters take it in; it runs on the event thread.
     */
    private static SLItem due(String title, SLList list, Date date) {
        SLItem item = AppFixture.newItem(title, list);
        item.setDueDate(date);
        AppFixture.save(item);
        SytaRixView.addDeleteController.itemChanged(item);
        return item;
    }

    /**
     * Selecting a view in the source list swaps the middle table's model, which is returned for
     * row checks.
     */
    private static SLMiddleTableModel show(SourceListItem view) throws Exception {
        return AppFixture.onEdt(() -> {
            AppFixture.left().sourceList.setSelectedItem(view);
            return AppFixture.middle().getMiddleTableModel();
        });
    }

    @Test
    public void todayOverdueAndUpcomingListTheirItemsAndCountThem() throws Exception {
        AppFixture.start();
        SLList work = AppFixture.onEdt(() -> AppFixture.newList("Work", SytaRixController.getmRootList()));
        SLItem today = AppFixture.onEdt(() -> due("Report", work, SLUtil.today()));
        SLItem overdue = AppFixture.onEdt(() -> due("Invoice", work, SLUtil.dayFromToday(-3)));
        SLItem upcoming = AppFixture.onEdt(() -> due("Review", work, SLUtil.dayFromToday(7)));
        // An item due in eight days is left out of Upcoming, which keeps its count at one with the
        // seven-day item.
        AppFixture.onEdt(() -> due("Later", work, SLUtil.dayFromToday(8)));
        SLLeftSourceListComponent left = AppFixture.left();

        SLMiddleTableModel shown = show(left.todayItem);
        assertEquals(1, shown.getRowCount());
        assertEquals(0, shown.getRowIndex(today));
        assertEquals(1, left.todayItem.getCounterValue());

        shown = show(left.overdueItem);
        assertEquals(1, shown.getRowCount());
        assertEquals(0, shown.getRowIndex(overdue));
        assertEquals(1, left.overdueItem.getCounterValue());

        shown = show(left.upcomingItem);
        assertEquals(1, shown.getRowCount());
        assertEquals(0, shown.getRowIndex(upcoming));
        assertEquals(1, left.upcomingItem.getCounterValue());
    }
}
