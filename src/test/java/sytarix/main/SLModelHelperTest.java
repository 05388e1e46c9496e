/*
 * Unit tests of SLModelHelper.createNextRecurrence on objects built in memory, without starting
 * the program or opening the database. Each case makes a completed item in a list with due dates
 * turned on. It then checks the next occurrence's due date, completion, parent and id, and checks
 * that the old item's recurrence is cleared.
 */
package sytarix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.Date;

import sytarix.model.SLItem;
import sytarix.model.SLList;

import org.junit.Test;

public class SLModelHelperTest {

    /**
     * clear() zeroes the time fields, so each date is local midnight and compares equal to the
     * dates the helper computes; the month is zero-based.
     */
    private static Date day(int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, dayOfMonth);
        return c.getTime();
    }

    /**
     * Builds a completed item with the given id, due date and recurrence inside a new list that
     * has due dates on; addChild links item and parent.
     */
    private static SLItem completed(long itemId, Date due, SLRecurrenceType recurrence) {
        SLList parent = new SLList();
        parent.setHasDueDate(true);
        SLItem item = new SLItem();
        item.setItemId(itemId);
        item.setTitle("Rent");
        item.setLastModified(System.currentTimeMillis());
        item.setDueDate(due);
        item.setRecurrence(recurrence.ordinal());
        item.setIsComplete(true);
        parent.addChild(item);
        return item;
    }

    @Test
    public void theNextOccurrenceCrossesMonthAndYearEnds() {
        // Worked ends: Feb 25 plus a week is Mar 4 because February 2027 has 28 days; Jan 31
        // monthly clamps to Feb 28; leap-day Feb 29, 2028 annually becomes Feb 28, 2029.
        Object[][] cases = {
            {day(2026, Calendar.DECEMBER, 31), SLRecurrenceType.SLRecurranceDaily, day(2027, Calendar.JANUARY, 1)},
            {day(2027, Calendar.FEBRUARY, 25), SLRecurrenceType.SLRecurranceWeekly, day(2027, Calendar.MARCH, 4)},
            {day(2026, Calendar.DECEMBER, 24), SLRecurrenceType.SLRecurranceBiWeekly, day(2027, Calendar.JANUARY, 7)},
            {day(2027, Calendar.JANUARY, 31), SLRecurrenceType.SLRecurranceMonthly, day(2027, Calendar.FEBRUARY, 28)},
            {day(2028, Calendar.FEBRUARY, 29), SLRecurrenceType.SLRecurranceAnnually, day(2029, Calendar.FEBRUARY, 28)},
        };
        for (Object[] c : cases) {
            SLItem old = completed(1000L, (Date) c[0], (SLRecurrenceType) c[1]);
            SLItem next = SLModelHelper.createNextRecurrence(old);
            // The recurrence name is the message, so a failing case can be identified.
            assertEquals(c[1].toString(), c[2], next.getDueDate());
            assertFalse(next.getIsComplete());
            assertEquals(old.getParent(), next.getParent());
            // The old item's recurrence is reset to Never, so only the new occurrence carries the
            // repeat forward.
            assertEquals(SLRecurrenceType.SLRecurranceNever.ordinal(), (int) old.getRecurrence());
        }
    }

    @Test
    public void anItemInNoListRecursToo() {
        SLItem old = completed(1000L, day(2027, Calendar.JANUARY, 1), SLRecurrenceType.SLRecurranceDaily);
        // With no parent the next date is still computed: Jan 1 daily gives Jan 2.
        old.setParent(null);
        assertEquals(day(2027, Calendar.JANUARY, 2), SLModelHelper.createNextRecurrence(old).getDueDate());
    }

    @Test
    public void anOccurrenceIdIsTheFirstIdWithTheNewDateAsMMDDYY() {
        // The next id is the first id times 1,000,000 plus the new date as MMDDYY read as a
        // number: Jan 1, 2027 gives 010127, that is 10127. The product stays below the long range.
        long firstId = 1797590000000L;
        SLItem next = SLModelHelper.createNextRecurrence(
                completed(firstId, day(2026, Calendar.DECEMBER, 31), SLRecurrenceType.SLRecurranceDaily));
        assertEquals(firstId * 1000000 + 10127, (long) next.getItemId());

        next.setIsComplete(true);
        // Repeating from an occurrence replaces the date suffix rather than adding another: Jan 2,
        // 2027 gives firstId × 1,000,000 + 10227.
        SLItem after = SLModelHelper.createNextRecurrence(next);
        assertEquals(firstId * 1000000 + 10227, (long) after.getItemId());
    }

    @Test
    public void noOccurrenceWithoutRecurrenceDueDateOrCompletion() {
        // No occurrence is made when recurrence is Never, when there is no due date, or when the
        // item is not complete; month 0 is January.
        assertNull(SLModelHelper.createNextRecurrence(
                completed(1L, day(2027, 0, 1), SLRecurrenceType.SLRecurranceNever)));
        assertNull(SLModelHelper.createNextRecurrence(
                completed(1L, null, SLRecurrenceType.SLRecurranceDaily)));
        SLItem open = completed(1L, day(2027, 0, 1), SLRecurrenceType.SLRecurranceDaily);
        open.setIsComplete(false);
        assertNull(SLModelHelper.createNextRecurrence(open));
    }
}
