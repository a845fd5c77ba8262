/*
 * A line segment between two points. Its comparisons allow a difference of under one unit per
 * coordinate, with the endpoints in either order. connectsTo changes the segments so that a shared
 * endpoint becomes the start of both, and angleTo needs that to measure the angle at that corner.
 */
package com.nortanor.kidsfractions.lite.model;

public class Segment {
	public float x1;
	public float y1;
	public float x2;
	public float y2;

	public Segment(float x1, float y1, float x2, float y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	public void swapEnds() {
		float temp = x1;
		x1 = x2;
		x2 = temp;
		temp = y1;
		y1 = y2;
		y2 = temp;
	}
	
	public boolean matches(float otherX1, float otherY1, float otherX2,
			float otherY2) {
		if (Math.abs(x2 - otherX2) < 1 && Math.abs(y2 - otherY2) < 1
				&& Math.abs(x1 - otherX1) < 1 && Math.abs(y1 - otherY1) < 1)
			return true;
		else if (Math.abs(x2 - otherX1) < 1 && Math.abs(y2 - otherY1) < 1
				&& Math.abs(x1 - otherX2) < 1 && Math.abs(y1 - otherY2) < 1)
			return true;
		return false;
	}

	/**
	 * For this (0,0)-(5,0) and an argument of (5,0)-(5,5), the first branch flips this to
	 * (5,0)-(0,0). Both starts then match, so it returns true.
	 */
	public boolean connectsTo(Segment segment) {
		if (samePoint(segment.x1, segment.y1, x2, y2))
			swapEnds();
		else if (samePoint(x1, y1, segment.x2, segment.y2))
			segment.swapEnds();
		else if (samePoint(x2, y2, segment.x2, segment.y2)) {
			swapEnds();
			segment.swapEnds();
		}
			
		return samePoint(x1, y1, segment.x1, segment.y1);
	}

	/**
	 * Truncates to whole degrees, then folds the result into 0..180: -270 becomes 270, then 90.
	 */
	private int normalizeAngle(double angle) {
		int absolute = (int) Math.abs(angle);
		int normal = absolute % 360;
		if (normal > 180 ) {
			normal = 360 - normal;
		}
		return normal;
	}
	
	/**
	 * Subtracts the two atan2 directions, so (0,0)-(10,0) against (0,0)-(0,10) gives 0 - 90 = -90,
	 * which is normalized to 90.
	 */
	public int angleTo(Segment segment) {
		double angle1 = Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
		double angle2 = Math.toDegrees(Math.atan2(segment.y2 - segment.y1, segment.x2 - segment.x1));
		return normalizeAngle(angle1 - angle2);
	}
	
	public boolean samePoint(float x1, float y1, float x2, float y2) {
		return Math.abs(x1 - x2) < 1 && Math.abs(y1 - y2) < 1;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Segment other = (Segment) obj;
		if (Math.abs(x2 - other.x2) < 1.0f && Math.abs(y2 - other.y2) < 1
				&& Math.abs(x1 - other.x1) < 1 && Math.abs(y1 - other.y1) < 1)
			return true;
		else if (Math.abs(x2 - other.x1) < 1.0f && Math.abs(y2 - other.y1) < 1
				&& Math.abs(x1 - other.x2) < 1 && Math.abs(y1 - other.y2) < 1)
			return true;
		return false;
	}
}
