/*
 * Stores a grid of cells as a list of row lists, each holding getColumnCount() entries, with empty
 * cells held as null. Resizing inserts or removes whole rows or columns, and get checks bounds.
 * The three iterator classes read cells back through get and the size getters. toString and
 * toNiceString render the grid, the latter as padded, aligned columns.
 */
package edu.pelvono.cs.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ResizableTable<E> implements Iterable<E> {
	
	private final List<List<E>> rows;
	/**
	 * Kept apart from the rows because a table with no rows still has a width; addColumn and
	 * removeColumn keep it equal to each row list's length.
	 */
	private int colCount;
	
	public ResizableTable(int initialColumnCount, int initialRowCount)
	{
		if (initialColumnCount < 0)
			throw new IllegalArgumentException("columnCount" + initialColumnCount);
		if (initialRowCount < 0)
			throw new IllegalArgumentException("rowCount=" + initialRowCount);
		
		this.rows = new ArrayList<List<E>>();
		
		this.setSize(initialColumnCount, initialRowCount);
	}
	
	public void setSize(int columnCount, int rowCount)
	{
		if (columnCount < 0)
			throw new IllegalArgumentException("columnCount=" + columnCount);
		if (rowCount < 0)
			throw new IllegalArgumentException("rowCount=" + rowCount);
		
		// Columns are trimmed from the right and added before rows change, so rows added below
		// already get the final width; resizing 3x2 to 1x4 removes columns 2 and 1, then adds two
		// one-cell rows.
		for (int c = this.getColumnCount() - 1; c >= columnCount; c--)
			this.removeColumn(c);
		
		for (int c = this.getColumnCount(); c < columnCount; c++)
			this.addColumn();
		
		// Rows are removed from the last index downward so each removeRow index stays valid.
		for (int r = this.getRowCount() - 1; r >= rowCount; r--)
			this.removeRow(r);
		
		for (int r = this.getRowCount(); r < rowCount; r++)
			this.addRow();
	}
	
	public int getRowCount()
	{
		return rows.size();
	}
	
	public int getColumnCount()
	{
		return this.colCount;
	}
	
	public void clear()
	{
		// Cells are nulled in place, so the row and column counts are kept.
		for (List<E> row : this.rows) {
			for (int c = 0; c < row.size(); c++) {
				row.set(c, null);
			}
		}
	}
	
	public void addRow()
	{
		this.addRow(rows.size());
	}
	
	public void addRow(int index)
	{
		int colCount = this.getColumnCount();
		// Capacity is at least 10, so a few added columns fit without the list regrowing.
		int minCapacity = (colCount > 10) ? colCount : 10;
		
		List<E> row = new ArrayList<E>(minCapacity);
		for (int i = 0; i < colCount; i++) {
			row.add(null);
		}

		rows.add(index, row);
	}
	
	public void removeRow(int index)
	{
		if (index < 0 || index >= this.getRowCount())
			throw new IllegalArgumentException("row=" + index +
					", getRowCount()=" + this.getRowCount());
		
		rows.remove(index);
	}

	public void addColumn()
	{
		this.addColumn(this.getColumnCount());
	}
	
	public void addColumn(int index)
	{
		// With no rows only the count changes, so the new width applies to rows added later.
		for (List<E> row : this.rows) {
			row.add(index, null);
		}
		
		this.colCount++;
	}
	
	public void removeColumn(int index)
	{
		if (index < 0 || index >= this.getColumnCount())
			throw new IllegalArgumentException("column=" + index +
					", getColumnCount()=" + this.getColumnCount());
		
		for (List<E> row : this.rows) {
			row.remove(index);
		}
		
		this.colCount--;
	}
	
	public E get(int column, int row)
	{
		if (column < 0 || column >= this.getColumnCount())
			throw new IllegalArgumentException("column=" + column +
					", getColumnCount()=" + this.getColumnCount());
		if (row < 0 || row >= this.getRowCount())
			throw new IllegalArgumentException("row=" + row +
					", getRowCount()=" + this.getRowCount());
		
		return this.rows.get(row).get(column);
	}
	
	/**
	 * Bounds are left to the row lists, so an out-of-range index throws IndexOutOfBoundsException
	 * rather than IllegalArgumentException.
	 */
	public void set(int column, int row, E object)
	{
		this.rows.get(row).set(column, object);
	}

	@Override
	public Iterator<E> iterator() {
		return this.cellIterator();
	}

	
	/**
	 * Returns an iterator that iterates
	 * over all cells along the rows and columns.
	 * Successors cell of <code>(columns, rows)</code>
	 * in iteration order will be
	 * 
	 * <ul>
	 * <li><code>(column + 1, row)</code>, if 
	 * <code>column + 1 < getColumnCount()</code>,</li>
	 * <li><code>(0, row + 1)</code>, if 
	 * <code>column + 1 >= getColumnCount() &&
	 * 	row + 1 < getRowCount()</code> or</li>
	 * <li>instance is terminated, so that
	 * <code>hasNext()</code> returns <code>false</code>.</li>
	 * </ul>
	 */
	public Iterator<E> cellIterator()
	{
		return new CellIterator<>(this);
	}
	
	public Iterator<E> columnIterator(int column)
	{
		return new ColumnIterator<E>(this, column);
	}


	public Iterator<E> rowIterator(int row) {
		return new RowIterator<E>(this, row);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("[");
		// Each cell is followed by a comma and rows are separated by "; ", so cells a,b over c,d
		// give "[a,b,; c,d,]".
		for (List<E> row : this.rows) {
			for (E elem : row) {
				sb.append(elem);
				sb.append(",");
			}
			
			// Compared by identity, so only the last row list skips the separator.
			if (row != this.rows.get(this.rows.size() - 1))
				sb.append("; ");
		}
		sb.append("]");
		
		return sb.toString();
	}
	
	public String toNiceString()
	{
		final int rowCount = this.getRowCount();
		final int colCount = this.getColumnCount();
		
		if (rowCount == 0 || colCount == 0) {
			return "<empty table>";
		}
		else {	
			// Indexed [column][row] so each column's strings can be measured and padded together;
			// null cells become empty strings.
			String[][] cellsAsStr = new String[colCount][rowCount];
			
			for (int r = 0; r < rowCount; r++) {
				List<E> row = this.rows.get(r);
				
				for (int c = 0; c < colCount; c++) {
					E elem = row.get(c);
					
					cellsAsStr[c][r] = elem == null ? "" : elem.toString();
				}
			}
			
			StringBuilder cellStrBuilder = new StringBuilder();
			
			// Each cell is right-padded with spaces to the longest string in its column: cells "a"
			// and "bcd" become "a  " and "bcd".
			for (int c = 0; c < colCount; c++) {
				int colWidth = 0;
				
				for (int r = 0; r < rowCount; r++) {
					String cellStr = cellsAsStr[c][r];
					
					if (colWidth < cellStr.length()) {
						colWidth = cellStr.length();
					}
				}
				
				cellStrBuilder.ensureCapacity(colWidth);
				
				for (int r = 0; r < rowCount; r++) {
					String cellStr = cellsAsStr[c][r];
					
					if (cellStr.length() < colWidth) {
						cellStrBuilder.delete(0, cellStrBuilder.length());
						
						cellStrBuilder.append(cellStr);
						
						for (int i = 0; i < colWidth - cellStr.length(); i++) {
							cellStrBuilder.append(" ");
						}
						
						cellsAsStr[c][r] = cellStrBuilder.toString();
					}
				}
			}
			
			StringBuilder sb = new StringBuilder();
			
			// Every row but the last ends with " ]" and a newline; the last row is written after
			// the loop without one, and cells within a row are joined by " | ".
			for (int r = 0; r < rowCount - 1; r++) {
				sb.append("[ ");
				
				for (int c = 0; c < colCount - 1; c++) {
					sb.append(cellsAsStr[c][r]);
					sb.append(" | ");
				}
				
				sb.append(cellsAsStr[colCount - 1][r]);
				
				sb.append(" ]\n");
			}

			sb.append("[ ");
			
			for (int c = 0; c < colCount - 1; c++) {
				sb.append(cellsAsStr[c][rowCount - 1]);
				sb.append(" | ");
			}
			
			sb.append(cellsAsStr[colCount - 1][rowCount - 1]);
			
			sb.append(" ]");
			
			return sb.toString();
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Both hashCode and equals look only at the row lists, so two tables with no rows are
		// equal whatever their column counts.
		result = prime * result + rows.hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof ResizableTable))
			return false;
		ResizableTable<?> other = (ResizableTable<?>) obj;
		
		return rows.equals(other.rows);
	}


}
