/*
 * Enum of lessons that also stores each lesson's progress in the default SharedPreferences as
 * strings. Attempts live under the bare constant name, completions under name plus "completed",
 * the mistake bitmask under name plus "mistakes", and the global "lastlesson" key holds the last
 * lesson. Reads go through parseInRange, which clamps to a range. Problem totals come from
 * instantiating the class returned by getLessonClass. getStickers and getBadgeResource derive
 * awards from the completed count and the mistake bits.
 */
package com.nortanor.kidsfractions.lite;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.nortanor.lesson.LessonProgress;
import com.nortanor.lesson.ProblemSet;
import com.nortanor.kidsfractions.lite.lessons.DenominatorExercise;
import com.nortanor.kidsfractions.lite.lessons.NumeratorExercise;
import com.nortanor.kidsfractions.lite.lessons.UnequalPartsLesson;

public enum Lesson implements LessonProgress {

	test, 
	denominator, numerator, unequalparts,  addnumerator, subnumerator, mixed, improper, addimproper, subimproper, multipliedby, equivalent, equalizetoadd, equalizetosub, multiplywhole, dividewhole;

	/**
	 * Gets the last lesson
	 * @param context the app context
	 */
	public static int getLastLesson(Context context){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// The default "0" gives lesson 0 when the key is unset. A non-numeric value is caught and
		// also gives 0.
		String value = pref.getString("lastlesson", "0");
		int returnValue = 0;
		if (value.length() > 0) {
			try {
				returnValue = Integer.parseInt(value);
			}catch(Exception ex){
				//ignore
			}
		}
		return returnValue;
	}
	
	private int parseUpTo(String valueToParse, int maximumValue) {
		return parseInRange(valueToParse, 0, maximumValue);
	}

	/**
	 * Trims, parses and clamps to minimumValue..maximumValue. A blank string parses as 0 before
	 * clamping, so with range -1..5 it gives 0. Any parse failure yields 0 rather than the
	 * minimum. Example: " 12" with range 0..10 gives 10.
	 */
	private int parseInRange(String value, int minimumValue, int maximumValue){
	
		int returnValue = 0;
		try {
			String s = value.trim();
			if (s.length() > 0) {
				returnValue = Integer.parseInt(s);
			}
			if (returnValue < minimumValue) {
				returnValue = minimumValue;
			}
			if (returnValue > maximumValue) {
				returnValue = maximumValue;
			}
		}catch(Exception ex){
			returnValue = 0;
		}
		return returnValue;
	}
	
	public static void setLastLesson(Context context, int value){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("lastlesson", String.valueOf(value));
		// commit() writes synchronously and returns a success flag, which is ignored here.
		editor.commit();
	}
	
	/**
	 * @return a label for this lesson
	 */
	public String getLabel(){
		switch (this){
		case test:
			return "Test";
		case denominator:
			return "Denominator";
		case numerator:
			return "Numerator";
		case unequalparts:
			return "Unequal Parts";
		case addnumerator:
			return "Add Numerator";
		case subnumerator:
			return "Sub Numerator";
		case mixed:
			return "Mixed";
		case improper:
			return "Improper";
		case addimproper:
			return "Add Improper";
		case subimproper:
			return "Sub Improper";
		case multipliedby:
			return "Multiplied by";
		case equivalent:
			return "Equivalent";
		case equalizetoadd:
			return "Equalize to Add";
		case equalizetosub:
			return "Equalize to Sub";
		case multiplywhole:
			return "Multiply";
		case dividewhole:
			return "Divide";
		}
		// Every constant returns above; the throw only satisfies the compiler for a switch over
		// the enum.
		throw new RuntimeException("Lesson not found");
	}
		
