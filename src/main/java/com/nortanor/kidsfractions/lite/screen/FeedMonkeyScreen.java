/*
 * Runs a feeding level: the player drags slices from a pie tray into the monkey's mouth, then
 * presses an answer button. The constructor styles the paint and calls initScreen, which builds
 * the mouth and tray from config in loadLayout and then starts the scene. Touches fan out from
 * onPress, onDrag and onRelease to the tray and to every button in children. The tray's state
 * links the two steps, because a button finishes the level only while foodTray.isCorrect is true.
 */
package com.nortanor.kidsfractions.lite.screen;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.nortanor.framework.Host;
import com.nortanor.graphics.BitmapLoader;
import com.nortanor.kidsfractions.lite.GameScene;
import com.nortanor.kidsfractions.lite.R;
import com.nortanor.kidsfractions.lite.SoundManager;
import com.nortanor.kidsfractions.lite.display.GradientButton;
import com.nortanor.kidsfractions.lite.display.PieFractionView;
import com.nortanor.kidsfractions.lite.display.TapFeedback;
import com.nortanor.kidsfractions.lite.problems.FractionQuestion;

import java.util.Random;

public abstract class FeedMonkeyScreen extends GameScene {
	
	/**
	 * Assigned after super(h) returns but before the constructor body, so loadLayout can already
	 * read config.first and the pie settings; it throws ClassCastException unless the current
	 * problem is a FractionQuestion.
	 */
	FractionQuestion config = (FractionQuestion) problemSet.current();

	
	TapFeedback mouth; 
	PieFractionView foodTray;
	GradientButton[] children;
	Paint paint= new Paint();

	Bitmap[] monkeyFrames;
	Bitmap bellyBitmap;
	static Random random = new Random();




	public FeedMonkeyScreen(Host h) {
		super(h);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setTextSize(14*scale);
		// Runs last so the paint is styled before the layout is built and the scene starts.
		initScreen();
	}


	
	@Override
	public void reset(){
		foodTray.reset();
	}
	
	@Override
	public void onPress(int ix, int iy, int pid){ 
	
		// The tray sees the press first, then every button gets touchDown with the same pointer
		// id.
		foodTray.onPress(ix, iy, pid);
		for (GradientButton button : children) {
			button.touchDown(ix, iy, pid);	
		}
	}
		




	/**
	 * A release on the tray feeds the monkey only if it also lands in the mouth; otherwise the
	 * pick is cleared. A button finishes the level only when its value equals config.second, the
	 * tray is correct and tapped is true. Any other button release picks a sound from the sign of
	 * compareToTarget, then resets the tray and sets explaining.
	 */
	public void handleFoodTap(int ix, int iy, int pid, boolean tapped){
		// The mouth is hit-tested only when the tray reports true for this release.
		if(foodTray.onRelease(ix, iy, pid)){
			if (mouth.tryTap(ix, iy)){
				foodTray.removeLast();
				
			} else {
				foodTray.clearSelection();
			}
		}

		for (GradientButton button : children) {
			if (button.touchUp(ix, iy, pid)){
				// All three conditions are required; onRelease always passes tapped as true, so
				// from touch input only the button value and the tray's state decide.
				if(button.value.equals(config.second) && foodTray.isCorrect() && tapped){ 
					finishLevel();
				}else {
					int status = foodTray.compareToTarget();
					if (status < 0){
						SoundManager.getInstance().playHungry();
					}else if (status > 0) {
						SoundManager.getInstance().playToofull();
					}else {
						SoundManager.getInstance().playRetry();
					}
					mouth.startBlink();
					// reset only resets the tray, so the child starts feeding again after a wrong
					// answer.
					reset();					
					explaining = true;
				}			
			}
		}
	}

	@Override
	protected void onSceneStart() {
	}

	@Override
	protected void update(float timeSlice) {


	}


	@Override
	public void draw(float timeSlice, Canvas g) {
		// Draw order sets stacking: the buttons are painted last and sit on top of the mouth and
		// tray.
		mouth.draw(g,matrix);		
		foodTray.draw(g,matrix);	
		for (GradientButton button : children) {
			button.draw(g,matrix);	
		}



	}


	@Override
	public void onDrag(int ix, int iy, int pid) {
		foodTray.onDrag(ix, iy, pid);		
	}


	@Override
	public void onRelease(int ix, int iy, int pid) {
		handleFoodTap(ix, iy, pid, true);		
	}

	@Override
	public void onPause() {

	}




	protected void loadLayout() {
		Resources r = host.getContext().getResources();
	
		// scaled size of the monkey sprite				
		float spriteWidth = 130*scale;
		// The sprite is scaled to 130*scale wide with its aspect kept; at scale 2 and a
		// 520-pixel-wide source, spriteWidth is 260 and ratio is 0.5.
		int[] bounds = BitmapLoader.getSize(r,R.drawable.monkeysmile);
		int nwidth = Math.round(spriteWidth);
		float ratio =  spriteWidth/bounds[0];
		int nheight = Math.round(bounds[1]*ratio);	
	
		// cache the monkey eating cycle bitmaps	

		monkeyFrames = new Bitmap[7];

		// All seven frames share one size, so switching frames never shifts the sprite.
		monkeyFrames[0] = BitmapLoader.load(r,R.drawable.monkeysmile,nwidth, nheight);
		monkeyFrames[1] = BitmapLoader.load(r,R.drawable.monkeyeat1, nwidth, nheight);
		monkeyFrames[2] = BitmapLoader.load(r,R.drawable.monkeyeat2, nwidth, nheight);
		monkeyFrames[3] = BitmapLoader.load(r,R.drawable.monkeyeat3, nwidth, nheight);
		monkeyFrames[4] = BitmapLoader.load(r,R.drawable.monkeyeat4, nwidth, nheight);
		monkeyFrames[5] = BitmapLoader.load(r,R.drawable.monkeyeat5, nwidth, nheight);
		monkeyFrames[6] = BitmapLoader.load(r,R.drawable.monkeysad, nwidth, nheight);




		bounds = BitmapLoader.getSize(r,R.drawable.monkeybelly);
		// The belly uses the sprite's ratio, so it stays in proportion to the monkey frames.
		bellyBitmap = BitmapLoader.load(r,R.drawable.monkeybelly,Math.round(bounds[0]*ratio), Math.round(bounds[1]*ratio));

		// This centers a 480x320 design area multiplied by scale; width 1280 at scale 2 gives
		// marginX 160.
		float marginX = (width-480f*scale)/2;
		float marginY = (this.height-320f*scale)/2;

		// In design units the mouth area spans x 280 to 430 and y 20 to 260, right of the tray,
		// which ends at x 240.
		RectF frame = new RectF(marginX + 280f*scale, marginY + 20f*scale, marginX + 430f*scale, marginY +260f*scale );
		mouth = new TapFeedback(frame, monkeyFrames,bellyBitmap, scale);

		RectF tray = new RectF(marginX + 20f*scale, marginY + 40f*scale, marginX + 240f*scale, marginY +260f*scale );
		foodTray = new PieFractionView(config.first, tray, config.halfPieceIndex, config.pieParts, config.maxSlices, scale);
		foodTray.loadBitmaps(r);



		
	}
	public void initScreen() {
		// The layout must exist before the scene starts, because draw and the touch handlers use
		// mouth and foodTray straight away.
		loadLayout();
		startEffect.play();
		startScene();
	}



}
