package com.nortanor.kidsfractions.lite.partition;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.nortanor.kidsfractions.lite.AppDriver;
import com.nortanor.kidsfractions.lite.display.BarRenderer;
import com.nortanor.kidsfractions.lite.display.FractionWidget;
import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.model.Segment;
import com.nortanor.kidsfractions.lite.shapes.DashedArrow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules the shape screens rest on, with each shape laid out as the screens do it: in
 * (90, 70, 390, 230) at scale 1.
 */
@RunWith(RobolectricTestRunner.class)
public class ShapeRulesTest {

	static <T extends FractionWidget> T laidOut(T shape) {
		shape.setBounds(new RectF(90, 70, 390, 230), 1);
		return shape;
	}

	/** A stroke from one point to another, as a drag gives it. */
	static boolean line(FractionWidget w, PointF from, PointF to) {
		w.touchDown((int) from.x, (int) from.y, 0);
		w.touchMove((int) to.x, (int) to.y, 0);
		return w.touchUp(Math.round(to.x), Math.round(to.y), 0);
	}

	/** A tap on the point with the bucket of the colour; 0 is the eraser. */
	static void colour(FractionWidget w, PointF p, int colour) {
		w.touchDown((int) p.x, (int) p.y, 0);
		w.touchUp((int) p.x, (int) p.y, 0);
		w.setSelectedValue(colour);
	}

	static PointF inside(PointF[] corners) {
		PointF c = new PointF();
		for (PointF p : corners) {
			c.x += p.x / corners.length;
			c.y += p.y / corners.length;
		}
		return c;
	}

	@Test
	public void theDivisionEditorsAcceptTheirSplitOnly() {
		// every spoke of a circle in three, none missing; a wrong answer clears them
		CircleDivisionEditor circle = laidOut(new CircleDivisionEditor(new Fraction(1, 3)));
		PointF[] h = circle.handles;
		line(circle, h[0], h[1]);
		line(circle, h[0], h[2]);
		assertFalse(circle.isCorrect());
		line(circle, h[0], h[3]);
		assertTrue(circle.isCorrect());
		circle.reset();
		assertFalse(circle.isCorrect());
		// a line through the centre is both spokes of a halved circle
		CircleDivisionEditor half = laidOut(new CircleDivisionEditor(new Fraction(1, 2)));
		line(half, half.handles[1], half.handles[2]);
		assertTrue(half.isCorrect());
		// the strip of five triangles: its four inner edges, while its frame takes no line
		TriangleDivisionEditor strip = laidOut(new TriangleDivisionEditor(new Fraction(1, 5)));
		assertFalse(line(strip, strip.vertices[0][0], strip.vertices[0][1]));
		assertEquals(4, strip.segments.answerLines.size());
		for (Segment s : strip.segments.answerLines)
			assertTrue(line(strip, new PointF(s.x1, s.y1), new PointF(s.x2, s.y2)));
		assertTrue(strip.isCorrect());
		// two spokes a third apart, filling the sector between them
		FractionPiece third = laidOut(new FractionPiece(new Fraction(1, 3), 1));
		line(third, third.handles[0], third.handles[3]);
		line(third, third.handles[0], third.handles[1]);
		assertTrue(third.isCorrect());
		assertEquals(2, third.selectedSegment);
		// two spokes two fifths apart round the pentagon, not one fifth
		RepeatedPolygonShape pentagon = laidOut(new RepeatedPolygonShape(new Fraction(2, 5), 5, 2));
		line(pentagon, pentagon.points[0], pentagon.points[2]);
		line(pentagon, pentagon.points[0], pentagon.points[3]);
		assertFalse(pentagon.isCorrect());
		pentagon.reset();
		line(pentagon, pentagon.points[0], pentagon.points[2]);
		line(pentagon, pentagon.points[0], pentagon.points[4]);
		assertTrue(pentagon.isCorrect());
		assertEquals(1, pentagon.highlightIndex);
	}