	/**
	 * Set the mistake flag
	 * @param problemNum the problem number
	 * @param context the android context
	 */
	public void setMistakeFlag(int problemNum, Context context) {
		int value = getMistakes(context);
		// Each problem owns one bit, so problem 3 sets 0b1000. Java uses only the low five bits of
		// an int shift count, so problem 33 maps to the same bit as problem 1.
		int flag = 1 << problemNum;
		setMistakes(context, value | flag);
	}
	
	/**
	 * @return the number of problems available to practice
	 */
	@Override
	public int getProblemCount() {
		try {
			// A fresh instance is created on each call just to read its count. Any failure,
			// including getLessonClass throwing for an unmapped lesson, is rethrown as a
			// RuntimeException.
			ProblemSet problems = (ProblemSet) getLessonClass().newInstance();
			return problems.getProblemCount();
		} catch (Exception ex) {
			throw new RuntimeException("Lesson total not available", ex);
		}
	}
	
	public int getAttempts(Context context){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		int total = this.getProblemCount();
		// The default "-1" marks attempts as never initialised. The result is clamped to
		// -1..problem count.
		String value = pref.getString(this.toString(), "-1");
		return parseInRange(value, -1, total);
	}
	
	public void setAttempts(Context context, int attempts){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(this.toString(), String.valueOf(attempts));
		editor.commit();
	}

	/**
	 * Clears the mistake flag
	 * @param problemNum the problem number
	 * @param context the application context
	 */
	public void clearMistakeFlag(int problemNum, Context context) {
		int value = getMistakes(context);
		// mask ^ flag is all ones except the problem's bit, so the AND clears just that bit. For
		// example, value 0b1010 with problem 1 gives 0b1000.
		int mask = 0xFFFFFFFF;
		int flag = 1 << problemNum;
		setMistakes(context, value & (mask ^ flag));
	}

	public int getIconResource(){
		switch (this){
		case test:
			return R.drawable.star_green;
		case denominator:
			return R.drawable.denominator;
		case numerator:
			return R.drawable.numerator;
		case unequalparts:
			return R.drawable.unequalparts;
		case addnumerator:
			return R.drawable.addnumerator;
		case subnumerator:
			return R.drawable.subnumerator;
		case mixed:
			return R.drawable.mixed;
		case improper:
			return R.drawable.improper;
		case addimproper:
			return R.drawable.addimproper;
		case subimproper:
			return R.drawable.subimproper;
		case multipliedby:
			return R.drawable.multipliedby;
		case equivalent:
			return R.drawable.equivalent;
		case equalizetoadd:
			return R.drawable.addequivalent;
		case equalizetosub:
			return R.drawable.subequivalent;
		case multiplywhole:
			return R.drawable.multiplywhole;
		case dividewhole:
			return R.drawable.dividewhole;
		}
		throw new RuntimeException("Lesson not found");
	}
	
	/**
	 * Gets the mistake flags, one bit per problem
	 */
	public int getMistakes(Context context){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// Example key: "numeratormistakes". Clamping to 0..MAX_VALUE turns any stored negative
		// value, which would have bit 31 set, into 0.
		String key = this.toString() + "mistakes";
		String value = pref.getString(key, "0");
		return parseUpTo(value, Integer.MAX_VALUE);
	}
	
	public void setMistakes(Context context, int value){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		String key = this.toString() + "mistakes";
		editor.putString(key, String.valueOf(value));
		editor.commit();
	}
	
	/**
	 * Count the mistakes
	 * @param context the app context
	 * @return the number of mistake flags set in the lowest 30 bits
	 */
	public int countMistakes(Context context) {
		int count = 0;
		int m = getMistakes(context);
		// Only the low 30 bits are counted; m = 0b1011 gives 3.
		for (int i = 0; i < 30; i++){
			if ((m & 1) > 0)
				count++;
			m = m >> 1;
		}
		return count;
	}
	
