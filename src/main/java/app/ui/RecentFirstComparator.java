/*
 * Orders history items by id, with the largest id first.
 */
package app.ui;

import java.util.Comparator;

import history.EmailHistoryItem;

public class RecentFirstComparator implements Comparator {

    /**
     * The fragment argument is not kept or used.
     */
    public RecentFirstComparator(EmailHistoryFragment fragment) {
    }

    @Override
    public int compare(Object x, Object y) {
        EmailHistoryItem modelX = (EmailHistoryItem) x;
        EmailHistoryItem modelY = (EmailHistoryItem) y;

        // Comparing y to x reverses the order: for ids 3 and 7, 7.compareTo(3) is positive, so the
        // item with id 7 sorts ahead.
        Long yId = Long.valueOf(modelY.id);
        return yId.compareTo(modelX.id);
    }
}