	@Test
	public void theTouchShapesCountTheirColouredParts() {
		// a quarter of the circle, then two, then one again with the eraser; a reset clears it
		TouchPartitionShape circle = laidOut(new TouchPartitionShape(new Fraction(1, 4)));
		colour(circle, new PointF(280, 110), 0xFFD40000);
		assertTrue(circle.isCorrect());
		colour(circle, new PointF(200, 190), 0xFF00AA00);
		assertFalse(circle.isCorrect());
		colour(circle, new PointF(200, 190), 0);
		assertTrue(circle.isCorrect());
		circle.reset();
		assertFalse(circle.isCorrect());
		// the hexagon's merged first part, the strip's rhombi and the grid's tall cell count twice
		RadialPolygonShape hexagon = laidOut(new RadialPolygonShape(new Fraction(2, 6), 6, 1));
		colour(hexagon, inside(hexagon.vertices[0]), 0xFFD40000);
		assertTrue(hexagon.isCorrect());
		TriangleStripShape strip = laidOut(new TriangleStripShape(new Fraction(3, 5), 2));
		colour(strip, inside(strip.vertices[1]), 0xFFD40000);
		assertFalse(strip.isCorrect());
		colour(strip, inside(strip.vertices[2]), 0xFFD40000);
		assertTrue(strip.isCorrect());
		RectGridShape grid = laidOut(new RectGridShape(new Fraction(3, 8), 2));
		colour(grid, new PointF(grid.rects[2].centerX(), grid.rects[2].centerY()), 0xFFD40000);
		colour(grid, new PointF(grid.rects[6].centerX(), grid.rects[6].centerY()), 0xFFD40000);
		assertTrue(grid.isCorrect());
	}

	@Test
	public void theShapesWithAMergedPartBuildOnePieceFewer() {
		assertEquals(3, laidOut(new PieShape(new Fraction(3, 4))).paths.length);
		GridShape grid = laidOut(new GridShape(new Fraction(2, 6), 2));
		assertEquals(5, grid.rects.length);
		assertEquals(160, grid.rects[2].height(), 0.01);
		// the walkthrough's pie keeps the left half of its bounds, the child the right half
		BarRenderer child = new BarRenderer(new Fraction(1, 3));
		DashedArrow arrow = laidOut(new DashedArrow(new Fraction(1, 3), child, 0xFFCC00FF, true));
		assertEquals(165, arrow.centerX, 0.01);
		assertEquals(240, child.bounds.left, 0.01);
		// runs of two parts and one: the merged sector takes the first colour, the next the second
		Fraction runs = new Fraction(3, 4);
		runs.numerators = new int[] { 2, 1 };
		PieShape pie = laidOut(new PieShape(runs));
		pie.colors = new int[] { 0xFFD40000, 0xFF0000D4 };
		List<Integer> fills = new ArrayList<Integer>();
		pie.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawPath(Path path, Paint p) {
				if (p.getStyle() == Paint.Style.FILL)
					fills.add(p.getColor());
			}
		}, new Matrix());
		assertEquals(Arrays.asList(0xFFD40000, 0xFF0000D4), fills);
	}

	@Test
	public void aBarDrawsItsDigitsInsideItsButton() {
		FractionWidget.ensureBitmaps(AppDriver.context(), 1);
		List<Bitmap> drawn = new ArrayList<Bitmap>();
		RectF box = new RectF(0, 0, 60, 60), used = new RectF();
		Canvas canvas = new Canvas(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap b, Matrix m, Paint p) {
				RectF r = new RectF(0, 0, b.getWidth(), b.getHeight());
				m.mapRect(r);
				assertTrue(box.contains(r));
				used.union(r);
				drawn.add(b);
			}
		};
		BarRenderer bar = new BarRenderer(new Fraction(4, 12));
		bar.setBounds(box, 1);
		bar.draw(canvas, new Matrix());
		Bitmap[] d = FractionWidget.digits;
		assertArrayEquals(new Bitmap[] { d[4], d[1], d[2] }, drawn.toArray());
		// a narrow box shrinks the two-digit denominator to fit
		box.set(0, 0, 40, 100);
		bar.setBounds(box, 1);
		bar.draw(canvas, new Matrix());
		// a two-digit whole before its fraction: the whole term is centred in the box
		box.set(0, 0, 100, 60);
		used.setEmpty();
		BarRenderer split = new BarRenderer(new Fraction(10, 1, 2));
		split.setBounds(box, 1);
		split.draw(canvas, new Matrix());
		assertEquals(50, used.centerX(), 1);
	}
}
