/*
 * Holds one matching round. The constructor shuffles the left and right widget arrays separately
 * with a shared static Random. answers records a chosen index, or -1 for none, in each of three
 * slots. The slots start at 0, not -1, so hasAnswer and isComplete treat a new round as fully
 * answered until reset is called.
 */
package com.nortanor.kidsfractions.lite.model;

import com.nortanor.kidsfractions.lite.display.FractionWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class Round {
	public FractionWidget[] leftChoices;
	public FractionWidget[] rightChoices;
	public int[] answers;
	static Random random = new Random();

	public Round(FractionWidget[] left, FractionWidget[] right) {
		answers = new int[3];
		
		List<FractionWidget> list = new ArrayList<FractionWidget>();
		
		for (int i = 0; i < left.length; i++) {
			list.add(left[i]);
		}
		Collections.shuffle(list, random);
		leftChoices = list.toArray(new FractionWidget[left.length]);
		list.clear();
		
		// Copies left.length entries from right, so right needs at least as many elements as left.
		for (int i = 0; i < left.length; i++) {
			list.add(right[i]);
		}
		Collections.shuffle(list, random);
		rightChoices = list.toArray(new FractionWidget[right.length]);

		// When the shuffled sides pair up by value, the right side is shuffled one more time.
		// Nothing checks the new order.
		if (sameValues(leftChoices, rightChoices)) {
			Collections.shuffle(list, random);
			// toArray refills the existing rightChoices array in place.
			rightChoices = list.toArray(rightChoices);
		}
	}

	private boolean sameValues(FractionWidget[] left, FractionWidget[] right) {
		for (int i = 0; i < left.length; i++) {
			if (!left[i].problem.equals(right[i].problem)) return false;
		}
		return true;
	}
	
	public int answer(int index) {
		return answers[index];
	}
	
	public void reset() {
		for (int i = 0; i < answers.length; i++) {
			answers[i] = -1;
		}
	}

	public void setAnswer(int i, int answer) {
		answers[i] = answer;
	}
	
	public boolean isComplete() {
		for (int i = 0; i < answers.length; i++) {
			if (answers[i] < 0) return false;
		}
		return true;
	}

	public boolean hasAnswer(int i) {
		return answers[i] >= 0;
	}

	/**
	 * Tells whether any slot already holds the given choice index.
	 */
	public boolean containsAnswer(int choiceIndex) {
		for (int i = 0; i < answers.length; i++) {
			if (answers[i] == choiceIndex) return true;
		}
		return false;
	}

}
