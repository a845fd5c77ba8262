/*
 * Splits one bitmap into a grid of square cells that swipes cut apart and drags carry away as
 * connected groups. A press on a cell flood-fills a selection across uncut edges, and onDrag moves
 * that group; a press elsewhere draws a line that onRelease turns into a row or column cut,
 * opening a gap. Every method shares the bit flags in partStates, while cells, origins and
 * startCells hold the drawn, home and initial rects, indexed as column + columns * row.
 */
package com.nortanor.kidsfractions.lite.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.nortanor.kidsfractions.lite.SoundManager;

import java.util.concurrent.atomic.AtomicIntegerArray;

public class PieceGrid extends PieceController {

	public PieceGrid(Bitmap bitmap, int count, int fixedRow, RectF bounds,
			float scale) {
		super(bitmap, count, bounds, scale);
		// Its field initialiser has already set columns here, and computeColumns picks a divisor
		// of count, so rows is exact.
		rows = count / columns;
		this.fixedRow = fixedRow;
		// This local padding is the top and bottom margin, while PieceGrid.this.padding is the gap
		// each cut opens. Example: height 500, scale 1, 2 rows and a gap of 10 give (500 - 20 -
		// 80) / 2 = 200.
		float padding = 40 * scale;
		cellHeight = (bounds.height() - (PieceGrid.this.padding * rows) - 2*padding) / rows;
		bitmapScale = cellHeight / bitmap.getHeight();
		cellWidth = cellHeight;
		float origin = (bounds.width() - cellWidth * columns) / 2;
		cells = new RectF[count];
		origins = new RectF[count];
		startCells = new RectF[count];
		for(int j=0; j<rows; j++) {
			for(int i=0; i<columns; i++) {
				int ci = i + columns * j;
				cells[ci] = new RectF(bounds.left + origin + i * cellWidth, 
						bounds.top + padding + j*cellHeight,
						bounds.left + origin + cellWidth + i*cellWidth, 
						bounds.top + padding + cellHeight + j*cellHeight);
				// origins is the home slot a cell returns to, and it moves only when cuts open
				// gaps; startCells keeps the first layout for reset.
				origins[ci] = new RectF(cells[ci]);
				startCells[ci] = new RectF(cells[ci]);
			}
		}
		partStates = new AtomicIntegerArray(count);
		roundPaint.setPathEffect(new DashPathEffect(new float[]{cellWidth/12, cellWidth/12}, 0));
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setColor(0xFFFFFFFF);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(1 * scale);
	}
	RectF cells[];
	RectF origins[];
	RectF startCells[];
	int rows;
	int fixedRow;
	/**
	 * Field initialisers run after super() returns, so count is already set here. Up to 4 cells
	 * gives 1 column, up to 8 gives 2, more gives 3, and fewer when that does not divide count, so
	 * every row is full.
	 */
	int columns = computeColumns();
	Paint linePaint;

	private int computeColumns() {
		int c = count <= 4? 1 : (count <=8 ? 2 : 3);
		while (count % c != 0) c--;
		return c;
	}
	
	/**
	 * Draws the inset outline of the home slot, then the bitmap at the current rect, unless the
	 * cell is locked, which leaves an empty frame.
	 */
	private void drawCell(Canvas canvas, Matrix matrix, int index, int state) {
		matrix.setTranslate(origins[index].left + (origins[index].width() - cellWidth ) / 2, origins[index].top);
		matrix.preScale(bitmapScale, bitmapScale);
		canvas.drawRect(origins[index].left + (origins[index].width() - cellWidth) / 2 + 1*scale, 
				origins[index].top + 1*scale, 
				origins[index].right  - (origins[index].width() - cellWidth) / 2 - 1*scale, 
				origins[index].bottom - 1*scale, linePaint);
		if(!isLocked(state)) {
			matrix.setTranslate(cells[index].left + (cells[index].width() - cellWidth ) / 2, cells[index].top);
			matrix.preScale(bitmapScale, bitmapScale);
			canvas.drawBitmap(bitmap, matrix, fillPaint);
		}
	}
	
