/*
 * List adapter that fills one row per lesson with its label, a ProgressArray showing one segment
 * per problem, and the percentage of completed problems answered without a mistake. All figures
 * are read from the lesson's stored preferences on each getView call. Recycled row views are
 * reused as passed in.
 */
package com.nortanor.kidsfractions.lite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class MistakesAdapter extends ArrayAdapter<Lesson> {

	Lesson[] lessons;
	View[] rows;
	public MistakesAdapter(Context context, int resourceId, Lesson[] lessons) {
		super(context, resourceId, lessons);
		this.lessons = lessons;
		this.rows = new View[this.lessons.length];
	}
	
	/**
	 * Get the view for the index item
	 */
	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			convertView = inflater.inflate(R.layout.mistakesrow, null);
			// rows records each freshly inflated view at its position; recycled views are not
			// recorded.
			this.rows[i] = convertView;
		}
		
		Lesson l = lessons[i];
		
		//Update the UI from the data
		if (l != null){
			TextView label = (TextView) convertView.findViewById(R.id.name);
			label.setText(l.getLabel());
			Context c = getContext().getApplicationContext();
			int total = l.getProblemCount();
			int totalSegments = l.getSegmentCount();
			int completed = l.getCompleted(c);
			int mistakes = l.countMistakes(c);
			int mistakeBits = l.getMistakes(c);
			// Same formula as getStickers: 8 completed with 2 mistakes out of 10 gives 60%.
			int percentCorrect = ((completed - mistakes) * 100) / total;
			ProgressArray progress = (ProgressArray) convertView.findViewById(R.id.bar);
			progress.setProgress(totalSegments, mistakeBits, completed, total);
			
			TextView percentView = (TextView) convertView.findViewById(R.id.value);
			percentView.setText(String.valueOf(percentCorrect) + "%");
		}
		return convertView;
	}


	
}
