/*
 * Builds the lesson picker. onCreate makes three progress gradients, then addLessons creates one
 * tile per Lesson in a horizontal list, recording each lesson's index, lock state and bar gradient
 * as it goes. The gradients collected in progressShaders feed the LaunchBar, and the scroll view
 * and the bar keep each other's position in step through updatePointer and scrollToLesson. A tile
 * click starts the lesson normally, its FractionButton starts explain mode, and locked tiles open
 * the store. The report, review, shop and exit buttons each get their own listener.
 */
package com.nortanor.kidsfractions.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.nortanor.store.MarketIntents;
import com.nortanor.graphics.BitmapLoader;
import com.nortanor.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This class displays the list of lessons the user has available to complete,
 * as well as lets the user access the report, review and store functions.
 *
 */
public class Launcher extends Activity  implements View.OnClickListener {
	public float density;
	public int screenHeight, screenWidth;
	HorizontalScrollView scrollView;
	LaunchBar progressBar;
	/**
	 * Position of each lesson in the list, saved as the last lesson when one is started.
	 */
	Map/*Lesson -> Integer*/ lessonIndices;
	/**
	 * Lock state per lesson; startLesson unboxes the value, so every clicked lesson must have been
	 * added here.
	 */
	Map/*Lesson -> Boolean*/ lessonUnlocked;
	Bitmap inactiveBitmap;
	/**
	 * Built in onCreate before addLessons, which stores these references in progressShaders.
	 */
	Shader greenGradient, yellowGradient, greyGradient;
	LinearLayout lessonList;
	Typeface titleTypeface;
	ImageButton reportButton, reviewButton, shopButton, exitButton;
	
	/**
	 * This array provides the backgrounds for the launch buttons,
	 * and also provides a way to cycle through the list.
	 */
	int[] buttonBackgrounds = {
			R.drawable.launchbuttonbackgroundred,				
			R.drawable.launchbuttonbackgroundorange,
			R.drawable.launchbuttonbackgroundyellow,
			R.drawable.launchbuttonbackgroundgreen,
			R.drawable.launchbuttonbackgroundblue,
			R.drawable.launchbuttonbackgroundpurple};
	
	/**
	 * Indexed with the same colorIndex as buttonBackgrounds, so it needs at least that array's six
	 * entries.
	 */
	int[] explainIcons = {
			R.drawable.explainred,
			R.drawable.explainorange,
			R.drawable.explainyellow,
			R.drawable.explaingreen,
			R.drawable.explainblue,
			R.drawable.explainpurple};
	
	/**
	 * Tile text colors, also indexed by colorIndex.
	 */
	int[] lessonColors = {
			0xFF800000,
			0xFF803300,
			0xFF806600,
			0xFF008000,
			0xFF003380,
			0xFF660080};
	/**
	 * Cycles through the six colors, so the seventh lesson reuses the first tile color.
	 */
	int colorIndex = 0;
	
	/**
	 * One shader per lesson in list order, so LaunchBar segment i matches tile i.
	 */
	private ArrayList progressShaders = new ArrayList();
	
	int lessonCount = 0;
	
	
	/**
	 * The order of calls here fixes each lesson's index: the first three are unlocked and the
	 * other twelve locked, 15 tiles in all.
	 */
	private void addLessons() {
		lessonIndices = new HashMap();
		lessonUnlocked = new HashMap();
		// One scaled bitmap shared by every locked tile, sized like the 170 by 120 dp tile.
		inactiveBitmap = BitmapLoader.load(getResources(), R.drawable.inactive, (int) (170*density), (int) (120*density));
		
		addLesson(Lesson.denominator);
		addLesson(Lesson.numerator);
		addLesson(Lesson.unequalparts);
		addLesson(Lesson.addnumerator, false);
		addLesson(Lesson.subnumerator, false);
		addLesson(Lesson.mixed, false);
		addLesson(Lesson.improper, false);
		addLesson(Lesson.addimproper, false);
		addLesson(Lesson.subimproper, false);
		addLesson(Lesson.equivalent, false);
		addLesson(Lesson.equalizetoadd, false);
		addLesson(Lesson.equalizetosub, false);
		addLesson(Lesson.multipliedby, false);
		addLesson(Lesson.multiplywhole, false);
		addLesson(Lesson.dividewhole, false);
	}
	
