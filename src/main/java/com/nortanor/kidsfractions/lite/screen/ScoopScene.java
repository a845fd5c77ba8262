/*
 * Runs a fraction level in which spoon or cup cards are dropped on a bowl to pour their portion in
 * or scoop it back out, then a button press checks whether the bowl matches the question's start
 * value. The constructor takes the current problem as a SetPartQuestion, and layoutViews sizes
 * every card, the bowl, the button and the labels from unit, width and height. Each touch event
 * goes to every card. A release over the bowl adds or removes that card's sliceInfo depending on
 * which face the card shows. onEnter starts the level only once, and a correct answer plays the
 * end effect before leaving.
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
import com.nortanor.kidsfractions.lite.display.FadingLabel;
import com.nortanor.kidsfractions.lite.display.FlipCard2;
import com.nortanor.kidsfractions.lite.display.FractionDisplay;
import com.nortanor.kidsfractions.lite.display.LabeledButton;
import com.nortanor.kidsfractions.lite.display.TextLabel;
import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.problems.SetPartQuestion;

import java.util.Random;

public class ScoopScene extends GameScene {

	static Random random = new Random();

	private TextLabel banner;
	private FractionDisplay bowl;
	private LabeledButton prompt;
	private FlipCard2[] pours;
	private SetPartQuestion level;
	private FadingLabel message;
	
	volatile boolean started = false;
	
	public ScoopScene(Host h) {
		super(h);
		level = (SetPartQuestion) problemSet.current();
		initialize();
	}

	@Override
	public void reset() {
		// Puts every card back and empties the bowl; this is also how a wrong answer restarts the
		// level.
		for (FlipCard2 p : pours) {
			p.reset();
		}
		bowl.clear();
	}
	
	@Override
	public void onPress(int x, int y, int id) {
		for (FlipCard2 p : pours) {
			p.onPress(x, y, id);
		}
		prompt.touchDown(x, y, id);
	}
	
	@Override
	public void update(float time) {
		for (FlipCard2 p : pours) {
			p.update(time);
		}
		message.update(time);
	}
	
	/**
	 * The order sets the layering: the bowl's icon goes beneath the cards, its content is painted
	 * over them, and the prompt and message go on top.
	 */
	@Override
	public void draw(float delta, Canvas c) {
		banner.draw(c, matrix);
		bowl.drawIcon(c, matrix);
		for (FlipCard2 p : pours) {
			p.draw(c, matrix);
		}
		bowl.drawContent(c, matrix);
		prompt.draw(c, matrix);
		message.draw(c, matrix);
	}
	
	@Override
	public void onDrag(int x, int y, int id) {
		for (FlipCard2 p : pours) {
			p.onDrag(x,  y,  id);
		}
	}

	@Override
	public void onRelease(int x, int y, int id) {
		for (FlipCard2 p : pours) {
			// A card acts only when it reports a finished release and the finger lifts inside the
			// bowl's bounds.
			if (p.onRelease(x, y, id) && bowl.contains(x, y)) {
				// A card showing its front pours into the bowl; one showing its back scoops out,
				// but only when canFit agrees, and otherwise the fading warning is shown.
				if (!p.isShowingBack()) {
					p.lift();
					bowl.togglePlus(p.sliceInfo);
					SoundManager.getInstance().playPour();
					message.stop();
				} else if (bowl.canFit(p.sliceInfo)) {
					p.fold();
					bowl.toggleMinus(p.sliceInfo);
					SoundManager.getInstance().playScoop();
					message.stop();
				} else {
					message.start();
				}
			}
		}

		// A wrong answer plays the retry sound, empties the bowl, resets every card and sets
		// explaining.
		if (prompt.touchUp(x, y, id)) {
			// A match leaves the scene through onExit, which plays the end effect.
			if (bowl.matchesEntry(level.start)) {
				onExit();
			} else {
				SoundManager.getInstance().playRetry();
				this.reset();
				explaining = true;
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
		Bitmap left;
		Bitmap right;
		Bitmap fullLeft;
		Bitmap fullRight;
		int p;
		int color;
		
		// A single row uses spoons whose height is a quarter of their width; other levels use cups
		// at two fifths. At unit 1 that gives 120 by 30 or 120 by 48. The colour is passed to
		// every card.
		if (level.rows == 1) {
			p = (int) (120 * unit);
			int q = p / 4;
			left = BitmapLoader.load(r, R.drawable.spoonemptyleft, p, q);
			right = BitmapLoader.load(r, R.drawable.spoonemptyright, p, q);
			fullLeft = BitmapLoader.load(r, R.drawable.spoonfullleft, p, q);
			fullRight = BitmapLoader.load(r, R.drawable.spoonfullright, p, q);
			color = -2347;
		} else {
			p = (int) (120 * unit);
			int q = 2 * p / 5;
			left = BitmapLoader.load(r, R.drawable.cupemptyleft, p, q);
			right = BitmapLoader.load(r, R.drawable.cupemptyright, p, q);
			fullLeft = BitmapLoader.load(r, R.drawable.cupfullleft, p, q);
			fullRight = BitmapLoader.load(r, R.drawable.cupfullright, p, q);
			color = -2175609;
		}

		int bowlSize = (int) (160 * unit);
		// This centres the bowl, a square bowlSize on each side, on the screen.
		float bowlLeft = (width - bowlSize) / 2f;
		float bowlTop = (height - bowlSize) / 2f;
		float bowlRight = bowlLeft + bowlSize;
		float bowlBottom = bowlTop + bowlSize;

		RectF bowlArea = new RectF(bowlLeft, bowlTop, bowlRight, bowlBottom);
		// The left and right margins straddle the bowl's upper corners, and the bottom margin is a
		// strip along the bowl's top. With unit 1, lmargin runs from 40 left of the bowl to 80
		// inside it, and from 20 to 60 below its top.
		RectF lmargin = new RectF(bowlLeft - 40 * unit, 20 * unit + bowlTop, bowlLeft + 80 * unit, 60 * unit + bowlTop);
		RectF rmargin = new RectF(bowlRight - 80 * unit, 20 * unit + bowlTop, bowlRight + 40 * unit, 60 * unit + bowlTop);
		RectF bmargin = new RectF(bowlLeft + 20 * unit, bowlTop, bowlLeft + 140 * unit, bowlTop + 40 * unit);
		
		bowl = new FractionDisplay(
			BitmapLoader.load(r, R.drawable.bowl, bowlSize, bowlSize),
			BitmapLoader.load(r, R.drawable.bowlfront, bowlSize, bowlSize),
			bowlArea,
			unit
		);
		
		// With an odd count, integer division puts the extra card on the right; five cells give
		// two on the left and three on the right.
		int itemsPerSide = level.cells.length / 2;  // half of the items go on each side
		float spaceForItems = 480 * unit;
		float cl = (width - spaceForItems) / 2;
		
		float gapBetween, top, gapHeight;
		gapHeight = 50 * unit;
		// Spacing fills a 320-unit column. With two per side at unit 1, the gap is (320 - 180 -
		// 100) / 1 = 40, so the rows start at top and top + 90. With three per side, the gap is
		// (320 - 120 - 150) / 2 = 25.
		if (itemsPerSide == 2) {
			gapBetween = (320 * unit - 180 * unit - itemsPerSide * gapHeight) / (itemsPerSide - 1);
			top = (height - 320 * unit) / 2 + 80 * unit;
		} else {
			gapBetween = (320 * unit - 120 * unit - itemsPerSide * gapHeight) / (itemsPerSide - 1);
			top = (height - 320 * unit) / 2 + 50 * unit;
		}
		
		pours = new FlipCard2[level.cells.length];
		// Every card receives this same value from Fraction.largest over all the cells.
		Fraction full = Fraction.largest(level.cells);

		// left-hand items, top to bottom
		
		for (int i = 0; i < itemsPerSide; i++) {
			pours[i] = new FlipCard2(
				left,
				fullLeft,
				new RectF(cl, top + i * gapBetween + i * gapHeight, cl + p, top + i * gapBetween + (i+1) * gapHeight),
				lmargin,
				bmargin,
				level.cells[i],
				full,
				color,
				1,
				unit
			);
		}
		
		// This mirrors the left column: the card's right edge lines up with the right edge of the
		// 480-unit play area.
		cl = width - (width - 480 *unit) / 2 - p;
		
		// right-hand items, top to bottom
		
		for (int i = itemsPerSide; i < pours.length; i++) {
			pours[i] = new FlipCard2(
				right,
				fullRight,
				new RectF(cl, top + (i - itemsPerSide) * gapBetween + (i - itemsPerSide) * gapHeight, cl + p, top + (i-itemsPerSide) * gapBetween + 
					(i-itemsPerSide+1) * gapHeight),
				rmargin,
				bmargin,
				level.cells[i],
				full,
				color,
				2,
				unit
			);
		}
		
		// The done button is a square s units on a side, centred horizontally with its bottom 10
		// units above the screen's bottom edge.
		int s = Math.round(50 * unit);
		float sl = (width - s) / 2f;
		float sr = sl + s;
		
		RectF prompt_area = new RectF(sl, height - 10 * unit - s, sr, height - 10 * unit);
		
		prompt = new LabeledButton(level.start, "Press ", " when done.");
		prompt.setBounds(prompt_area, unit);
		
		banner = new TextLabel(level.label, new RectF(55 * unit, 0, width - 55 * unit, 50 * unit), unit);
		
		message = new FadingLabel("There's not enough in the bowl to scoop out.", new RectF(80 * unit, height - 40 * unit, width - 80 * unit, height - 10 * unit), unit);
	}
	
	@Override
	protected void onEnter() {
		// The volatile flag keeps startLevel from running again if onEnter is called more than
		// once.
		if (!started) {
			this.startLevel();
			started = true;
		}
	}
	
	@Override
	protected void onExit() {
		endEffect.play();
		super.onExit();
	}
		
}
