/*
 * Lays out one or more columns of stacked slots, lets a swipe across a column cut it between two
 * slots, and lets a press drag a connected run of uncut slots as one piece. Each slot's state
 * lives in partStates at index column * count + slot as a bit mask: bit 1 marks a cut below the
 * slot and bit 2 marks the slot as locked, so its piece is no longer drawn over its stamp. onPress
 * picks the run under the finger or starts a cut, and onDrag moves that run and the cut stroke.
 * onRelease applies the cut through checkCrossings or snaps the run back, and returns the run's
 * length. release locks the run still held in grabbedIndex, containsPoint unlocks a tapped locked
 * slot, and reset restores the starting layout.
 */
package com.nortanor.kidsfractions.lite.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.concurrent.atomic.AtomicIntegerArray;

import com.nortanor.kidsfractions.lite.SoundManager;
import com.nortanor.kidsfractions.lite.model.Fraction;

public class SlotBoard extends PieceController {
    /**
     * Factors that scale the part bitmap to partWidth by partHeight; the stamp is drawn with the
     * same factors.
     */
    float scaleX, scaleY;
    Bitmap stampImage;
    /**
     * Current position of each piece; it moves while the piece is dragged.
     */
    RectF[][] cellBounds;
    /**
     * The layout as built by the constructor, copied back by reset to undo drags and the gaps
     * opened by cuts.
     */
    RectF[][] resetBounds;
    /**
     * Home position of each piece, where its stamp is drawn; cuts shift it down, drags do not.
     */
    RectF[][] startBounds;
    int columns;
    Fraction model;
    /**
     * A slot that is never cut or guided: checkCrossings compares it with the slot within a
     * column, draw with the combined position.
     */
    private int lockedSlot;
    /**
     * Height of the gap each cut opens between two slots.
     */
    float partWidth, partHeight, offset = padding;