	// state bits: 1 joined right, 2 joined below, 4 locked, 8 selected
	private void addFlags(int index, int flags) {
		// Locking also sets the right and below bits, so a locked cell counts as cut on both
		// edges.
		int added = flags == 4 ? flags | 1 | 2 : flags;
		partStates.set(index, partStates.get(index) | added);	
	}
	
	private boolean isLocked(int state) {
		return (state & 4) > 0;
	}
	
	private boolean hasLocked() {
		for(int i=0; i<partStates.length(); i++) {
			if(isLocked(partStates.get(i))) {
				return true;
			}
		}
		return false;
	}
	
	private void unlock(int index) {
		// 0xb clears only the lock bit, so an unlocked cell stays cut from its neighbours.
		partStates.set(index, partStates.get(index) & 0xb);
	}
	
	private boolean isJoinedBelow(int state) {
		return (state & 2) > 0;
	} 
	
	private boolean isJoinedRight(int state) {
		return (state & 1) > 0;
	}
	
	private boolean isSelected(int state) {
		return (state & 8) > 0;
	} 
	
	public int countSelected(int keyNum) {
		int count=0;
		for(int j=0; j<rows; j++) {
			for(int i=0; i<columns; i++) {
				int ci = i + columns * j;
				if(isSelected(partStates.get(ci))) count++;
			}
		}
		return count;
	}
	
	private void deselect(int index) {
		partStates.set(index, partStates.get(index) & 7);
	}
	
	private void deselectAll() {
		for(int j=0; j<rows; j++) {
			for(int i=0; i<columns; i++) {
				deselect(i + columns *j);
			}
		}
	}
	
	/**
	 * A depth-first fill that marks the cell before visiting its neighbours, so no cell is entered
	 * twice. It crosses an edge only while that edge's bit is clear. Example: in a 2 by 2 grid
	 * with only column 0 cut, grabbing cell 0 selects cells 0 and 2.
	 */
	protected void selectConnected(int index) {
		addFlags(index, 8);
		int row = index / columns;
		int col = index % columns;
		if(row > 0) {
			int checkIndex = col + (row-1)*columns;
			
			if(!isJoinedBelow(partStates.get(checkIndex)) && !isSelected(partStates.get(checkIndex))) {
				selectConnected(checkIndex);
			}
		}
		if(row < rows - 1) {
			int checkIndex = col + (row+1)*columns;
			if(!isJoinedBelow(partStates.get(index)) && !isSelected(partStates.get(checkIndex)))  {
				selectConnected(checkIndex);
			}
		}
		if(col > 0) {
			int checkIndex = (col - 1)+row*columns;
			if(!isJoinedRight(partStates.get(checkIndex)) && !isSelected(partStates.get(checkIndex)))  {
				selectConnected(checkIndex);
			}
		}
		if(col < columns - 1) {
			int checkIndex = (col + 1) + row*columns;
			if(!isJoinedRight(partStates.get(index)) && !isSelected(partStates.get(checkIndex))) {
				selectConnected(checkIndex);
			}
		}
	}
	
