/*
 * Draws a fraction as a wheel of denominator segments that a finger can fling or a button can
 * spin, with the highlighted segments outlined by a trail of blinking dots. Touch handlers record
 * the angle at touch-down; on leaving the wheel or lifting, startFling turns the swept angle and
 * the drag time summed by update into spinSpeed and spinDirection. update must run each frame: it
 * advances the blinking, the drag timing and the decaying spin, and through rotateBy rebuilds the
 * outline path that draw traces. Segment angles follow the Canvas convention of degrees clockwise
 * from three o'clock, while angleOf measures clockwise from twelve.
 */
package com.nortanor.kidsfractions.lite.display;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.nortanor.kidsfractions.lite.SoundManager;
import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.model.FractionParts;

public class SpinWheel {
    /**
     * A box narrower and taller than the wheel, used to place the background, the top image and
     * the label.
     */
    RectF outerBounds;
    PathMeasure measure;
    Path wheelPath;
    float density;
    /**
     * Whole degrees added to every segment's angle.
     */
    int rotation;
    public FractionParts data;
    /**
     * Id of the pointer that owns the wheel, or -1 when none does.
     */
    volatile int activePointer = -1;
    volatile boolean dragging = false;
    Paint fillPaint;
    Paint ringPaint;
    Paint linePaint;
    Paint shaderPaint;
    public boolean clockwise;
    RectF innerBounds;
    RectF labelBounds;
    RectF bounds;
    GradientButton labelButton;
    /**
     * Drag time summed by update; -1 when no drag is in progress.
     */
    volatile float dragTime = -1;
    Bitmap pointerImage;
    Bitmap centerImage;
    Bitmap tailImage;
    Bitmap background;
    /**
     * Taken from data.sizes; a marked segment is drawn merged with the next one, with no divider
     * and a shared colour.
     */
    public int[] markedSegments;
    volatile boolean spinning = false;
    /**
     * Bearing from angleOf at touch-down.
     */
    volatile int touchAngle;
    volatile float spinSpeed = 0;
    volatile int spinDirection = 1;
    volatile float blinkTimer;
    volatile boolean blinkOn = false;
    Paint textPaint;
    private static final int HIGHLIGHTED_SEGMENT = 0xFF008033;

    private boolean isSegmentHighlighted(int index) {
        // A non-empty shares list decides alone; without one, the first numerator segments are
        // highlighted.
        if (data.shares != null && data.shares.length != 0) {
            for (int i = 0; i < data.shares.length; i++) {
                if (data.shares[i] == index) return true;
            }
            return false;
        }
        return (index < data.numerator);
    }

    private float normalizeAngle(float angleDegrees) {
        while (angleDegrees >= 360) {
            angleDegrees -= 360;
        }
        while (angleDegrees < 0) {
            angleDegrees += 360;
        }
        return angleDegrees;
    }

    /**
     * Counts the consecutive indices from num found in shares: for shares {1, 2, 3, 5} and num 1,
     * it gives 3 and stops at 5.
     */
    private int segmentSpan(int num) {
        int span = 1;
        if (data.shares != null && data.shares.length != 0) {
            int last = num;
            for (int i = 0; i < data.shares.length; i++) {
                if (data.shares[i] > last) {
                    if (data.shares[i] == (last + 1)) {
                        span++;
                        last = data.shares[i];
                    } else {
                        break;
                    }
                }
            }
        } else {
            // Without shares the highlighted block is 0 to numerator - 1, and rebuildPath asks
            // only at 0.
            span = data.numerator;
        }
        return span;
    }

    private int angleOf(int x, int y) {
        // The y difference is reversed because screen y grows downward.
        double atan = Math.atan2(bounds.centerY() - y, x - bounds.centerX());
        // A point to the right of centre has an atan2 of 0 and a bearing of 90; a point straight
        // above gives 0.
        int degrees = 90 - (int) Math.round(Math.toDegrees(atan));

        while (degrees < 0) {
            degrees += 360;
        }
        return degrees % 360;
    }

