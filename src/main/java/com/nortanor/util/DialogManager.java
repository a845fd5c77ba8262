package com.nortanor.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * Makes the app's messages. They outlive the activity that shows them.
 */
public class DialogManager {

	private static DialogManager instance;
	private final Context context;

	private DialogManager(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		instance = new DialogManager(context);
	}

	public static DialogManager getInstance() {
		return instance;
	}

	/**
	 * @return a message that shows the badge won
	 */
	public Toast createWinDialog(int drawableRes) {
		ImageView badge = new ImageView(context);
		badge.setImageResource(drawableRes);
		Toast toast = new Toast(context);
		toast.setView(badge);
		toast.setDuration(Toast.LENGTH_LONG);
		return toast;
	}
}