	private void addLesson(Lesson lesson) {
		Log.e(lesson.getClassName(),lesson.getClassName());
		addLesson(lesson, true);
	}
	
	/**
	 * Builds the tile for one lesson and records its index, lock state and bar gradient;
	 * colorIndex and lessonCount advance once per call.
	 */
	private void addLesson(Lesson lesson, boolean unlocked) {
		// Stays -1 for locked lessons and for lessons with no sticker earned.
		int badgeRes = -1;
		boolean earnedSticker = false; 
		if (unlocked) {
			// Sticker counts are read only for unlocked lessons, so locked tiles never get a badge
			// or a green segment.
			earnedSticker = lesson.getStickers(getApplicationContext()) >= 1;
			if (earnedSticker)
				badgeRes = lesson.getBadgeResource(getApplicationContext());
		}
		
		FrameLayout lessonAndButton = new FrameLayout(this);
		lessonAndButton.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (170*density),
				(int) (120*density),
				17));
		
		LessonButton button = new LessonButton(this, buttonBackgrounds[colorIndex],
				lesson, badgeRes, density, titleTypeface, lessonColors[colorIndex],
				unlocked, inactiveBitmap);
		button.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		lessonAndButton.addView(button);		

		// Only unlocked tiles get the explain button in the top-left corner, and its clicks go to
		// onClick like the tile's own.
		if (unlocked) {
			FractionButton fracButton = new FractionButton(this, density, explainIcons[colorIndex],lesson);
			fracButton.setLayoutParams(new FrameLayout.LayoutParams(40, 40, Gravity.TOP | Gravity.LEFT));
			lessonAndButton.addView(fracButton);
			fracButton.setOnClickListener(this);
		}
		
		// Lessons with a sticker get greenGradient, other unlocked ones yellowGradient, and locked ones
		// greyGradient.
		if (unlocked)
			if (earnedSticker)
				progressShaders.add(greenGradient);
			else
				progressShaders.add(yellowGradient);
		else
			progressShaders.add(greyGradient);
		button.setOnClickListener(this);

		lessonList.addView(lessonAndButton);
		// lessonCount before the increment is this lesson's index, so indices run from 0 to 14 and
		// line up with the bar segments.
		lessonIndices.put(lesson, lessonCount);
		lessonUnlocked.put(lesson, unlocked);
		colorIndex = (colorIndex + 1) % buttonBackgrounds.length;
		lessonCount++;
	}

	/**
	 * Shown when a completed lesson is tapped outside explain mode; the yes button opens the
	 * store, and the other button restarts the lesson through LessonResetListener.
	 */
	public Dialog createRestartDialog(final Lesson lesson) {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
		      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.restart,(ViewGroup) findViewById(R.id.layout_root));
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(dialogView);
		AlertDialog alertDialog = builder.create();
		alertDialog.setTitle(lesson.getLabel()+" lesson completed.");
		
		Button yesButton = (Button) dialogView.findViewById(R.id.yes_button);
		yesButton.setOnClickListener(new RestartYesClickListener(this, alertDialog));					
		
		Button restartButton = (Button) dialogView.findViewById(R.id.no_button);
		restartButton.setText("Restart "+lesson.getLabel());
		restartButton.setOnClickListener(new LessonResetListener(this, lesson, alertDialog));
		
		return alertDialog;
	}
    
	public void updatePointer(int scrollX) {
		// The screen centre in list coordinates, divided by the tile width. For example, density
		// 1.5, width 480 and scrollX 600 give 840 / 255 = 3, clamped to [0, lessonCount - 1].
		int pointer = (int) ((scrollX + (screenWidth / 2)) / (density * 170));
		if (pointer < 0)
			pointer = 0;
		if (pointer >= lessonCount)
			pointer = lessonCount - 1;
		progressBar.setPointer(pointer);
	}
	
	/**
	 * Locked lessons open the store. An unlocked lesson whose completed count has reached
	 * getProblemCount shows the restart dialog, unless in explain mode; otherwise it starts
	 * FractionsActivity with the lesson and explain extras that its onCreate reads.
	 */
	public void startLesson(Lesson lesson, boolean explainLesson) {
		if ((Boolean) lessonUnlocked.get(lesson)) {
			Intent intent = new Intent(getApplicationContext(), FractionsActivity.class);
			
			//Pull up restart dialog if the lesson is complete and we're not in explain
			//mode.
			if (lesson.getCompleted(getApplicationContext()) >= lesson.getProblemCount() && !explainLesson) {
				createRestartDialog(lesson).show();
			} else {
				intent.putExtra("lesson", lesson.getClassName());
				intent.putExtra("explain", explainLesson);
				startActivity(intent);
				
				int index = (Integer) lessonIndices.get(lesson);
				// Stored so the next launcher scrolls back to this tile.
				Lesson.setLastLesson(getApplicationContext(), index);
				
				// The launcher finishes here; FractionsActivity opens a new one when the lesson
				// ends or the user goes home.
				finish();
			}
		} else {
			Intent intent = MarketIntents.getShopIntent();
			startActivity(intent);
		}
	}
	
	/**
	 * Posted to the scroll view, so the scroll runs later on the UI thread instead of inside the
	 * caller, such as onCreate.
	 */
	public void scrollToLesson(int lessonNum) {
		scrollView.post(new ScrollRunnable(this, lessonNum));
	}
		
	@Override
	public void onClick(View v) {
		// Tiles start a normal lesson and explain buttons start the same lesson in explain mode;
		// other views are ignored.
		if (v instanceof LessonButton) {
			LessonButton button = (LessonButton) v;
			startLesson(button.lesson, false);							
		} else if (v instanceof FractionButton) {
			FractionButton button = (FractionButton) v;
			startLesson(button.lesson, true);									
		}
		
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
	    screenHeight = metrics.heightPixels;
	    screenWidth = metrics.widthPixels;
	    density = DisplayUtils.getDensity(metrics);
	    
	    lessonList = (LinearLayout) findViewById(R.id.list);
	    titleTypeface = Typeface.SANS_SERIF;
	    // Each gradient spans 20 dp vertically, the height of a LaunchBar segment.
	    greenGradient = new LinearGradient(0, 0, 0, Math.round(20 * density),
	    		0xFF5AA02C,
	    		0xFF005500,
	    		Shader.TileMode.CLAMP);
	    yellowGradient = new LinearGradient(0, 0, 0, Math.round(20 * density),
	    		0xFFFFEEAA,
	    		0xFFFFDD55,
	    		Shader.TileMode.CLAMP);
	    greyGradient = new LinearGradient(0, 0, 0, Math.round(20 * density),
	    		0xFFAAAAAA,
	    		0xFF666666,
	    		Shader.TileMode.CLAMP);
	    // addLessons needs density, lessonList, titleTypeface and the gradients, all set above.
	    addLessons();
	    
	    reportButton = (ImageButton) findViewById(R.id.report);
	    reportButton.setOnClickListener(new ReportClickListener(this));	    	 
	    
	    exitButton = (ImageButton) findViewById(R.id.exit);
	    exitButton.setOnClickListener(new ExitClickListener(this));
	    
	    reviewButton = (ImageButton) findViewById(R.id.review);
	    reviewButton.setOnClickListener(new ReviewClickListener(this));
	    
	    shopButton = (ImageButton) findViewById(R.id.shop);
	    shopButton.setOnClickListener(new ShopClickListener(this));
	    
	    scrollView = (HorizontalScrollView) findViewById(R.id.scroll);
	    	    
	    int lastLesson = Lesson.getLastLesson(getApplicationContext());
	    // Restores the last started lesson in both the scroll position and the bar pointer.
	    scrollToLesson(lastLesson);	    
	    
	    FrameLayout progressFrame = (FrameLayout)findViewById(R.id.seekbarframe);
	    progressFrame.getLayoutParams().height = (int) (80 * density);
	    
	    progressBar = (LaunchBar) findViewById(R.id.seekbar);	    
	    // Hands over the filled progressShaders, so addLessons must have run before this.
	    progressBar.setProgressArray(progressShaders);
	    progressBar.setPointer(lastLesson);
    }    
}
