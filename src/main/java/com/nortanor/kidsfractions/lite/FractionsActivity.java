/*
 * Hosts one lesson. onCreate reads the lesson class name and the explain flag from the launching
 * intent, builds that BaseExercise by reflection, and hands its first Screen to the RenderView.
 * Screens call back through the LessonScreen methods, and completeLesson and showDialogOnUiThread
 * post runnables so their view changes run on the UI thread. currentScreen mirrors whatever the
 * RenderView shows, and onPause forwards the pause to it and saves the MistakesTracker. Home and
 * back both open a fresh Launcher and finish this activity.
 */
package com.nortanor.kidsfractions.lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.nortanor.framework.LessonDefinition;
import com.nortanor.kidsfractions.lite.display.FractionWidget;
import com.nortanor.kidsfractions.lite.lessons.BaseExercise;
import com.nortanor.multithread.RenderView;
import com.nortanor.multithread.Renderer;
import com.nortanor.multithread.Screen;
import com.nortanor.ratings.RatingsTracker;
import com.nortanor.util.DialogManager;
import com.nortanor.util.DisplayUtils;
import com.nortanor.util.MistakesTracker;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The activity for the Fractions app.
 */
public class FractionsActivity extends Activity implements LessonScreen {	
	
	// The main renderer object for rendering the game.
	Renderer renderer;
	RenderView renderView;
	/**
	 * Written only by setScreen, together with the RenderView, so both name the same screen;
	 * onPause and HelpClickListener read it.
	 */
	AtomicReference<Screen> currentScreen = new AtomicReference<Screen>();
	View dialogView;	
	RelativeLayout layout;
	/**
	 * LessonCompleteRunnable reads it to decide between returning to the launcher and showing the
	 * next screen; it stays null when no lesson class was given.
	 */
	volatile BaseExercise lessonDefinition;
	ImageButton homeButton;
	ImageButton helpButton;
	//These are the screen dimensions. It's a good idea to always use these when displaying things
	//on the screen, since they adapt to different screen resolutions.
	public int screenHeight;
	public int screenWidth;
	public float density; 
	RatingsTracker ratingsTracker;
	MistakesTracker mistakesTracker;
	volatile boolean explainMode = false;
		
	final void openLauncher() {		
		startActivity(new Intent(getApplicationContext(), Launcher.class));		
		finish();
	}
	
	/**
	 * Starts the launcher before saving mistakes; the save still runs because finish only
	 * schedules teardown.
	 */
	@Override
	public void onBackPressed() {
		openLauncher();
		mistakesTracker.save();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); //hide status bar on phone
		
		setContentView(R.layout.fractions);
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
	    screenHeight = metrics.heightPixels;
	    screenWidth = metrics.widthPixels;
	    density = DisplayUtils.getDensity(metrics);
		//Prepare the fraction widget bitmaps once the density is known.
	    FractionWidget.ensureBitmaps(this, density);
	    // SoundManager must be loaded before RatingsTracker.init, which is given
	    // SoundManager.getInstance().
	    SoundManager.load(getApplicationContext()); //Initialize singleton sound manager instance	  
	    DialogManager.init(getApplicationContext());
	    RatingsTracker.init(density, screenWidth, screenHeight, getResources(), SoundManager.getInstance());
	    ratingsTracker = RatingsTracker.getInstance();
		
		layout = (RelativeLayout) findViewById(R.id.layout);
		
		renderView = (RenderView) findViewById(R.id.mainview);
				
		mistakesTracker = new MistakesTracker(this);
		
		// Exists before the first setScreen below, so getRenderer returns it once any screen is
		// shown.
		renderer = new Renderer();
			
			//The lesson class is loaded by name from the launching intent.
			Bundle extras = getIntent().getExtras();
			String lessonClassName = extras.getString("lesson");
	        explainMode = extras.getBoolean("explain");     	        	        
	        
			// A null or empty class name sends the user back to the launcher, but the button setup
			// below still runs.
			if (lessonClassName != null && lessonClassName.length() > 0) {
				try {
					// The class must be a BaseExercise with a public no-argument constructor; any
					// failure here, including a bad cast, is rethrown unchecked from onCreate.
					lessonDefinition = (BaseExercise) Class.forName(lessonClassName).newInstance();
					lessonDefinition.attachContext(this);
					
					// Explain mode starts from the lesson's default activity, and normal mode from
					// its next activity.
					if (explainMode)
						setScreen(lessonDefinition.getDefaultActivity().create(this));
					else
						setScreen(lessonDefinition.getNextActivity().create(this));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		else {
			openLauncher();
		}					
		
		homeButton = (ImageButton) findViewById(R.id.homebutton);
		homeButton.setOnClickListener(new HomeClickListener(this));
		
		helpButton = (ImageButton) findViewById(R.id.helpbutton);
		helpButton.setOnClickListener(new HelpClickListener(this));
	}

    @Override
    protected void onPause() {    	
    	super.onPause();
    	// Rendering is paused before the screen is told, and then mistakes are saved so they
    	// outlast the activity being stopped.
    	renderView.pause();
    	currentScreen.get().onPause();    	
    	mistakesTracker.save();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	renderView.resume();
    }
    
    @Override
    public void setScreen(Screen newScreen) {
    	currentScreen.set(newScreen);
    	renderView.setScreen(newScreen);
    }
    
    @Override
    public LessonDefinition getLessonDefinition() {
    	return lessonDefinition;
    }
    
    @Override
    public MistakesTracker getMistakesTracker() {
    	return mistakesTracker;
    }
    
    @Override
    public RatingsTracker getRatingsTracker() {
    	return ratingsTracker;
    }
    
    public Screen getCurrentScreen() {
    	return currentScreen.get();
    }
    
    @Override
    public Context getContext() {
    	return getBaseContext();
    }
    
    @Override
    public Renderer getRenderer() {
    	return renderer;
    }
    
    /**
     * Posts RemoveDialogRunnable, so removeDialog runs on the UI thread whichever thread calls
     * this.
     */
    @Override
    public void showDialogOnUiThread() {
    	runOnUiThread(new RemoveDialogRunnable(this));
    }
   
    /**
     * Removes the overlay view from the layout when one is set; while dialogView is null this does
     * nothing.
     */
    public void removeDialog() {
		if (dialogView != null)
			layout.removeView(dialogView);
	}
	
    @Override
    public void completeLesson() {
    	// LessonCompleteRunnable returns to the launcher in explain mode or when the lesson is
    	// finished; otherwise it installs the lesson's next screen.
    	runOnUiThread(new LessonCompleteRunnable(this));
	}
    
    @Override
    public void setupAds() {    	
    	SoundManager.load(getApplicationContext());
    }
}