	/**
	 * Returns the first unlocked cell whose current rect holds the point, or -1, in which case
	 * onPress starts a cut line.
	 */
	protected int findCellAt(int x, int y) {
		for(int i=0; i < cells.length; i++) {
			if(cells[i].contains(x, y) && !isLocked(partStates.get(i))) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Vertical lines are excluded before the division. A 45 degree line is neither shallow nor
	 * steep, so it cuts nothing.
	 */
	protected boolean isShallowLine(float startX, float startY, float endX, float endY) {
		return startX != endX 
				&& Math.abs((endY - startY) / (endX - startX)) < 1;
	}
	
	private boolean isRowJoined(int row) {
		for(int col = 0; col < columns; col++) {
			int index = col + columns * row;
			if(!isJoinedBelow(partStates.get(index))) {
				return false;
			}
		}
		return true;
	}
	
	private boolean isColumnJoined(int col) {
		for(int row = 0; row < rows;row++) {
			int index = col + columns * row;
			if(!isJoinedRight(partStates.get(index))) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Returns -1 unless midX lies strictly between the x ends; callers test y >= 0. Example: (0,0)
	 * to (100,50) at midX 40 gives 20.
	 */
	protected float interpolateY(float startX, float startY, float endX, float endY, float midX) {
		if((startX < midX && endX > midX) || (endX < midX && startX > midX)) {
			float m = (endY - startY) / (endX - startX);
			float b = startY - m * startX;
			return m * midX + b;
		}
		return -1;
	}
	
	/**
	 * Returns x on the line at midY, or -1 unless midY lies strictly between the ends, so the y
	 * ends differ; a vertical line gives its own x.
	 */
	protected float interpolateX(float startX, float startY, float endX, float endY, float midY) {
		if((startY < midY && endY > midY) || (endY < midY && startY > midY)) {
			return startX + (midY - startY) * (endX - startX) / (endY - startY);
		}
		return -1;
	}
	
	protected boolean isSteepLine(float startX, float startY, float endX, float endY) {
		return startY != endY 
				&& Math.abs((endX - startX) / (endY - startY)) < 1;
	}
	
	/**
	 * The last row's below bits and the last column's right bits are not needed, so a one-cell
	 * grid is complete at once.
	 */
	private boolean isComplete() {
		for(int j=0; j<rows; j++) {
			for(int i=0; i<columns; i++) {
				int ci = i + columns * j;
				if( (j < rows - 1 && !isJoinedBelow(partStates.get(ci))) ||
					(i < columns - 1 && !isJoinedRight(partStates.get(ci)))) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * For each row whose cell in this column is still uncut on its right, moves the later cells
	 * and their origins right by one gap, then marks the column cut. Cutting the same column again
	 * moves nothing and plays no sound.
	 */
	private void shiftColumn(int col) {
		boolean played = false;
		for(int row = 0; row < rows;row++) {
			for(int i = col + 1; i < columns; i++) {
				int index = i + columns * row;
				int cellIndex = col + columns * row;
				if(!isJoinedRight(partStates.get(cellIndex))) {
					cells[index].left += padding;
					cells[index].right += padding;
					origins[index].left += padding;
					origins[index].right += padding;
					played = true;
				}
			}
		}
		if(played) {
			SoundManager
					.getInstance().playCut();
		}
		for(int row = 0; row < rows;row++) {
			addFlags(col + columns * row, 1);
		}
	}
	
	private void shiftRow(int row) {
		if(row == fixedRow) return;
		boolean played = false;
		for(int up = row + 1; up < rows; up++) {
			for(int right=0; right < columns; right++) {
				int index = right + columns * up;
				int cellIndex = right + columns * row;
				if(!isJoinedBelow(partStates.get(cellIndex))) {
					cells[index].top += padding;
					cells[index].bottom += padding;
					origins[index].top += padding;
					origins[index].bottom += padding;
					played = true;
				}
			}
		}
		if(played) {
			SoundManager
					.getInstance().playCut();
		}
		for(int col = 0; col < columns; col++) {
			addFlags(col + row * columns, 2);
		}
	}
	
	/**
	 * A shallow line is tested where it crosses the vertical centre line. If it lands within a
	 * third of a cell below a row's top edge, it cuts above that row. If it lands within a third
	 * above the bottom edge, it cuts below. Example: cellHeight 90, 20 below row 2's top cuts row 1.
	 */
	protected void handleDrag(float dragEndX, float dragEndY) {
		// The line runs from the press point to the release point and is tested only where it
		// crosses the centre of bounds; a line cannot be both shallow and steep.
		if(isShallowLine(dragEndX, dragEndY, 
				dragX, dragY)) {
			float y = interpolateY(dragEndX, dragEndY,
					dragX, dragY, bounds.centerX());
			if(y >= 0) {
				for(int row = 0; row < rows; row++) {
					int cellIndex = row * columns;
					// Rows are measured by their current rects, which include earlier gaps; row 0
					// has no row above, so a hit just under its top edge is ignored.
					if(y - cells[cellIndex].top > 0 && (y - cells[cellIndex].top < (cellHeight / 3)) && row >= 1) {
						shiftRow(row -1);
					}
					else if(cells[cellIndex].bottom - y > 0 && cells[cellIndex].bottom - y < (cellHeight / 3)) {
						shiftRow(row);
					}
				}
			}
		}
		if(isSteepLine(dragEndX, dragEndY,
				dragX, dragY)) {
			float x = interpolateX(dragEndX, dragEndY,
					dragX, dragY, bounds.centerY());
			if(x >= 0) {
				for(int col = 0; col < columns; col++) {
					if(x - cells[col].left > 0 && (x - cells[col].left < (cellHeight / 3)) && col >= 1) {
						shiftColumn(col-1);
					}
					else if(cells[col].right - x > 0 && cells[col].right - x < (cellHeight / 3)) {
						shiftColumn(col);
					}
				}
			}
		}
	}
	
	/**
	 * The step centres the grabbed cell on (x, y), and since that cell is itself selected, the
	 * whole group moves rigidly with it.
	 */
	protected int moveSelected(int keyNum, int x, int y) {
		int count = 0;
		float delX = x - cells[keyNum].centerX();
		float delY = y - cells[keyNum].centerY();
		for(int j = 0; j < rows; j++) {
			for(int i=0; i<columns; i++) {
				int index = i + columns * j;
				if(isSelected(partStates.get(index))) {
					count++;
					cells[index].offset(delX, delY);
				}
			}
		}
		return count;
	}
	
	@Override
	public void onDrag(int x, int y, int id) {
		if(activePointer == id) {
			if(grabbedIndex > -1) {
				moveSelected(grabbedIndex, x, y);
			}
			// lineEndX and lineEndY hold the end of the drawn cut line. It stops following once
			// everything is cut.
			if(!isComplete()) {
				lineEndX = x;
				lineEndY = y;
			}
		}
	}
	
	@Override
	public int onRelease(int x, int y, int id) {
		if(activePointer == id) {
			activePointer = -1;
			// A grab, or any release once everything is cut, snaps the selected cells home and
			// returns how many are selected; their bits stay set so that release can lock them.
			// Any other gesture is treated as a cut line.
			if(grabbedIndex >= 0 || isComplete()) {
				grabbedIndex = -1;
				restoreSelected();
				return countSelected(grabbedIndex);
			}
			else {
				handleDrag(x, y);
			}
		}
		return -1;
	}

	protected void restoreSelected() {
		for(int j = 0; j < rows; j++) {
			for(int i=0; i<columns; i++) {
				int index = i + columns * j;
				if(isSelected(partStates.get(index))) {
					cells[index].set(origins[index]);
				}
			}
		}
	}

	@Override
	public void release() {
		// Per row, a running offset grows by one gap after each selected cell whose right edge is
		// uncut. Example: cells 0 and 1 selected, 0|1 uncut and 1|2 cut, moves cells 1 and 2 right
		// by one gap. Columns are then handled in the same way, and the selection is locked and
		// cleared.
		for(int j = 0; j < rows; j++) {
			float x = 0;
			for(int i=0; i<columns; i++) {
				int index = i + columns * j;
				origins[index].offset(x, 0);
				cells[index].offset(x, 0);
				if(isSelected(partStates.get(index)) && !isJoinedRight(partStates.get(index))) {
					x+=padding;
				}
			}
		}
		
		for(int i=0; i<columns; i++) {
			float y = 0;
			for(int j = 0; j < rows; j++) {
				int index = i + columns * j;
				origins[index].offset(0, y);
				cells[index].offset(0, y);
				if(isSelected(partStates.get(index)) && !isJoinedBelow(partStates.get(index))) {
					y+=padding;
				}
			}
		}
		for(int j = 0; j < rows; j++) {
			for(int i=0; i<columns; i++) {
				int index = i + columns * j;
				if(isSelected(partStates.get(index))) {
					addFlags(index, 4);
				}
			}
		}
		deselectAll();
	}

	/**
	 * Clears all flags and puts every cell and home slot back to the constructor's layout.
	 */
	@Override
	public void reset() {
		for(int i=0; i<partStates.length(); i++) {
			partStates.set(i, 0);
		}
		for(int i=0; i < cells.length; i++) {
			cells[i].set(startCells[i]);
			origins[i].set(startCells[i]);
		}
	}

	/**
	 * Draws in layers: the resting cells, the dashed guides for cuts still possible, the live cut
	 * line, and the grabbed group last so it stays on top.
	 */
	@Override
	public void draw(Canvas canvas, Matrix matrix) {
		for(int j = 0; j < rows; j++) {
			for(int i=0; i<columns; i++) {
				int index = i + columns * j;
				if(!isSelected(partStates.get(index)) || grabbedIndex < 0)	{
					drawCell(canvas, matrix, index, partStates.get(index));
				}
			}
		}
		if(grabbedIndex < 0) {
			float w = 10 * scale;
			for(int row=0; row<rows; row++) {
				if(row < rows - 1 && !isRowJoined(row) && row != fixedRow) {
					int start = row * columns;
					int end = start + columns - 1;
					canvas.drawLine(cells[start].left - w, cells[start].bottom, 
							cells[end].right + w, cells[start].bottom, 
							roundPaint);
				}
			}
			for(int col=0; col<columns; col++) {
				if(col < columns - 1 && !isColumnJoined(col)) {
					int start = col;
					int end = col + columns * (rows - 1);
					canvas.drawLine(cells[start].right, 
							cells[start].top - w, 
							cells[start].right, 
							cells[end].bottom + w, 
							roundPaint);
				}
			}
		}
		if(isActive()) {
			canvas.drawLine(dragX, dragY, lineEndX, lineEndY, strokePaint);
		}
		for(int j = 0; j < rows; j++) {
			for(int i=0; i<columns; i++) {
				int index = i + columns * j;
				if(grabbedIndex > -1 && isSelected(partStates.get(index)))	{
					drawCell(canvas, matrix, index, partStates.get(index));
				}
			}
		}
	}
	
	/**
	 * Claims the pointer for any press inside bounds; a press on an unlocked cell replaces the
	 * selection with that cell's connected piece, and the cut line starts at zero length.
	 */
	@Override
	public boolean onPress(int x, int y, int id) {
		if(activePointer < 0 && bounds.contains(x, y)) {
			activePointer = id;
			grabbedIndex = findCellAt(x, y);
			if(grabbedIndex > -1) {
				deselectAll();
				selectConnected(grabbedIndex);
			}
			dragX = x;
			dragY = y;
			lineEndX = x;
			lineEndY = y;
			return true;
		}
		return false;
	}

	/**
	 * A touch on the first locked cell whose home slot holds the point unlocks that cell and
	 * redraws it there.
	 */
	@Override
	public boolean containsPoint(float x, float y) {
		if(bounds.contains(x, y) && hasLocked()) {
			for(int i = 0; i < origins.length; i++) {
				if(origins[i].contains(x, y) && isLocked(partStates.get(i))) {
					unlock(i);
					cells[i].set(origins[i]);
					return true;
				}
			}
		}
		return false;
	}

}
