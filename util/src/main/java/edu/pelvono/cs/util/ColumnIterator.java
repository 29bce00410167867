/*
 * Yields the cells of one fixed column from row 0 downward, checking the table's current row and
 * column counts on each call.
 */
package edu.pelvono.cs.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ColumnIterator<E> implements Iterator<E> {
	private final ResizableTable<E> table;
	private final int col;
	private int row;
	
	public ColumnIterator(ResizableTable<E> table, int column)
	{
		this.table = table;
		this.col = column;
		this.row = 0;
	}

	@Override
	public boolean hasNext() {
		// A column at or beyond getColumnCount() yields no elements at all instead of an error.
		if (this.row < this.table.getRowCount() && this.col < this.table.getColumnCount())
			return true;
		else
			return false;
	}

	@Override
	public E next() {
		if (this.hasNext())
			return this.table.get(col, row++);
		else
			throw new NoSuchElementException("column=" + col + ", row=" + row);
	}
}
