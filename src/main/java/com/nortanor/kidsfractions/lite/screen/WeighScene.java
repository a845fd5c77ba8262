/*
 * Runs a weighing puzzle in which labelled weight pieces are dragged onto the pans of a balance to
 * compare them, and one piece is then dropped into a character's bucket as the answer. The
 * constructor takes the current problem as a MultiQuestion, and layoutViews builds one piece per
 * entry of level.left, plus optional fixed extra pieces and a counterweight that are handed to the
 * Scale. On release, the sign of balance.hitSide routes the piece: negative means the left pan,
 * positive the right pan, and zero takes it off any pan and tries the bucket. A piece whose
 * isChanged is true ends the level; any other drop into the bucket plays the retry sound, resets
 * everything and sets explaining.
 */
package com.nortanor.kidsfractions.lite.screen;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.nortanor.framework.Host;
import com.nortanor.graphics.BitmapLoader;
import com.nortanor.kidsfractions.lite.GameScene;
import com.nortanor.kidsfractions.lite.R;
import com.nortanor.kidsfractions.lite.SoundManager;
import com.nortanor.kidsfractions.lite.display.DropSlot;
import com.nortanor.kidsfractions.lite.display.FadingLabel;
import com.nortanor.kidsfractions.lite.display.Scale;
import com.nortanor.kidsfractions.lite.display.TextLabel;
import com.nortanor.kidsfractions.lite.display.WeightPiece;
import com.nortanor.kidsfractions.lite.problems.MultiQuestion;

import java.util.Random;

public class WeighScene extends GameScene {

	static Random random = new Random();

	private TextLabel banner;
	private Scale balance;
	private WeightPiece weights[];
	private DropSlot bucket;
	private MultiQuestion level;
	private FadingLabel message;
	
	volatile boolean started = false;

	public WeighScene(Host h) {
		super(h);
		level = (MultiQuestion) problemSet.current();
		initialize();
	}

	@Override
	public void reset() {
		balance.reset();
		for (WeightPiece w : weights) {
			w.reset();
		}
		bucket.clear();
	}

	@Override
	public void onPress(int x, int y, int id) {
		for (WeightPiece p : weights) {
			p.touchDown(x, y, id);
		}
	}

	@Override
	public void update(float delta) {
		balance.animate(delta);
		message.update(delta);
	}
	
	@Override
	public void draw(float delta, Canvas c) {
		// Fills the background every frame before the layers are drawn.
		c.drawColor(0xff16502d);
		banner.draw(c, matrix);
		bucket.draw(c, matrix);
		balance.draw(c, matrix);
		for (WeightPiece p : weights) {
			// Pieces held by the balance or sitting in the bucket are skipped, so this loop draws
			// only free pieces.
			if (!(balance.holds(p) || bucket.isOccupiedBy(p))) {
				p.draw(c, matrix);
			}
		}
		message.draw(c, matrix);
	}

	@Override
	public void onDrag(int x, int y, int id) {
		for (WeightPiece p : weights) {
			p.touchMove(x, y, id);
		}
	}

	@Override
	public void onRelease(int x, int y, int id) {
		for (WeightPiece p : weights) {
			if (p.touchUp(x, y, id)) {

				int section = balance.hitSide(x, y);
				if (section < 0) {
					// left pan
					if (balance.addLeftPan(p)) {
						bucket.release(p);  // remove after succesful add
						SoundManager.getInstance().playWeight();
					} else {
						// When the pan refuses the piece, refresh is tried first, and the piece
						// returns to its start only if refresh returns false.
						if (!bucket.refresh(p)) {
							p.reset();
						}
					}
				} else if (section > 0) {
					// right pan
					if (balance.addRightPan(p)) {
						bucket.release(p);  // remove after succesful add
						SoundManager.getInstance().playWeight();
					} else {
						if (!bucket.refresh(p)) {
							p.reset();
						}
					}
				} else {
					// refresh if moved out of an existing pan
					balance.removePan(p);
					// Once the balance is settled, a drop into the bucket is judged at once. A
					// piece released elsewhere is let go by the bucket and sent home.
					if (balance.isSettled()) {
						if (bucket.tryDrop(x, y, p)) {
							if (p.isChanged()) {
								p.copyModelState();
								onExit();
							} else {
								SoundManager.getInstance().playRetry();
								this.reset();
								explaining = true;
							}
						} else {
							bucket.release(p);
							p.reset();
						}
					} else {
						// While the balance is still moving, a drop the bucket could accept is
						// refused: the piece goes home and the hint to measure first is shown.
						if (bucket.canAccept(x, y, p)) {
							p.reset();
							message.start();
						} else if (bucket.tryDrop(x, y, p)) {
							if (p.isChanged()) {
								p.copyModelState();
								onExit();
							} else {
								SoundManager.getInstance().playRetry();
								this.reset();
								explaining = true;
							}
						} else {
							bucket.release(p);
							p.reset();
						}
					}
				}
			}
		}
	}

	@Override
	public void onPause() {
		
	}
	
	public void initialize() {
		this.layoutViews();
		startEffect.play();
		init();
	}

