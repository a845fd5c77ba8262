package com.nortanor.kidsfractions.lite.model;

import java.util.ArrayList;
import java.util.List;

public class Figure {
	public List<Segment> drawnLines = new ArrayList<Segment>();
	public List<Segment> targetLines = new ArrayList<Segment>();
	
	private boolean containsLine(Segment line) {
		for (Segment s: targetLines) {
			if (s.equals(line)) return true;
		}
		return false;
	}
	
	/**
	 * Lines within 1 unit of an existing one, in either direction, are ignored.
	 */
	public void addDrawnLine(float x1, float y1, float x2, float y2) {
		for (Segment s: drawnLines) {
			if (s.matches(x1, y1, x2, y2)) return;
		}
		drawnLines.add(new Segment(x1, y1, x2, y2));
	}
	
	public boolean isComplete() {
		// Both lists hold no near-duplicates, so equal counts plus containment means the same set
		// of lines.
		if (drawnLines.size() != targetLines.size()) return false;
		for (Segment s: drawnLines) {
			if (!containsLine(s)) return false;
		}
		return true;
	}

	/**
	 * Needs exactly two target lines, meeting within 5 degrees of the angle. connectsTo may
	 * reverse both target segments.
	 */
	public boolean isTargetLength(int requiredAngle) {
		if (targetLines.size() != 2) return false;
		Segment seg1 = targetLines.get(0);
		Segment seg2 = targetLines.get(1);
		return seg1.connectsTo(seg2) && Math.abs(seg1.angleTo(seg2) - requiredAngle) < 5;
	}

	public void addTargetLine(float x1, float y1, float x2, float y2) {
		for (Segment s: targetLines) {
			if (s.matches(x1, y1, x2, y2)) return;
		}
		targetLines.add(new Segment(x1, y1, x2, y2));
	}

	/**
	 * Needs at least two target lines. Returns the first i where lines i and i+offset (wrapping)
	 * are the two targets in either order, or -1. With no drawn lines the loop is skipped, so no
	 * modulo by zero occurs.
	 */
	public int findPairOffset(int offset) {
		Segment s1 = targetLines.get(0);
		Segment s2 = targetLines.get(1);
		for (int i = 0; i < drawnLines.size(); i++) {
			int j = (i + offset) % drawnLines.size();
			if (s1.equals(drawnLines.get(i)) && s2.equals(drawnLines.get(j)) ||
					s2.equals(drawnLines.get(i)) && s1.equals(drawnLines.get(j))) {
				return i;
			}
		}
		return -1;
	}
}
