package com.nortanor.kidsfractions.lite.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.nortanor.kidsfractions.lite.SoundManager;
import com.nortanor.kidsfractions.lite.model.Fraction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the sharing screens rest on: how strokes cut the bar and the cane, how many pieces a
 * grab takes, and how the kids take, hand on and count pieces.
 */
@RunWith(RobolectricTestRunner.class)
public class SharingWidgetsTest {

	static final Bitmap ART = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);

	@Before
	public void sounds() {
		SoundManager.load(RuntimeEnvironment.getApplication());
	}

	/** A stroke from (x0, y0) to (x1, y1): a cut, or a grab that returns the count it held. */
	static int stroke(PieceController c, float x0, float y0, float x1, float y1) {
		c.onPress((int) x0, (int) y0, 0);
		c.onDrag((int) x1, (int) y1, 0);
		return c.onRelease((int) x1, (int) y1, 0);
	}

	static int grab(PieceController c, RectF r) {
		return stroke(c, r.centerX(), r.centerY(), r.centerX(), r.centerY());
	}

	@Test
	public void barCutsAlongItsEdgesButNeverBelowTheFixedRow() {
		// 2/8 among four kids: 2 columns of 4 rows, the edge below row 2 fixed
		PieceGrid bar = new PieceGrid(ART, 8, 2, new RectF(0, 0, 150, 240), 1);
		assertEquals(8, grab(bar, bar.cells[0]));
		for (int row = 0; row < 3; row++)
			stroke(bar, 2, bar.cells[row * 2].bottom - 2, 148, bar.cells[row * 2].bottom - 2);
		float x = bar.cells[0].right - 2;
		stroke(bar, x, 1, x + 1, 239);
		assertEquals(1, grab(bar, bar.cells[3]));
		assertEquals(2, grab(bar, bar.cells[7]));

		// given to a kid, the piece leaves the bar; a cell handed back returns to its place
		bar.release();
		assertEquals(-1, bar.findCellAt((int) bar.cells[5].centerX(), (int) bar.cells[5].centerY()));
		assertTrue(bar.containsPoint(bar.origins[7].centerX(), bar.origins[7].centerY()));
		assertEquals(7, bar.findCellAt((int) bar.cells[7].centerX(), (int) bar.cells[7].centerY()));
		assertFalse(bar.containsPoint(bar.origins[0].centerX(), bar.origins[0].centerY()));

		bar.reset();
		assertEquals(8, grab(bar, bar.cells[5]));

		// five pieces stand in one column, so every one is a cell of the bar
		PieceGrid five = new PieceGrid(ART, 5, -1, new RectF(0, 0, 150, 240), 1);
		assertEquals(5, grab(five, five.cells[4]));
	}

	@Test
	public void caneCutsBetweenSlotsButNotAtTheLockedSlot() {
		// 2/6 among three elephants, slot 0 locked: one cane of 6 slots
		SlotBoard cane = new SlotBoard(ART, ART, new Fraction(2, 6), 3, 0, 1, new RectF(0, 0, 150, 200), 1);
		assertEquals(6, grab(cane, cane.cellBounds[0][2]));
		for (int i = 0; i < 5; i++)
			stroke(cane, 2, cane.cellBounds[0][i].bottom - 2, 148, cane.cellBounds[0][i].bottom - 2);
		assertEquals(2, grab(cane, cane.cellBounds[0][0]));
		assertEquals(1, grab(cane, cane.cellBounds[0][2]));

		// given to an elephant, the run leaves the cane; handed back, a slot returns
		grab(cane, cane.cellBounds[0][1]);
		cane.release();
		assertEquals(-1, cane.slotAt((int) cane.cellBounds[0][0].centerX(), (int) cane.cellBounds[0][0].centerY()));
		assertTrue(cane.containsPoint(cane.startBounds[0][0].centerX(), cane.startBounds[0][0].centerY()));
		assertEquals(0, cane.slotAt((int) cane.cellBounds[0][0].centerX(), (int) cane.cellBounds[0][0].centerY()));
		assertFalse(cane.containsPoint(cane.startBounds[0][3].centerX(), cane.startBounds[0][3].centerY()));

		// a stroke over two canes, near an edge on the first and mid-slot on the second, cuts one
		SlotBoard two = new SlotBoard(ART, ART, new Fraction(1, 4), 1, -1, 2, new RectF(0, 0, 300, 200), 1);
		float c0 = two.cellBounds[0][0].centerX(), c1 = two.cellBounds[1][0].centerX(), h = two.partHeight;
		float y0 = h * 7 / 6, slope = (h * 5 / 2 - y0) / (c1 - c0), end = two.partWidth + 2;
		stroke(two, c0 - end, y0 - slope * end, c1 + end, y0 + slope * (c1 - c0 + end));
		assertEquals(1, grab(two, two.cellBounds[0][0]));
		assertEquals(4, grab(two, two.cellBounds[1][0]));
	}

	static KidRow row(int kids, Class<? extends DraggablePiece> type) {
		KidRow row = new KidRow(new RectF(180, 50, 480, 260), kids, 1);
		Bitmap[][] faces = new Bitmap[kids][];
		for (int i = 0; i < kids; i++)
			faces[i] = new Bitmap[] { ART, ART };
		row.setPieces(faces, ART, type);
		return row;
	}

	@Test
	public void kidsTakeUpToTheirLimitAndCountAlike() {
		KidRow elephants = row(3, StarRow.class), kids = row(4, StarRow2.class);
		assertTrue(elephants.pieces[0].canAdd(6));
		assertFalse(elephants.pieces[0].canAdd(7));
		kids.pieces[3].addCount(3);
		assertTrue(kids.pieces[3].canAdd(1));
		assertFalse(kids.pieces[3].canAdd(2));

		// the kid under a point: four kids sit in two rows of two, three elephants in one row
		assertSame(kids.pieces[1], kids.findPiece(420, 70, 1));
		assertSame(kids.pieces[2], kids.findPiece(260, 200, 1));
		assertSame(elephants.pieces[2], elephants.findPiece(440, 100, 1));
		assertNull(elephants.findPiece(100, 100, 1));

		assertEquals(0, elephants.currentValue());
		elephants.pieces[0].addCount(2);
		elephants.pieces[1].addCount(2);
		assertEquals(-1, elephants.currentValue());
		elephants.pieces[2].addCount(2);
		assertEquals(2, elephants.currentValue());

		// a piece is dragged off a kid that holds some, by the pointer that pressed it
		RectF from = elephants.pieces[1].frame;
		elephants.onPress((int) from.centerX(), (int) from.bottom - 5, 1);
		assertNull(elephants.pickPiece(0, 0, 0));
		assertSame(elephants.pieces[1], elephants.pickPiece(0, 0, 1));
		elephants.reset();
		elephants.onPress((int) from.centerX(), (int) from.bottom - 5, 1);
		assertNull(elephants.pickPiece(0, 0, 1));
	}
}