    @Override
    public boolean containsPoint(float x, float y) {
        // Only locked slots react to a tap, so the scan is skipped when none are locked.
        if (!bounds.contains(x, y)) return false;
        if (hasLocked() == false) return false;
        for (int c = 0; c < columns; c++) {
            for (int i = 0; i < count; i++) {
                if (startBounds[c][i].contains(x, y)) {
                    // Tapping the home position of a locked slot unlocks just that slot; clearFlag
                    // keeps bit 1, so its cut stays.
                    int pos = (count * c) + i;
                    if (isLocked(partStates.get(pos))) {
                        clearFlag(pos);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public SlotBoard(Bitmap part, Bitmap stamp, Fraction selModel,
                     int pleatSize, int lockedSlot,
                     int columns, RectF bounds, float density) {
        super(part, selModel.denominator, bounds, density);
        model = selModel.copy();
        // After scaling, model.whole decides how many leading columns are left out of cutting and
        // guide lines.
        model.scale(pleatSize);
        this.columns = columns;
        // Space for every gap a cut can open is reserved up front; with a height of 400, count 4
        // and offset 10, 30 is reserved and partHeight is 92.5.
        float partSpacing = offset * (count - 1);
        partHeight = ((bounds.height() - partSpacing)/(count));
        scaleY = partHeight / part.getHeight();
        // Each column is four piece widths wide, and a piece is never wider than a third of its
        // height.
        partWidth = Math.min(bounds.width()/(columns * 4), partHeight/3);
        scaleX = partWidth / part.getWidth();
        // Margin that centres all columns: width 480, 2 columns and partWidth 40 leave (480 - 320)
        // / 2 = 80 on each side.
        float clipSpacing = (bounds.width() - (partWidth * 4 * columns))/2f;
        cellBounds = new RectF[columns][count];
        startBounds = new RectF[columns][count];
        resetBounds = new RectF[columns][count];
        for (int c = 0 ; c < columns; c++) {
            for (int i = 0; i < count; i++) {
                // A cell spans from 1.5 to 3.5 piece widths into its column, two widths centred,
                // and cells start stacked with no gap.
                cellBounds[c][i] = new RectF(bounds.left + clipSpacing + (partWidth * 1.5f),
                        bounds.top + (i * partHeight),
                        bounds.left + clipSpacing + (partWidth * 3.5f),
                        bounds.top + ((i + 1) * partHeight));
                // Separate copies, so offsetting one array's rectangle leaves the other two
                // unchanged.
                startBounds[c][i] = new RectF(cellBounds[c][i]);
                resetBounds[c][i] = new RectF(cellBounds[c][i]);
            }
            clipSpacing += 4 * partWidth;
        }
        // One state per slot, column by column.
        this.partStates = new AtomicIntegerArray(count * columns);
        // the bottom slot of each column starts filled
        for (int i = 0; i < columns; i++) setFlag((i * count) + (count - 1), 1);
        stampImage = stamp;
        this.lockedSlot = lockedSlot;
        // Dash and gap are each a third of a piece width, for the guide lines under uncut slots.
        roundPaint.setPathEffect(new DashPathEffect(new float[]{partWidth/3, partWidth/3}, 0));
    }

    private void drawSlot(Canvas canvas, Matrix matrix, int c, int i,  float slide, int pos) {
        // The stamp always sits at the home position, centred across the cell; draw passes a slide
        // of zero.
        matrix.setTranslate(startBounds[c][i].left + (startBounds[c][i].width() - partWidth)/2,
                startBounds[c][i].top + slide);
        matrix.preScale(scaleX, scaleY);
        canvas.drawBitmap(stampImage, matrix, fillPaint);
        // The last argument is the slot's state, not its index; a locked slot shows only its
        // stamp.
        if (!isLocked(pos)) {
            matrix.setTranslate(cellBounds[c][i].left + (cellBounds[c][i].width() - partWidth)/2,
                    cellBounds[c][i].top + slide);
            matrix.preScale(scaleX, scaleY);
            canvas.drawBitmap(bitmap, matrix, fillPaint);
        }
    }

    private void setFlag(int pos, int fill) {
        int state = partStates.get(pos);
        partStates.set(pos, state | fill);
    }

    private void clearFlag(int pos) {
        int state = partStates.get(pos);
        // Masking with 5 clears bit 2 and keeps bits 1 and 4.
        partStates.set(pos, state & 5);
    }

    private boolean isLocked(int state) {
        return ((state & 2) > 0);
    }

    private boolean isFilled(int state) {
        return ((state & 1) > 0);
    }

    /**
     * Returns the combined index of the unlocked slot whose current cell holds the point; a locked
     * slot gives -1, so a press on it starts a cut like a press on empty space.
     */
    protected int slotAt(int x, int y) {
        for (int c = 0 ; c < columns; c++) {
            for (int i = 0; i < count; i++) {
                if (cellBounds[c][i].contains(x, y)) {
                    int pos = (count * c) + i;
                    boolean lock = isLocked(partStates.get(pos));
                    if (lock) return -1;
                    return pos;
                }
            }
        }
        return -1;
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix) {
        for (int c = 0 ; c < columns; c++) {
            for (int i = 0; i < count; i++) {
                int pos = (count * c) + i;
                drawSlot(canvas, matrix, c, i, 0f, partStates.get(pos));
            }
        }
        for (int c = 0 ; c < columns; c++) {
            // Stops before the bottom slot, which is always cut.
            for (int i = 0; i < count - 1; i++) {
                int pos = (c * count) + i;
                // Guides appear only in columns from model.whole on, under an uncut slot whose own
                // piece and the piece below are both present.
                if ((c > model.whole - 1) &&
                        (pos != lockedSlot) && (isFilled(partStates.get(pos)) == false)
                        && (isLocked(partStates.get(pos)) == false)
                        && (isLocked(partStates.get(pos + 1)) == false)) {
                    canvas.drawLine(cellBounds[c][i].centerX() - (partWidth * 1.5f),
                                    cellBounds[c][i].bottom + 0f,
                                    cellBounds[c][i].centerX() + (partWidth * 1.5f),
                                    cellBounds[c][i].bottom + 0f,
                                    roundPaint);
                }
            }
        }
        // During a press, lineEndX and lineEndY hold the current x and y, so this draws the
        // stroke from the press point.
        if (isActive()) {
            canvas.drawLine(dragX, dragY, lineEndX, lineEndY, strokePaint);
        }
    }

    protected boolean isNotNearVertical(float x, float y, float lastX, float lastY) {
        // The x check prevents division by zero; a ratio under 10 rejects strokes steeper than
        // about 84 degrees.
        return (x != lastX && Math.abs((lastY - y) / (lastX - x)) < 10);
    }

    @Override
    public boolean onPress(int x, int y, int pointerNum) {
        // Only one pointer at a time owns a gesture.
        if ((activePointer < 0) && bounds.contains(x, y)) {
            activePointer = pointerNum;
            // A press on no slot leaves grabbedIndex at -1, which turns the gesture into a cut.
            grabbedIndex = slotAt(x, y);
            dragX = x;
            dragY = y;
            lineEndX = x;
            lineEndY = y;
            return true;
        }
        return false;
    }

    /**
     * @return the y value where the line (x1,y1) -> (x2,y2)
     * crosses a particular x value, or -1 if it doesn't
     */
    protected float lineYAt(float x1, float y1, float x2, float y2, float x) {
        // Both comparisons are strict, so a stroke ending exactly at x, or a vertical one, gives
        // -1.
        boolean valid = (x1 > x && x2 < x) || (x2 > x && x1 < x);
        if (valid) {
            float relSlope = (y2 - y1)/(x2 - x1);
            // Point-slope form: from (0,0) to (10,20) at x = 5 the slope is 2 and the result is
            // 10.
            return relSlope * x + (y1 - relSlope * x1);
        } else return -1;
    }

    /**
     * Length of the run holding pos: walk up while the slot above is uncut and unlocked, then down
     * while the current slot is uncut and the next unlocked. Bottom slots always keep bit 1, so a
     * run never crosses into another column. With count 4 and a cut under slot 1, pos 2 gives 2
     * (slots 2 and 3).
     */
    public int spanFrom(int pos) {
        //not active
        if (pos < 0) return 0;
        int lock = pos;
        int span = 1;
        while (lock > 0) {
            if (isFilled(partStates.get(lock - 1)) ||
                    isLocked(partStates.get(lock -1))) break;
            lock--;
            span++;
        }
        while (pos < partStates.length() - 1) {
            if (isFilled(partStates.get(pos)) || (isLocked(partStates.get(pos + 1)))) break;
            pos++;
            span++;
        }

        return span;
    }

    private boolean allFilled() {
        // Every slot of the columns that can be cut; each bottom slot starts filled.
        for (int i = Math.max(model.whole, 0) * count; i < partStates.length(); i++) {
            if (isFilled(partStates.get(i)) || (isLocked(partStates.get(i)))) continue;
            else return false;
        }
        return true;
    }

    private boolean hasLocked() {
        for (int i = 0; i < partStates.length(); i++) {
            if (isLocked(partStates.get(i))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void reset() {
        for (int i = 0; i < partStates.length(); i++) {
            // Every state is zeroed, then the bottom slots are marked cut again, as in the
            // constructor.
            partStates.set(i, 0);
        }
        for (int i = 0; i < columns; i++) setFlag((i * count) + count - 1, 1);
        for (int c = 0 ; c < columns; c++) {
            for (int i = 0; i < count; i++) {
                cellBounds[c][i].set(resetBounds[c][i]);
                startBounds[c][i].set(resetBounds[c][i]);
            }
        }
    }

    /**
     * Moves the grabbed cell so its centre lands on (x, y) and carries the cells of its run by the
     * same offset, with the run walked as in spanFrom; the offset is measured from the cell's
     * current centre, so repeated calls follow the finger.
     */
    protected int shiftColumn(int lockEntry, int x, int y) {
        int column = grabbedIndex / count;
        int slot = grabbedIndex % count;
        float xOffset = x - cellBounds[column][slot].centerX();
        float yOffset = y - cellBounds[column][slot].centerY();
        cellBounds[column][slot].offset(xOffset, yOffset);
        int span = 1;
        for (int shift = slot; shift > 0; shift--) {
            int prev = (count * column) + shift;
            if (isFilled(partStates.get(prev - 1))) break;
            if (isLocked(partStates.get(prev - 1))) break;
            cellBounds[column][shift - 1].offset(xOffset, yOffset);
            span++;
        }
        for (int shift = slot; shift < count - 1; shift++) {
            int pos = (count * column) + shift;
            if (isFilled(partStates.get(pos))) break;
            if (isLocked(partStates.get(pos + 1))) break;
            cellBounds[column][shift + 1].offset(xOffset, yOffset);
            span++;
        }
        return span;
    }

    @Override
    public void release() {
        // Locks every slot of the grabbed run, found by the same walks as spanFrom, and then drops
        // the grab.
        if (grabbedIndex >= 0) {
            int p = grabbedIndex;
            int end = grabbedIndex;
            while (end > 0) {
                if (isFilled(partStates.get(end - 1)) ||
                isLocked(partStates.get(end - 1))) {
                    break;
                }
                end--;
            }
            int last = p;
            while (last < partStates.length() - 1) {
                if (isFilled(partStates.get(p)) || (isLocked(partStates.get(p + 1)))) {
                    break;
                }
                p++;
                last = p;
            }
            for (p = end; p <= last; p++) {
                setFlag(p, 2);
            }

            grabbedIndex = -1;
        }
    }

    protected void checkCrossings(float x, float y) {
        // Columns before model.whole are never cut.
        int first = Math.max(model.whole, 0);
        for (int column = first; column < columns; column++) {
            int slot = -1;
            // Height where the stroke from the press point crosses the column's centre line, or -1
            // if it is near vertical or does not reach that line.
            float cross = isNotNearVertical(x, y, dragX, dragY)?
                    lineYAt(x, y, dragX, dragY, cellBounds[column][0].centerX()):-1;
            if (cross >= 0) {
                for (int i = 0; i < count; i++) {
                    // A crossing within a third of a slot height of a boundary picks the slot
                    // above it: with partHeight 90 and slot 2's top at 180, a crossing at 200 or
                    // at 170 picks slot 1.
                    if (cross - cellBounds[column][i].top > 0 &&
                            (cross - cellBounds[column][i].top) < (partHeight/3f) && i >= 1) {
                        slot = i - 1;
                    } else if (cellBounds[column][i].bottom - cross > 0 &&
                            (cellBounds[column][i].bottom - cross) < (partHeight/3f)) {
                        slot = i;
                    }
                }
                if (slot != lockedSlot) {
                    int pos = (count * column) + slot;
                    // slot is checked before pos is used, so a miss never reads a negative index.
                    if (slot > -1 && (isFilled(partStates.get(pos)) == false)
                            && (isLocked(partStates.get(pos)) == false)) {
                        setFlag(pos, 1);
                        SoundManager.getInstance().playCut();
                        // Every slot below the cut moves down by offset, home and current
                        // positions alike, to show the gap.
                        for (int j = slot + 1; j < count; j++) {
                            startBounds[column][j].offset(0f, offset);
                            cellBounds[column][j].offset(0f, offset);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the grabbed run to its home positions, walking it as shiftColumn does.
     */
    protected void restorePending() {
        if (grabbedIndex >= 0) {
            int column = grabbedIndex / count;
            int slot = grabbedIndex % count;
            cellBounds[column][slot].set(startBounds[column][slot]);
            for (int shift = slot;shift  > 0; shift--) {
                int pos = (count * column) + shift;
                if (isFilled(partStates.get(pos - 1))) break;
                // The upward walk stops at a cut or at a state of exactly 2.
                if (partStates.get(pos - 1) == 2) break;
                cellBounds[column][shift - 1].set(startBounds[column][shift - 1]);
            }
            for (int shift = slot;shift  < count - 1; shift++) {
                int pos = (count * column) + shift;
                if (isFilled(partStates.get(pos))) break;
                if (isLocked(partStates.get(pos))) break;
                cellBounds[column][shift + 1].set(startBounds[column][shift + 1]);
            }
        }
    }

    @Override
    public void onDrag(int x, int y, int pointerNum) {
        if (activePointer == pointerNum) {
            if (grabbedIndex > -1) {
                shiftColumn(grabbedIndex, x, y);
            }
            // Once every cuttable slot is cut or locked, the stroke end stops following the
            // finger.
            if (!allFilled()) {
                lineEndX = x;
                lineEndY = y;
            }
        }
    }

    @Override
    public int onRelease(int x, int y, int pointerNum) {
        if (activePointer == pointerNum) {
            activePointer = -1;
            if (grabbedIndex < 0) {
                checkCrossings(x, y);//no piece was dragged: treat the gesture as a cut
            }
            // A dragged run always snaps home on lift.
            restorePending();
            // grabbedIndex is left set here, so spanFrom can measure the run; when nothing was
            // grabbed it returns 0.
            return spanFrom(grabbedIndex);
        }
        return -1;
    }
}
