/*
 * Walks every cell of a ResizableTable row by row, keeping the next cell's column and row as a
 * cursor that reads the table's current size on each call.
 */
package edu.pelvono.cs.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class CellIterator<E> implements Iterator<E> {
	private final ResizableTable<E> table;
	private int col;
	private int row; 

	public CellIterator(ResizableTable<E> table)
	{
		this.table = table;
		
		this.col = 0;
		this.row = 0;
	}
	
	@Override
	public boolean hasNext() {
		if (this.row < this.table.getRowCount() && this.col < this.table.getColumnCount())
			return true;
		else
			return false;
	}

	@Override
	public E next() {
		if (this.hasNext()) {
			E elem = this.table.get(this.col++, this.row);
			
			// Wrap to column 0 of the next row; a 2x2 table yields (0,0), (1,0), (0,1), (1,1).
			if (this.col >= this.table.getColumnCount()) {
				this.col = 0;
				this.row++;
			}
			
			return elem;
		}
		else
			throw new NoSuchElementException("column=" + col + ", row=" + row);
	}
}