    private int angularDistance(int angle1, int angle2) {
        // Shortest way round, 0 to 180: for 350 and 10, 340 becomes 20.
        int diff = Math.abs(angle1 - angle2) % 360;

        if (diff > 180) return 360 - diff;
        return diff;
    }

    public SpinWheel(Bitmap bg, Bitmap face, Bitmap pointer, Bitmap tail, RectF bounds,
                     Fraction fraction, int startRotation, boolean clockwise, float density) {
        this.bounds = bounds;
        innerBounds = new RectF(bounds.left + (8 * density), bounds.top + (8 * density),
                bounds.right - (8 * density), bounds.bottom - (8 * density));
        // outerBounds is narrowed by a quarter of the width on each side and stretched past the
        // wheel above and below.
        float expansion = (bounds.width() / 4);
        outerBounds = new RectF(bounds.left + expansion, bounds.top - expansion + (18 * density),
                bounds.right - expansion, bounds.bottom + expansion + (42 * density));
        float labelSize = 60 * density;
        // A 60dp label, 8dp wider on each side, sitting on the bottom edge of outerBounds.
        labelBounds = new RectF(bounds.centerX() - (labelSize / 2) - (8f * density),
                outerBounds.bottom - labelSize + (2f * density),
                bounds.centerX() + (labelSize / 2) + (8f * density),
                outerBounds.bottom);
        this.background = bg;
        this.centerImage = face;
        this.pointerImage = pointer;
        this.tailImage = tail;
        this.density = density;
        this.rotation = startRotation;
        // The fraction must be a FractionParts, or the cast throws ClassCastException.
        data = (FractionParts) fraction;
        this.clockwise = clockwise;
        markedSegments = data.sizes;
        wheelPath = new Path();
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(0xFFC8AB37);

        shaderPaint = new Paint();
        shaderPaint.setStyle(Paint.Style.STROKE);
        shaderPaint.setAntiAlias(true);
        BitmapShader shader = new BitmapShader(tail, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        shaderPaint.setShader(shader);
        ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setColor(0xFFFFCC00);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(1 * density);
        linePaint.setColor(0xFFFF0000);

        textPaint = new Paint();
        textPaint.setColor(0xFFFFEEAA);

        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.SANS_SERIF);
        textPaint.setTextSize(10 * density);

        // outline of the highlighted segments, traced by the blinking dots
        rebuildPath();

        labelButton = new RedGradientButton(data);
        labelButton.setBounds(labelBounds, density);
    }

    private void rotateBy(float amount) {
        float old = this.rotation;
        // The new angle is truncated to whole degrees.
        this.rotation = (int) normalizeAngle(this.rotation + (spinSpeed * (amount) * spinDirection));
        float angleStep = 360f / data.denominator;
        // play a tick whenever the middle of a segment is passed
        if (((this.rotation % angleStep) >= (angleStep / 2f)) && ((old % angleStep) < (angleStep / 2f))) {
            SoundManager.getInstance().playDrum();
		}
        rebuildPath();
    }

    private boolean isMarked(int segment) {
        if ((markedSegments == null) || (segment < 0) || (segment > data.denominator)) return false;
        for (int i = 0; i < markedSegments.length; i++) {
            if (markedSegments[i] == segment) return true;
        }
        return false;
    }

    private void settleSpin() {
        // Integer division here, so 7 segments give 51 rather than 51.43.
        float angleStep = 360 / data.denominator;
        if (clockwise) {

            // The spin stops once it comes within 10 degrees of the rest angle for its direction.
            if (angularDistance(rotation, (int) (270f - angleStep)) < 10) spinning = false;
        } else if (angularDistance(rotation, (int) (90f - angleStep)) < 10) spinning = false;
    }