	/**
	 * Gets the class that implements the lesson
	 * @return the class
	 */
	public Class getLessonClass(){
		// Only these three constants map to an exercise class. Every other constant throws here,
		// and so does getProblemCount, getClassName, getSegmentCount or getStickers called on
		// them.
		switch(this){
		case denominator:
			return DenominatorExercise.class;
		case numerator:
			return NumeratorExercise.class;
		case unequalparts:
			return UnequalPartsLesson.class;
		}
		throw new RuntimeException("Lesson not found");
	}
	
	public boolean initAttempts(Context context, int value) {
		int attempts = this.getAttempts(context);
		// A negative value means the "-1" default was read, because attempts were never stored.
		// Only then is the value written and true returned.
		if (attempts < 0) {
			this.setAttempts(context, value);
			return true;
		}
		return false;
	}
	
	/**
	 * Get the name of the lesson class
	 * @return the lesson class name
	 */
	public String getClassName(){
		return this.getLessonClass().getName();
	}
	
	public void recordCompletion(Context context){
		// Read-modify-write of two separate keys, each committed on its own.
		int attempts = getAttempts(context);
		setAttempts(context, attempts + 1);
		int completed = getCompleted(context);
		setCompleted(context, completed + 1);
	}
	
	public void setCompleted(Context context, int value){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		String key = this.toString() + "completed";
		editor.putString(key, String.valueOf(value));
		editor.commit();
	}
	
	/**
	 * @return the number of  problems
	 */
	@Override
	public int getSegmentCount() {
		return this.getProblemCount();
	}

	@Override
	public int getBadgeResource(Context context) {
		// Lessons with fewer than two stickers show their own badge. A gold sticker (2) shows
		// badge6, and test has no case, so it falls through to badge6 as well.
		if (getStickers(context) < 2) {
			switch(this){
			case addimproper:
				return R.drawable.badge5;
			case addnumerator:
				return R.drawable.badge5;
			case denominator:
				return R.drawable.badge2;
			case dividewhole:
				return R.drawable.badge4;
			case equalizetoadd:
				return R.drawable.badge5;
			case equalizetosub:
				return R.drawable.badge2;
			case equivalent:
				return R.drawable.badge4;
			case improper:
				return R.drawable.badge4;
			case mixed:
				return R.drawable.badge3;
			case multiplywhole:
				return R.drawable.badge3;
			case multipliedby:
				return R.drawable.badge3;
			case numerator:
				return R.drawable.badge3;
			case subnumerator:
				return R.drawable.badge2;
			case subimproper:
				return R.drawable.badge2;
			case unequalparts:
				return R.drawable.badge4;			
			}
		} 
		return R.drawable.badge6;
	}
	
	/**
	 * Counts how many Star Stickers have been earned
	 * 0 = no stickers
	 * 1 = green sticker (score 80% or better)
	 * 2 = gold sticker (score better than 98%)
	 * 
	 * @param context the application context
	 * @return the number of stickers earned
	 */
	@Override
	public int getStickers(Context context){
		int total = getProblemCount();
		int completed = getCompleted(context);
		int mistakes = countMistakes(context);
		// Example: 10 problems, 10 completed and 1 mistake give 90, a green sticker; 0 mistakes
		// give 100, gold. No sticker is given until completed reaches total.
		int percentCorrect = ((completed - mistakes) * 100) / total;
		if ((total > 0) && (completed >= total)){
			if (percentCorrect > 98){
				return 2;
			}
			if (percentCorrect >= 80){
				return 1;
			}
		}
		return 0;
	}
	
	/**
	 * Get the problems completed
	 * @param context the app context
	 * @return the number of problems completed
	 */
	public int getCompleted(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		String key = this.toString() + "completed";
		String value = pref.getString(key, "0");
		// Clamped to 0..problem count, so a stored count above the total reads back as the total.
		return parseUpTo(value, this.getProblemCount());
	}
	
	/**
	 * Attempts go to 0, not -1, so a later initAttempts call will not overwrite them.
	 */
	public void reset(Context context) {
		setCompleted(context, 0);
		setAttempts(context, 0);
		setMistakes(context, 0);
	}
}
