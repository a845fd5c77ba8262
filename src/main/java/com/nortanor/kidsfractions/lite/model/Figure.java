package com.nortanor.kidsfractions.lite.model;

import java.util.ArrayList;
import java.util.List;

/**
 * answerLines are the lines that divide the shape; playerLines are the lines the player has drawn.
 */
public class Figure {
	public List<Segment> answerLines = new ArrayList<Segment>();
	public List<Segment> playerLines = new ArrayList<Segment>();
	
	private boolean containsLine(Segment line) {
		for (Segment s: playerLines) {
			if (s.equals(line)) return true;
		}
		return false;
	}
	
	/**
	 * Lines within 1 unit of an existing one, in either direction, are ignored.
	 */
	public void addAnswerLine(float x1, float y1, float x2, float y2) {
		for (Segment s: answerLines) {
			if (s.matches(x1, y1, x2, y2)) return;
		}
		answerLines.add(new Segment(x1, y1, x2, y2));
	}
	
	public boolean isComplete() {
		// Both lists hold no near-duplicates, so equal counts plus containment means the same set
		// of lines.
		if (answerLines.size() != playerLines.size()) return false;
		for (Segment s: answerLines) {
			if (!containsLine(s)) return false;
		}
		return true;
	}

	/**
	 * Needs exactly two player lines, meeting within 5 degrees of the angle. connectsTo may
	 * reverse both player segments.
	 */
	public boolean playerLinesMeetAt(int requiredAngle) {
		if (playerLines.size() != 2) return false;
		Segment seg1 = playerLines.get(0);
		Segment seg2 = playerLines.get(1);
		return seg1.connectsTo(seg2) && Math.abs(seg1.angleTo(seg2) - requiredAngle) < 5;
	}

	public void addPlayerLine(float x1, float y1, float x2, float y2) {
		for (Segment s: playerLines) {
			if (s.matches(x1, y1, x2, y2)) return;
		}
		playerLines.add(new Segment(x1, y1, x2, y2));
	}

	/**
	 * Needs at least two player lines. Returns the first i where answer lines i and i+offset
	 * (wrapping) are the two player lines in either order, or -1. With no answer lines the loop is
	 * skipped, so no modulo by zero occurs.
	 */
	public int findPairOffset(int offset) {
		Segment s1 = playerLines.get(0);
		Segment s2 = playerLines.get(1);
		for (int i = 0; i < answerLines.size(); i++) {
			int j = (i + offset) % answerLines.size();
			if (s1.equals(answerLines.get(i)) && s2.equals(answerLines.get(j)) ||
					s2.equals(answerLines.get(i)) && s1.equals(answerLines.get(j))) {
				return i;
			}
		}
		return -1;
	}
}
