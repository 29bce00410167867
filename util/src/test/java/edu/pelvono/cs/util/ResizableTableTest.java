/*
 * Tests ResizableTable, a grid addressed by column first, then row, as a reader sees it through
 * its public calls. Each test builds its own tables with the helpers below, so no state is shared
 * between tests. Iterators are drained into lists and compared by their string form, which also
 * shows null cells. The tests cover resizing, refusal of out-of-range indices, iteration order,
 * padded printing and cell-by-cell equality.
 */
package edu.pelvono.cs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

public class ResizableTableTest {

	/**
	 * Cell (c, r) holds the column letter followed by the row number; for example, column 1, row 0
	 * holds "b0".
	 */
	private static ResizableTable<String> filled(int cols, int rows) {
		ResizableTable<String> t = new ResizableTable<String>(cols, rows);
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++)
				t.set(c, r, "" + (char) ('a' + c) + r);
		return t;
	}

	/**
	 * Reads the iterator to its end, so it is exhausted afterwards; cellIteratorWrapsRowsAndStops
	 * relies on this.
	 */
	private static List<String> drain(Iterator<String> it) {
		List<String> l = new ArrayList<String>();
		while (it.hasNext())
			l.add(it.next());
		return l;
	}

	@Test
	public void buildResizeReadIterateAndPrint() {
		ResizableTable<String> t = filled(2, 2);
		// Growing from 2x2 to 3x3 keeps the old cells and leaves the new ones null, so row 0 reads
		// a0, b0, null.
		t.setSize(3, 3);
		t.set(2, 2, "x");
		assertEquals("a1", t.get(0, 1));
		assertNull(t.get(2, 0));
		assertEquals("[a0, b0, null]", drain(t.rowIterator(0)).toString());
		assertEquals("[b0, b1, null]", drain(t.columnIterator(1)).toString());
		// 3 columns by 3 rows give 9 values, null cells included.
		assertEquals(9, drain(t.iterator()).size());
		assertEquals("[ a0 | b0 |   ]\n[ a1 | b1 |   ]\n[    |    | x ]", t.toNiceString());
	}

	@Test
	public void setSizeRemovesColumnsBeforeAddingRows() {
		ResizableTable<String> t = filled(3, 2);
		// Dropping to one column removes columns b and c, and the two added rows are null, so
		// column 0 reads a0, a1, null, null.
		t.setSize(1, 4);
		assertEquals(1, t.getColumnCount());
		assertEquals(4, t.getRowCount());
		assertEquals("[a0, a1, null, null]", drain(t.columnIterator(0)).toString());
		// rows added later get the width counted without rows
		ResizableTable<String> empty = new ResizableTable<String>(0, 0);
		empty.addColumn();
		empty.addColumn();
		empty.addRow();
		assertEquals(2, drain(empty.rowIterator(0)).size());
	}

	@Test
	public void outOfRangeIsRefused() {
		ResizableTable<String> t = filled(2, 2);
		// Each pair is (column, row), one step outside the 2x2 table on each side.
		int[][] bad = {{-1, 0}, {2, 0}, {0, -1}, {0, 2}};
		for (int[] b : bad) {
			try {
				t.get(b[0], b[1]);
				fail("get(" + b[0] + ", " + b[1] + ")");
			} catch (IllegalArgumentException expected) {
			}
		}
		try {
			t.removeColumn(2);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			t.removeRow(-1);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			new ResizableTable<String>(-1, 0);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void cellIteratorWrapsRowsAndStops() {
		ResizableTable<String> t = filled(2, 2);
		Iterator<String> it = t.cellIterator();
		// The order is row by row, left to right within each row.
		assertEquals("[a0, b0, a1, b1]", drain(it).toString());
		assertFalse(it.hasNext());
		try {
			it.next();
			fail();
		} catch (NoSuchElementException expected) {
		}
		assertFalse(new ResizableTable<String>(3, 0).iterator().hasNext());
		// A row index past the end gives an empty iterator here, while get refuses such an index.
		assertFalse(t.rowIterator(5).hasNext());
	}

	@Test
	public void niceStringPadsAndReportsEmpty() {
		ResizableTable<String> t = new ResizableTable<String>(2, 2);
		t.set(0, 0, "a");
		t.set(0, 1, "bcd");
		t.set(1, 1, "e");
		// Column 0 is padded to the width of "bcd" (3), so "a" becomes "a  ". The empty cell gets
		// one space to match "e".
		assertEquals("[ a   |   ]\n[ bcd | e ]", t.toNiceString());
		assertEquals("<empty table>", new ResizableTable<String>(3, 0).toNiceString());
		assertEquals("<empty table>", new ResizableTable<String>(0, 3).toNiceString());
	}

	@Test
	public void equalityIsByCells() {
		assertEquals(filled(2, 3), filled(2, 3));
		assertEquals(filled(2, 3).hashCode(), filled(2, 3).hashCode());
		ResizableTable<String> other = filled(2, 3);
		other.set(1, 2, "z");
		assertNotEquals(filled(2, 3), other);
		// Neither table has any cell, so they are expected to be equal despite different column
		// counts.
		assertEquals(new ResizableTable<String>(1, 0), new ResizableTable<String>(4, 0));
		ResizableTable<String> cleared = filled(2, 2);
		// The test expects clear to keep the 2x2 size and empty every cell, since the result must
		// equal a fresh 2x2 table.
		cleared.clear();
		assertEquals(new ResizableTable<String>(2, 2), cleared);
	}
}