    private void rebuildPath() {
        wheelPath.reset();
        wheelPath.moveTo(bounds.centerX(), bounds.centerY());
        float angleStep = 360f / data.denominator;
        for (int i = 0; i < data.denominator; i++) {
            if (isSegmentHighlighted(i)) {
                //draw segment
                int span = segmentSpan(i);
                // arcTo without forceMoveTo joins the arc to the current point, so each
                // highlighted run becomes a wedge outline through the centre.
                wheelPath.arcTo(innerBounds, (angleStep / 2f) + rotation + (i * angleStep), (angleStep * span));
                wheelPath.lineTo(bounds.centerX(), bounds.centerY());
                // Skips the rest of the run just outlined.
                i += (span - 1);
            }
        }
        // A new measure is needed because the path has changed.
        measure = new PathMeasure(wheelPath, false);
    }

    public boolean isClockwise() {
        return clockwise;
    }

    /**
     * Update internal state to reflect the elapsed time (delta)
     *
     * @param delta Time since the last update()
     * @return If animation is in progress.
     */
    public boolean update(float delta) {
        blinkTimer += delta;

        // The blink period equals the fraction's decimal value, in delta's units: a half toggles
        // every 0.5.
        if (blinkTimer > data.decimalValue()) {
            blinkOn = !blinkOn;
            blinkTimer = 0;
        }
        if (activePointer > -1 && dragging) {
            // dragTime holds elapsed drag time; startFling divides the swept angle by it.
            dragTime += delta;
        }
        if (spinning) {
            // Speed falls by 250dp per unit of delta; rotation advances only while it stays
            // positive.
            spinSpeed = spinSpeed - (250f * delta * density);
            if (spinSpeed > 0) {
                rotateBy(delta);
                // Below 200dp, settleSpin may stop the wheel early near its rest angle.
                if (spinSpeed < 200f * density) {
                    settleSpin();
                }
            } else {
                spinning = false;
            }
        }
        return spinning;
    }

    public void draw(Canvas canvas, Matrix matrix) {
        matrix.setTranslate(outerBounds.left, outerBounds.top);
        canvas.drawBitmap(background, matrix, null);

        fillPaint.setColor(0xFFC8AB37);
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.height() / 2, fillPaint);
        float centerX = bounds.centerX();
        float centerY = bounds.centerY();

        int colorIndex = 0;
        float angleStep = 360f / data.denominator;
        boolean lastMarked = false;
        for (int i = 0; i < data.denominator; i++) {
            // Start angle of segment i.
            float angle = ((i * angleStep) + (angleStep / 2f)) + rotation;
            // cos(90 + a) is -sin(a) and sin(90 + a) is cos(a), so the point lies 3dp inside the
            // rim at the Canvas angle a.
            float ty = (float) (centerY - ((bounds.width() / 2) - (3 * density)) * Math.cos(Math.toRadians(90 + angle)));
            float tx = (float) (centerX + ((bounds.width() / 2) - (3 * density)) * Math.sin(Math.toRadians(90 + angle)));
            if (isSegmentHighlighted(i)) {
                fillPaint.setColor(HIGHLIGHTED_SEGMENT);
            } else {
                // Non-highlighted segments cycle three colours; the index advances only after
                // unmarked segments, so a marked segment and the one after it share a colour.
                if (colorIndex % 3 == 0) {
                    fillPaint.setColor(0xFFFFAAEE);
                } else if (colorIndex % 3 == 1) {
                    fillPaint.setColor(0xFFFFEEAA);
                } else {
                    fillPaint.setColor(0xFFAAEEFF);
                }
            }

            canvas.drawArc(innerBounds, angle, angleStep, true, fillPaint);
            // A red radius marks where a highlighted segment begins, unless it is merged with the
            // marked segment before it.
            if (isSegmentHighlighted(i) && lastMarked == false) {
                canvas.drawLine(centerX, centerY, tx, ty, linePaint);
            }
            // Boundary dot and pointer image, left out after a marked segment.
            if (lastMarked == false) {
                fillPaint.setColor(0xFF2B2200);
                canvas.drawCircle(tx, ty, 3 * density, fillPaint);
                matrix.setTranslate(tx - (2.5f * density), ty - (2.5f * density));
                canvas.drawBitmap(pointerImage, matrix, null);
            }
            if (isMarked(i) == false) {
                colorIndex++;
                lastMarked = false;
            } else {
                lastMarked = true;
            }
		}
        canvas.drawCircle(innerBounds.centerX(), innerBounds.centerY(), innerBounds.height() / 2, ringPaint);

