/*
 * Yields the cells of one fixed row from column 0 rightward, checking the table's current size on
 * each call.
 */
package edu.pelvono.cs.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class RowIterator<E> implements Iterator<E> {
	private final ResizableTable<E> table;
	private final int row;
	private int col;
	
	public RowIterator(ResizableTable<E> table, int row)
	{
		this.table = table;
		this.row = row;
		this.col = 0;
	}

	@Override
	public boolean hasNext() {
		// A row at or beyond getRowCount() yields nothing rather than throwing.
		if (this.row < this.table.getRowCount() && this.col < this.table.getColumnCount())
			return true;
		else
			return false;
	}

	@Override
	public E next() {
		if (this.hasNext())
			return this.table.get(col++, row);
		else
			throw new NoSuchElementException("column=" + col + ", row=" + row);
	}
}
