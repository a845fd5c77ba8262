/*
 * Runs a matching board with three rows in each of two columns, where the player drags a line from
 * a slot in one column to a slot in the other. The constructor scales slot sizes, derives the
 * spacing from the display size, builds the slot grid and calls setModel, which lays out the
 * choices, resets the links and starts the scene. Each active pointer owns one Link in links:
 * onPress creates it, onDrag moves its end and hover target, and onRelease records a match in
 * levelData.source, drops the link and checks for completion. draw reads both the links and the
 * round's answers.
 */
package com.nortanor.kidsfractions.lite.screen;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import com.nortanor.framework.Host;
import com.nortanor.kidsfractions.lite.GameScene;
import com.nortanor.kidsfractions.lite.SoundManager;
import com.nortanor.kidsfractions.lite.display.ColorPalette;
import com.nortanor.kidsfractions.lite.model.Round;
import com.nortanor.kidsfractions.lite.problems.ExampleQuestion;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MatchBoardScreen extends GameScene {

	/**
	 * Holds design units until the constructor multiplies it by scale; 90 at scale 2 becomes 180
	 * pixels.
	 */
	public int slotHeight = 90;
	private int leftSlotWidth = 90;
	private int rightSlotWidth = 90;
	final int rowCount = 3;
	protected int colorIndex= 0;

	/**
	 * Holds Link objects only, at most one per pointer and one per starting slot, as hasLink
	 * enforces.
	 */
	List links = new ArrayList();

	RectF bounds = new RectF();

	/**
	 * slots[0] is the left column and slots[1] the right, each with rowCount rectangles filled by
	 * buildGrid.
	 */
	public RectF[][] slots;
	Paint textPaint;
	Paint linePaint;
	Paint highlightPaint;
	Paint borderPaint;

	/**
	 * Set both by onFirstFrame after its first call and on completion in onRelease; onFirstFrame
	 * calls onSceneStart only while it is false.
	 */
	volatile boolean finished = false;
	private ExampleQuestion levelData ;
	private Round model;

	protected float columnPadding;
	protected float columnGap;
	protected float topOffset;
	protected float rowGap;


	static Random random = new Random();

	public MatchBoardScreen(Host h) {
		super(h);
		levelData =(ExampleQuestion)  problemSet.current();

		leftSlotWidth = Math.round(leftSlotWidth*scale);
		rightSlotWidth = Math.round(rightSlotWidth*scale);
		slotHeight = Math.round(slotHeight*scale);

		// Spacing comes from the full display size, not from the scene's width and height fields.
		DisplayMetrics m = h.getContext().getResources().getDisplayMetrics();

		float screenWidth = m.widthPixels;
		float screenHeight = m.heightPixels;



		// Worked example at 1280 wide and scale 2: each slot is 180 wide, so layoutWidth is 920,
		// columnPadding 230 and columnGap 460.
		float layoutWidth = screenWidth - (leftSlotWidth + rightSlotWidth);
		float layoutHeight = screenHeight  - (slotHeight * rowCount);

		// padding on the sides of the list
		columnPadding = layoutWidth/4f;
		// Narrow screens still keep at least 5*scale of side padding.
		if (columnPadding  < 5f*scale) columnPadding = 5f*scale;
		columnGap = layoutWidth - 2 *   columnPadding;

		// 60 percent of the spare height goes above the first row and the rest is split into three
		// gaps; at 720 high and scale 2, layoutHeight is 180, topOffset 108 and rowGap 24.
		topOffset = 0.6f * layoutHeight;
		rowGap = (layoutHeight - topOffset)/rowCount;



		textPaint = new Paint();
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(55*scale);		
		textPaint.setAlpha(255);
		textPaint.setColor(Color.YELLOW);
		textPaint.setStrokeWidth(1);	
		textPaint.setStyle(Paint.Style.FILL);	
		textPaint.setTypeface(Typeface.SANS_SERIF);		
		textPaint.setAntiAlias(true);

		linePaint = new Paint();		
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(3*scale);
		linePaint.setAlpha(150);
		linePaint.setAntiAlias(true);


		highlightPaint =new Paint();
		highlightPaint.setStyle(Paint.Style.FILL);
		highlightPaint.setColor(Color.GRAY);
		highlightPaint.setStrokeWidth(3*scale);
		highlightPaint.setAlpha(100);
		highlightPaint.setAntiAlias(true);

		borderPaint =new Paint();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(1*scale);
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setAlpha(150);

		// Must run after the spacing is set and before setModel, because layoutItems places the
		// choices in slots.
		buildGrid();


		setModel(levelData.source);
	}

	/**
	 * Returns the first link owned by this pointer, or null if it has none.
	 */
	private Link findLinkById(int pid){
		for(Object object: links){
			Link link = (Link)object;
			if (link.pointerId ==pid){
				return link;
			}
		}
		return null;
	}

	/**
	 * True if the slot already starts a link or the pointer already drags one, which blocks a
	 * second link per slot or per pointer.
	 */
	private boolean hasLink(int side, int slot, int pid){
		for(Object object: links){
			Link link = (Link)object;
			if (link.side == side && link.slot == slot){
				return true;
			}else if(pid == link.pointerId){
				return true;
			}
		}
		return false;
	}

	/**
	 * Rounds the point and returns the first row whose slot contains it, or -1 for a negative side
	 * or a miss; a non-negative side must be 0 or 1.
	 */
	protected int hitTestSlot(float ix, float iy, int side){

		int found = -1;
		if (side >= 0){
			for (int i = 0; i < rowCount; i++){
				if(slots[side][i].contains(Math.round(ix), Math.round(iy))){
					return i;
				}
			}
		}
		return found;
	}



	@Override
	public void reset(){
		model.reset();
	}

	@Override
	public void onPress(int ix, int iy, int pid){  

		int left = hitTestSlot(ix, iy, 0);
		Link link = null;
		// A left slot can start a drag only while its row has no answer and no link.
		if (left >-1 && !levelData.source.hasAnswer(left) && !hasLink(0, left, pid)) {
			link = new Link(this, 0, left,  pid,  ix,  iy);
		}

		int right = hitTestSlot(ix, iy, 1);
		// The right column is tested second, so a point in both columns would keep the right link.
		if (right >-1 && !levelData.source.containsAnswer(right) && !hasLink(1, right, pid)){			
			link = new Link(this, 1, right, pid, ix,  iy);
		}

		// A press adds at most one link.
		if(link !=null)links.add(link);

	}




	/**
	 * Resets the round, places its choices in the slots, picks a new color offset, drops any links
	 * and starts the scene.
	 */
	public void setModel(Round model){
		this.model = model;		
		model.reset();
		layoutItems();
		randomizeColor();
		links = new ArrayList();

		startEffect.play();
		startScene();

	}





	@Override
	protected void update(float timeSlice) {

	}


	@Override
	public void draw(float timeSlice, Canvas canvas) {
		int n = ColorPalette.colors.length;
		int padding = Math.round(2*scale);
		for (int i = 0; i < rowCount; i++) {


			// bounds is a reused scratch rectangle, here a rounded copy of the left slot.
			bounds.left = Math.round(slots[0][i].left);
			bounds.top = Math.round(slots[0][i].top);
			bounds.right =Math.round(slots[0][i].right);
			bounds.bottom =Math.round(slots[0][i].bottom);

			for(Object object: links){
				Link link = (Link)object;
				// A slot is highlighted when a link starts there or currently hovers over it.
				if (link.side == 0 && link.slot == i ||link.otherSide == 0 && link.otherSlot == i ){
					// highlight box for dragging
					canvas.drawRoundRect(bounds, 5*scale, 5*scale, highlightPaint);
				}
			}

			if (model.hasAnswer(i)){
				// Each row gets its own color; colorIndex 5, row 0 and 6 colors give (5+0+3)%6 =
				// 2.
				int index = (colorIndex+ i + 3) %n;			

				linePaint.setColor(ColorPalette.colors[index]); 
				linePaint.setAlpha(150);


				canvas.drawRoundRect(bounds, 5*scale, 5*scale, linePaint);
				// Joins the middle of the left slot's right edge to the middle of the matched
				// right slot's left edge, each inset by padding.
				canvas.drawLine(
						slots[0][i].right+padding, slots[0][i].top + slotHeight*0.5f,
						slots[1][model.answer(i)].left-padding, slots[1][model.answer(i)].top + slotHeight*0.5f,
						linePaint);

				// The matched right slot is outlined with padding added on every side.
				bounds.left = Math.round(slots[1][model.answer(i)].left)-padding;
				bounds.top =Math.round(slots[1][model.answer(i)].top)-padding;
				bounds.right = Math.round(slots[1][model.answer(i)].right) +padding;
				bounds.bottom = Math.round(slots[1][model.answer(i)].bottom)+padding;

				canvas.drawRoundRect(bounds, 5*scale, 5*scale, linePaint);


			}else {
				// Rows with no answer only get a white border.
				canvas.drawRoundRect(slots[0][i], 10*scale, 10*scale, borderPaint);
			}
			model.leftChoices[i].draw(canvas, matrix);



		}
		// The shared matrix is reset before the right column's choices are drawn.
		matrix.reset();

		for (int i = 0; i < slots[1].length; i++) {
			bounds.left = Math.round(slots[1][i].left)-padding;
			bounds.top =Math.round(slots[1][i].top)-padding;
			bounds.right =Math.round(slots[1][i].right)+padding
			;bounds.bottom =Math.round(slots[1][i].bottom)+padding;

			for(Object object: links){
				Link link = (Link)object;

				if (link.side == 1 && link.slot == i || link.otherSide == 1 && link.otherSlot == i){
					// highlight box for dragging
					canvas.drawRoundRect(bounds, 5*scale, 5*scale, highlightPaint);
				}
			}

			model.rightChoices[i].draw(canvas, matrix);


		}


		// Lines for drags in progress are drawn last, in faint white, over both columns.
		linePaint.setColor(Color.WHITE);
		linePaint.setAlpha(100);
		for(Object object: links){
			Link link = (Link)object;
			// A drag line leaves from the inner edge of its start slot, at mid-height.
			if (link.side == 0){			
				canvas.drawLine(
						slots[0][link.slot].right, slots[0][link.slot].top + slotHeight*0.5f,
						link.endX, link.endY,
						linePaint);
			} else if (link.side == 1){
				canvas.drawLine(
						slots[1][link.slot].left, slots[1][link.slot].top + slotHeight*0.5f,
						link.endX, link.endY,
						linePaint);	
			}
		}


	}

	@Override
	public void onDrag(int ix, int iy, int pid) {
		Link link = findLinkById(pid);
		if (link != null){
			link.endX = ix;
			link.endY = iy;
			// Refreshed on every move so draw can highlight the slot under the pointer, or -1 off
			// every slot.
			link.otherSlot = hitTestSlot(ix, iy, link.otherSide);
		}

	}


	/**
	 * An answer is always stored as (left row, right row), whichever column the drag began in. A
	 * drop on a wrong slot plays retry and marks a mistake; a drop on no slot makes no sound. The
	 * link is removed either way, and completion is checked on every release.
	 */
	@Override
	public void onRelease(int ix, int iy, int pid) {
		Link link = findLinkById(pid);	
		if (link != null){
			// Recomputed at the release point rather than trusting the last drag.
			link.otherSlot = hitTestSlot(ix, iy, link.otherSide);
			boolean matched = false;
			if (link.otherSlot > -1  ){
				// A match compares the two choices' values with equals, in whichever direction the
				// drag ran.
				if (link.otherSide == 1  && 
						model.leftChoices[link.slot].value.equals(model.rightChoices[link.otherSlot].value)){

					levelData.source.setAnswer(link.slot, link.otherSlot);										
					matched= true;

				}else if (link.otherSide == 0 && 
						model.leftChoices[link.otherSlot].value.equals(model.rightChoices[link.slot].value)){

					levelData.source.setAnswer(link.otherSlot, link.slot);
					matched= true;
				}	
			}




			if (matched){
				SoundManager.getInstance().playDing();
			}  else if ( link.otherSlot > -1 && link.slot > -1){
				SoundManager.getInstance().playRetry();										
				explaining = true;											
			}

			links.remove(link);

		}
		// Checked even when this pointer had no link.
		if(model.isComplete()){
			finished = true;
			finishLevel();			
		}

	}

	@Override
	public void onPause() {

	}

	/**
	 * Left choices fill their slot; right choices are inset by 5*scale on every side.
	 */
	public void layoutItems(){
		float padding = 5f*scale;
		for (int i = 0; i < rowCount; i++) {

			model.leftChoices[i].setBounds(slots[0][i], scale);

			model.rightChoices[i].setBounds(slots[1][i].left + padding, slots[1][i].top + padding, slots[1][i].right- padding, slots[1][i].bottom- padding, scale);


		}
	}

	protected void buildGrid(){
		int[] dims =  new int[2];
		dims[0] = 2;
		dims[1] = rowCount;
		// Array.newInstance builds a 2 by rowCount grid of empty RectF slots.
		slots = (RectF[][]) Array.newInstance(RectF.class, dims);



		RectF bounds1 = new RectF();
		bounds1.top = Math.round(topOffset);
		bounds1.left = Math.round(columnPadding);
		bounds1.right = ((int)(bounds1.left + leftSlotWidth));
		bounds1.bottom = ((int)(bounds1.top + slotHeight));
		// Each row gets its own RectF, stepping down by slotHeight plus the rounded rowGap; the
		// rectangle left after the loop is used only for its right edge.
		for (int i = 0; i < rowCount; i++) {
			slots[0][i] = bounds1;						
			bounds1 = new RectF(
					bounds1.left,
					bounds1.top + slotHeight + Math.round(rowGap),
					bounds1.right,
					bounds1.bottom + slotHeight + Math.round(rowGap));
		}

		// The right column starts columnGap past the left column's right edge; with the 1280
		// example, left slots span 230 to 410, right slots 870 to 1050, leaving 230 on the right.
		RectF bounds2 = new RectF(
				bounds1.right + Math.round(columnGap), 
				Math.round(topOffset), 
				bounds1.right +Math.round(columnGap)+ Math.round(rightSlotWidth), 
				Math.round(topOffset)+ slotHeight);

		for (int i = 0; i < rowCount; i++) {
			slots[1][i] = bounds2;			
			bounds2 =  new RectF(
					bounds2.left,
					bounds2.top + slotHeight + Math.round(rowGap),
					bounds2.right,
					bounds2.bottom + slotHeight + Math.round(rowGap));
		}
	}

	public void randomizeColor() {
		colorIndex = random.nextInt(ColorPalette.colors.length);
	}
	@Override
	protected void onFirstFrame() {

		if(!finished){		
			onSceneStart();
			finished = true;
		}		
	}
	@Override
	protected void finishLevel(){
		// The end effect plays before the base class finishes the level.
		endEffect.play();
		super.finishLevel();
	}
}