        // dots along the highlighted outline, shifted by half a step to blink
        float startAt = 0;
        float stepAt = 5 * density;
        // Shifting the dots by half their 5dp spacing on alternate blinks makes them seem to move.
        if (blinkOn) {
            startAt += stepAt / 2;
        }
        float length = measure.getLength();
        float[] points = {0, 0};
        for (float position = startAt; position < length;
             position += stepAt) {
            measure.getPosTan(position, points, null);
            matrix.setTranslate(points[0] - (tailImage.getWidth() / 2),
                    points[1] - (tailImage.getHeight() / 2));
            canvas.drawBitmap(tailImage, matrix, null);
        }
        matrix.setTranslate(outerBounds.left + (outerBounds.width() - centerImage.getWidth()) / 2,
                outerBounds.top + 3 * density);
        canvas.drawBitmap(centerImage, matrix, null);
        matrix.setTranslate(bounds.centerX() - (pointerImage.getWidth() / 2),
                bounds.centerY() - (pointerImage.getHeight() / 2));
        canvas.drawBitmap(pointerImage, matrix, null);
        labelButton.draw(canvas, matrix);
    }

    /**
     * Only one pointer at a time owns the wheel; other touches, or touches outside bounds, go to
     * labelButton.
     */
    public boolean onTouchDown(int x, int y, int pointerNum) {
        // dragTime starts at zero so update can sum it.
        if ((activePointer < 0) && bounds.contains(x, y)) {
            dragging = true;
            activePointer = pointerNum;
            touchAngle = angleOf(x, y);
            dragTime = 0;
        } else {
            return labelButton.touchDown(x, y, pointerNum);
        }
        return true;
    }

    public void startFling(int x, int y) {
        activePointer = -1;
        dragging = false;
        // Wrapped into -180 to 180: a drag from 350 to 10 sweeps 20, not -340.
        int angleDiff = angleOf(x, y) - touchAngle;
        if (angleDiff > 180) {
            angleDiff -= 360;
        }
        if (angleDiff < -180) {
            angleDiff += 360;
        }
        // Twice the swept angle per unit of drag time: 90 degrees in 0.5 at density 1 gives 360,
        // enough to spin, since spinning needs more than 250dp.
        spinSpeed = Math.abs(angleDiff * 2 * density / dragTime);
        if (spinSpeed > 250 * density) {
            spinning = true;
        }
        // Capped at 2000dp.
        if (spinSpeed > (2000 * density)) {
            spinSpeed = 2000 * density;
        }
        if (angleDiff < 0) {
            spinDirection = -1;
        } else {
            spinDirection = 1;
        }


        dragTime = -1;
        touchAngle = 0;
    }

    public void onTouchMove(int x, int y, int pointerNum) {
        // Leaving the wheel mid-drag flings at once, so onTouchUp then finds dragging false.
        if ((activePointer == pointerNum) && dragging && !bounds.contains(x, y)) {
            startFling(x, y);
		}
    }

    public void stopSpin() {
        spinning = false;
    }

    public boolean isSpinning() {
        return spinning;
    }

    public boolean onTouchUp(int x, int y, int pointerNum) {
        if (activePointer == pointerNum) {
            if (dragging) {
                startFling(x, y);
            }
            activePointer = -1;
            dragging = false;
        } else if (labelButton.touchUp(x, y, pointerNum)) {
            // A press released on the label spins the wheel forward at a fixed 1000dp.
            spinSpeed = 1000f * density;
            spinning = true;
            spinDirection = 1;
        } else {
            return false;
        }
        return true;
    }
}
