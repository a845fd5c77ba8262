package com.nortanor.kidsfractions.lite.screen;

/**
 * This is an in-progress drag from one slot. side 0 is the left column and 1 the right; any other
 * side value gives otherSide 0. otherSlot stays -1 until the pointer is over a slot, and pointerId is
 * the id of the pointer dragging it.
 */
class Link{
	final MatchBoardScreen owner;
	int side;
	int slot;
	int otherSide;
	int otherSlot;
	float endX;
	float endY;
	int pointerId;

	public Link(MatchBoardScreen owner, int side, int slot, int pointerId, float endX, float endY){
		this.owner = owner;
		this.side = -1;
		this.slot = -1;
		this.otherSide = -1;
		this.otherSlot = -1;
		this.endX = -1;
		this.endY = -1;
		this.pointerId = pointerId;


		this.side = side;
		this.slot = slot;

		if(this.side == 0){ 
			otherSide = 1;
		}else {
			otherSide = 0;
		}
		this.endX = endX;
		this.endY = endY;
	}

}