	protected void layoutViews() {

		Resources r = host.getContext().getResources();
		
		// image for the labels on the weights
		
		Bitmap marks[] = new Bitmap[4];
		
		int img = (int) (40 * unit);
		marks[0] = BitmapLoader.load(r, R.drawable.label1, img, img);
		marks[1] = BitmapLoader.load(r, R.drawable.label2, img, img);
		marks[2] = BitmapLoader.load(r, R.drawable.label3, img, img);
		marks[3] = BitmapLoader.load(r, R.drawable.label4, img, img);

		// boxes for the weights
		
		weights = new WeightPiece[level.left.length];
		int w = (int) (42 * unit);
		int h = (int) (60 * unit);
		// Pieces are centred in the margin left of the scale. With width 480 at unit 1, wl = 70 /
		// 2 - 21 = 14. With three pieces, wt = (270 - 180) / 4 = 22.5, and piece i's top is wtop +
		// i * h + (i + 1) * wt.
		float wl = ((width - 480 * unit) / 2 + 70 * unit) / 2 - w / 2;
		float wt = (320 * unit - 50 * unit - weights.length * h) / (weights.length + 1);
		float wtop = (height - 320 * unit) / 2 + 50 * unit;

		Bitmap boxImg = BitmapLoader.load(r, R.drawable.weight, w, h);
		Bitmap unmarked = BitmapLoader.load(r, R.drawable.weightmissing, w, h);
		
		for (int i = 0;	i < weights.length;	i++) {
			weights[i] = new WeightPiece(
				boxImg,
				marks[i],
				new RectF(wl, wtop + i * h + (i+1) * wt, wl + w, wtop + (i+1) * h + (i+1) * wt),
				level.left[i],
				level.right[i],
				unit
			);
		}

		Bitmap fixedLabel = BitmapLoader.load(r, R.drawable.labelfixed, w, w);
		
		WeightPiece extra[] = null;
		
		// At most the first two extra values get pieces, each using that value for both arguments;
		// any further slots stay null. The extra pieces and the counterweight share one
		// placeholder rectangle at wtop.
		if (level.extra != null && level.extra.length > 0) {
			extra = new WeightPiece[level.extra.length];
			extra[0] = new WeightPiece(
				boxImg,
				fixedLabel,
				new RectF(wl, wtop, wl + w, wtop + h),
				level.extra[0],
				level.extra[0],
				unit
			);
			if (extra.length > 1) {
				extra[1] = new WeightPiece(
					boxImg,
					fixedLabel,
					new RectF(wl, wtop, wl + w, wtop + h),
					level.extra[1],
					level.extra[1],
					unit
				);
			}
		}
		
		WeightPiece counterweight = null;
		
		if (level.pivot != null) {
			counterweight = new WeightPiece(
				boxImg,
				fixedLabel,
				new RectF(wl, wtop, wl + w, wtop + h),
				level.pivot,
				level.pivot,
				unit
			);
		}
		
		// scale

		w = (int) (300 * unit);
		// The scale takes a 300 by 270 area starting 70 units into the 480-unit play area.
		wl = (width - 480 * unit) / 2 + 70 * unit;
		wtop = (height - 320 * unit) / 2 + 70 * unit;
		float wr = wl + w;
		float wb = wtop + 270 * unit;

		RectF beamArea = new RectF(wl, wtop, wr, wb);

		balance = new Scale(
			BitmapLoader.load(r, R.drawable.scalepole, Math.round(74 * unit), Math.round(212 * unit)),
			BitmapLoader.load(r, R.drawable.scalearrow, Math.round(8 * unit), Math.round(32 * unit)),
			BitmapLoader.load(r, R.drawable.scalearm, Math.round(220 * unit), Math.round(20 * unit)),
			BitmapLoader.load(r, R.drawable.scalebucket, Math.round(90 * unit), Math.round(140 * unit)),
			BitmapLoader.load(r, R.drawable.scalebucketfront, Math.round(90 * unit), Math.round(140 * unit)),
			beamArea,
			level.ratio,
			extra,
			counterweight,
			level.cols,
			level.rows,
			unit
		);

		// details for the bucket that captures the mislabeled weight

		w = Math.round(90 * unit);
		h = Math.round(235 * unit);
		
		// The bucket area runs from 110 units left of the play area's right edge out to the
		// screen's right and bottom edges; with width 480 at unit 1, wl is 370.
		wl = width - (width - 480 * unit) / 2 - 110 * unit;
		wtop = (height - 320 * unit) / 2 + 50 * unit;
		wr = width;
		wb = height;

		RectF bucketArea = new RectF(wl, wtop, wr, wb);

		Bitmap characterImg = null;
		// Variant 1 draws the bucket with one character image, and every other variant uses the
		// other.
		if (level.variant == 1) {
			characterImg = BitmapLoader.load(r, R.drawable.annie, w, h);
		} else {
			characterImg = BitmapLoader.load(r, R.drawable.eddie, w, h);
		}
		
		bucket = new DropSlot(
			characterImg,
			unmarked,
			bucketArea,
			110 * unit,
			unit
		);
		
		banner = new TextLabel(level.label, new RectF(55 * unit, 0, width - 55 * unit, 50 * unit), unit);
		
		message = new FadingLabel("Measure the weights to find the mis-labeled weight.", new RectF(80 * unit, height - 40 * unit, width - 80 * unit, height - 10 * unit), unit);
	}
	
	@Override
	protected void onEnter() {
		// The volatile flag limits startLevel to the first onEnter.
		if (!started) {
			this.startLevel();
			started = true;
		}
	}
	
	@Override
	protected void onExit() {
		// The end effect plays before the base class handles leaving the scene.
		endEffect.play();
		super.onExit();
	}
	
}
