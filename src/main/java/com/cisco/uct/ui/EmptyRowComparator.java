package com.cisco.uct.ui;

import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultRowSorter;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;

/**
 * Java class which checks for Empty Table Comparator
 */
@SuppressWarnings("rawtypes")
public class EmptyRowComparator implements Comparator<Object> {
    /**
     * Matching uses ==, so only this instance, or the same interned literal, counts as empty. An
     * equal string built at runtime is compared as a normal value.
     */
    public static final Object EMPTY_ROW = "";
    private final RowSorter<?> sorter;
    private final int column;

    // Creates a comparator for the given column of the sorter.
    public EmptyRowComparator(RowSorter<?> sorter, int column) {
	this.sorter = sorter;
	this.column = column;
    }

    @SuppressWarnings("unchecked")
    public int compare(Object o1, Object o2) {
	boolean empty1 = o1 == EMPTY_ROW;
	boolean empty2 = o2 == EMPTY_ROW;
	if (empty1 && empty2) {
	    return 0;
	} else if (empty1) {
	    // DefaultRowSorter negates comparator results for descending sorts. Returning the
	    // order cancels that, so empty rows stay last in both directions.
	    return getSortOrder();
	} else if (empty2) {
	    return -getSortOrder();
	} else if (o1.getClass() != o2.getClass()) {
	    // A count column holds the "-" of a node that could not be queried beside the Integer
	    // counts; the "-" rows sort after the counts.
	    return o1 instanceof String ? 1 : -1;
	} else {
	    return ((Comparable) o1).compareTo(o2);
	}
    }

    // Check for the Sort Table Order.
    private int getSortOrder() {
	SortOrder order = SortOrder.ASCENDING;
	List<? extends RowSorter.SortKey> sortKeys = sorter.getSortKeys();
	for (RowSorter.SortKey sortKey : sortKeys) {
	    if (sortKey.getColumn() == column) {
		order = sortKey.getSortOrder();
		break;
	    }
	}
	// A column with no sort key counts as ascending. UNSORTED gives -1.
	return order == SortOrder.ASCENDING ? 1 : -1;
    }

    @SuppressWarnings({ "unchecked" })
    public static void install(JTable table) {
	// The table must already have a DefaultRowSorter. A null sorter throws NullPointerException
	// and another sorter type throws ClassCastException. Every model column's comparator is
	// replaced.
	DefaultRowSorter sorter = (DefaultRowSorter) table.getRowSorter();
	for (int i = 0; i < table.getModel().getColumnCount(); i++) {
	    sorter.setComparator(i, new EmptyRowComparator(sorter, i));
	}
    }
}
