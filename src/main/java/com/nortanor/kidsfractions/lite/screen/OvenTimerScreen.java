package com.nortanor.kidsfractions.lite.screen;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.nortanor.framework.Host;
import com.nortanor.graphics.BitmapLoader;
import com.nortanor.kidsfractions.lite.GameScene;
import com.nortanor.kidsfractions.lite.R;
import com.nortanor.kidsfractions.lite.SoundManager;
import com.nortanor.kidsfractions.lite.display.FlipCard;
import com.nortanor.kidsfractions.lite.display.GradientButton;
import com.nortanor.kidsfractions.lite.display.PieDial;
import com.nortanor.kidsfractions.lite.problems.PartQuestion;

import java.util.Random;

/**
 * Subclasses put their buttons in children in their loadLayout override; this class adds none.
 */
public class OvenTimerScreen extends GameScene {

	protected PieDial timer;
	protected FlipCard tray;
	protected GradientButton[] children = new GradientButton[0];
	volatile boolean started = false;
	/**
	 * This is set before the constructor body runs, so loadLayout can read config.start and
	 * config.skippedTick. It throws ClassCastException unless the current level is a PartQuestion.
	 */
	protected PartQuestion config = (PartQuestion) problemSet.current();


	static Random random = new Random();


	public OvenTimerScreen(Host h) {
		super(h);	
		initScreen();

	}



	@Override
	public void reset(){
		timer.reset();
	}

	@Override
	public void onPress(int ix, int iy, int pid){ 
		timer.tryStartDrag(ix, iy, pid);		
		for (GradientButton button : children) {
			button.touchDown(ix, iy, pid);	
		}

	}

	/**
	 * The drag stops first so that checkFraction reads the dial's final position. A pressed button
	 * whose value differs from config.start plays retry, resets the dial and sets explaining. Any
	 * other button starts the tray with checkFraction's result.
	 */
	public void handleRelease(int ix, int iy, int pid, boolean pressed){
		timer.stopDrag(ix, iy, pid);
		for (GradientButton button : children) {
			if (button.touchUp(ix, iy, pid)){
				if(!button.value.equals(config.start) && pressed){				
					SoundManager.getInstance().playRetry();
					reset();		
					explaining = true;

				}else {
					tray.start(timer.checkFraction(config.start));
				}			
			}
		}
	}




	@Override
	protected void onSceneStart() {
	}

	@Override
	protected void update(float timeSlice) {
		// When tray.update returns true, a zero result from checkFraction finishes the level. Any
		// other result flips the tray back and resets the dial.
		if (tray.update(timeSlice)) {
			if (timer.checkFraction(config.start) == 0){
				finishLevel();
			}else {
				explaining = true;
				tray.reverse();
				reset();		
			}
		}
	}


	@Override
	public void draw(float timeSlice, Canvas g) {

		tray.draw(g, matrix);
		timer.draw(g,matrix);
		for (GradientButton button : children) {
			button.draw(g,matrix);	
		}

	}

	@Override
	public void onDrag(int ix, int iy, int pid) {
		timer.dragTo(ix, iy, pid);	

	}


	@Override
	public void onRelease(int ix, int iy, int pid) {
		handleRelease(ix, iy, pid, true);
	}

	@Override
	public void onPause() {


	}

	protected void loadLayout() {
		Resources r = host.getContext().getResources();

		int size = (int) (200f*scale);
		int knobSize = (int) (10f*scale);
		// left is the dial's left edge, 230 units into the centered 480-unit area; width 960
		// at scale 1 gives 470.
		float left = (width-480f*scale)/2+ 230f*scale;
		float top = (height-size)/2f;
		RectF dial = new RectF(left, top, left + size, top + size);
		timer= new PieDial( 
				BitmapLoader.load(r, R.drawable.timer,size, size),
				BitmapLoader.load(r, R.drawable.timerhand, size/6,  size/2),
				BitmapLoader.load(r, R.drawable.timercenter, knobSize, knobSize),
				dial,
				config.start, config.skippedTick, scale);

		int trayHeight = (int)(175f*scale);
		int trayWidth = (int)(140f*scale);
		left = (width-480f*scale)/2+ 50f*scale;
		top = (height-trayHeight)/2f;

		int sw = (int)(trayWidth-10f*scale);
		// These use integer math. At scale 1, sw 130 gives sh 104 and gw 120 gives gh 16.
		int sh =sw*4/5;
		int gw = (int)(trayWidth-20f*scale);
		int gh = gw*2/15;


		tray = new FlipCard(
				BitmapLoader.load(r, R.drawable.ovenopen, trayWidth, trayHeight), 		
				BitmapLoader.load(r, R.drawable.ovendoor, sw,  sh),
				BitmapLoader.load(r, R.drawable.traygood, gw, gh),
				BitmapLoader.load(r, R.drawable.trayburnt, gw, gh),
				BitmapLoader.load(r, R.drawable.trayuncooked, gw, gh),
				new RectF(left, top, left + trayWidth, top + trayHeight),
				dial,				
				scale);

	}
	public void initScreen() {
		loadLayout();
		startEffect.play();
		startScene();
	}



	@Override
	protected void onFirstFrame() {
		// The flag makes onSceneStart run only once.
		if(!started){		
			onSceneStart();
			started = true;
		}		
	}
	@Override
	protected void finishLevel(){
		// The end effect plays before the base class finishes the level.
		endEffect.play();
		super.finishLevel();
	}

}
