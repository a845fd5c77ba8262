/*
 * Shows the mistakes report: a ListView filled by MistakesAdapter for the three lessons listed.
 * Back and the home button both open a fresh Launcher and finish this activity.
 */
package com.nortanor.kidsfractions.lite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;

public class MistakesActivity extends Activity {
	
	ImageButton homeButton;
	ListView mistakesList;
	
	/**
	 * Starts a new Launcher because the report button finished the old one.
	 */
	final void openLauncher() {		
		startActivity(new Intent(getApplicationContext(), Launcher.class));		
		finish();
	}
	
	@Override
	public void onBackPressed() {
		openLauncher();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mistakes);
		
		homeButton = (ImageButton) findViewById(R.id.homebutton);
		homeButton.setOnClickListener(new MistakesHomeClickListener(this));
		
		mistakesList = (ListView) findViewById(R.id.mistakeslist);
		MistakesAdapter adapter = new MistakesAdapter(this, android.R.layout.simple_list_item_1,
				new Lesson[]{Lesson.denominator, Lesson.numerator, Lesson.unequalparts});
		mistakesList.setAdapter(adapter);
	}
	
	
	
	@Override
    protected void onResume() {
    	super.onResume();
    	// Redraws the list rows on each resume, so they are rebuilt from the adapter.
    	mistakesList.invalidateViews();
    }
	
}
