/*
 * Hand-drawn lesson Button that paints a lesson icon, an optional second icon and a centred label.
 * Its last layer is either a placeholder bitmap, when the lesson is locked, or a segmented
 * progress bar, when it is unlocked. Every position is a design unit based on a 170x120 button,
 * multiplied by scale. Icons arrive from a BitmapLoadTask that fills iconBitmap and
 * secondIconBitmap, sets iconsLoaded and invalidates. setSegments picks one bar colour per problem
 * from the lesson's stored mistakes and completions.
 */
package com.nortanor.kidsfractions.lite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.widget.Button;

public class LessonButton extends Button {

	public Lesson lesson;
	
	Bitmap iconBitmap;
	Bitmap secondIconBitmap;
	private Bitmap placeholderBitmap;
	private String label;
	int iconRes;
	int secondIconRes;
	/**
	 * Set by BitmapLoadTask once it has assigned the bitmaps; onDraw draws no icon before that.
	 */
	boolean iconsLoaded;
	private Paint paint;
	private int textSize = 18;
	/**
	 * Multiplier from design units to pixels; each size and offset in this class is multiplied by
	 * it.
	 */
	float scale;
	private boolean showProgress;
	private Matrix matrix = new Matrix();
	Shader greenShader;
	Shader yellowShader;
	Shader redShader;
	Shader grayShader;
	Paint overlayPaint = new Paint();
	Shader[] overlayShaders;

	public LessonButton(Context context, int backgroundDrawable, Lesson lesson, int secondIconRes, float scale, Typeface typeface, int labelColor, boolean unlocked, Bitmap placeholder) {
		super(context, null);
		super.setBackgroundResource(backgroundDrawable);
		this.scale = scale;
		this.iconRes = lesson.getIconResource();
		this.secondIconRes = secondIconRes;
		this.label = lesson.getLabel();
		this.iconsLoaded = false;
		this.lesson = lesson;
		super.setPadding(0, 0, 0, 0);

		this.paint = new Paint();
		this.paint.setTypeface(typeface);
		this.paint.setColor(labelColor);
		paint.setTextAlign(Paint.Align.CENTER);
		this.paint.setTextSize(this.textSize * this.scale);
		this.paint.setAntiAlias(true);
		this.showProgress = unlocked;
		this.placeholderBitmap = placeholder;
		float height = 120f * this.scale;
		// The bar band spans 16/20 to 17/20 of the height, which is y 96 to 102 at scale 1. onDraw
		// recomputes the same band, so the gradients line up with the drawn rects.
		int gradientTop = (int) (16f * height / 20f);
		int gradientBottom = (int) (17f * height / 20f);
		// Each gradient is dark at the band edges and light in the middle, and is clamped outside
		// the band.
		greenShader = new LinearGradient(0, gradientTop, 0, gradientBottom, new int[] {0xFF005500,0xFF5AA02C, 0xFF005500}, new float[] {
				0, 0.5f, 1 }, Shader.TileMode.CLAMP);

		yellowShader = new LinearGradient(0, gradientTop, 0, gradientBottom, new int[] {0xFFFFDD55,0xFFFFEEAA, 0xFFFFDD55}, new float[] {
				0, 0.5f, 1 }, Shader.TileMode.CLAMP);
		
		redShader = new LinearGradient(0, gradientTop, 0, gradientBottom, new int[] {0xFF800000,0xFFD35F5F, 0xFF800000}, new float[] {
				0, 0.5f, 1 }, Shader.TileMode.CLAMP);
		grayShader = new LinearGradient(0, gradientTop, 0, gradientBottom, new int[] {0xFF666666,0xFFAAAAAA, 0xFF666666}, new float[] {
				0, 0.5f, 1 }, Shader.TileMode.CLAMP);
		
		// Segments are built only in this mode. onDraw reads overlayShaders only when showProgress
		// is set, which has the same value.
		if (unlocked) {
			Context c = getContext().getApplicationContext();
			setSegments(lesson.getSegmentCount(), lesson.getMistakes(c), lesson.getCompleted(c), lesson.getProblemCount());
		}
		// Started last, so iconRes, secondIconRes and scale, which the task reads, are already
		// set.
		loadBitmaps();
	}

	private void loadBitmaps() {
		new BitmapLoadTask(this).execute();
	}
	
	/**
	 * One colour per segment, checked in this order: a set mistake bit gives red, an index below
	 * completed gives green, an index at or above totalAvailable gives gray, and anything else
	 * gives yellow.
	 */
	private void setSegments(int totalSegments, int mistakeBits, int completed, int totalAvailable){
		this.overlayShaders = new Shader[totalSegments];
		for (int i = 0; i < overlayShaders.length; i++){
			// The mistake check comes first, so a wrong answer stays red even when its index is
			// below completed. Example: 5 segments, bits 0b00100, completed 3 and available 4 give
			// green, green, red, yellow, gray.
			if (isBitSet(i, mistakeBits)){
				overlayShaders[i] = redShader;
			}else if (i < completed){
				overlayShaders[i] = greenShader;
			} else if (i >= totalAvailable){
				overlayShaders[i] = grayShader;
			} else {
				overlayShaders[i] = yellowShader;
			}
		}
		postInvalidate();
	}
	
	private boolean isBitSet(int bitNum, int bits){
		// >> binds tighter than &, so this is (bits >> bitNum) & 1.
		return (bits >> bitNum & 1) > 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (iconsLoaded && iconBitmap != null) {
			// The matrix is shared, so each draw sets its translation again. The main icon goes at
			// (40,15) and the second icon at (105,0), both scaled.
			matrix.setTranslate(40 * this.scale, 15 * this.scale);
			canvas.drawBitmap(iconBitmap, matrix, null);
		}
		if (iconsLoaded && secondIconBitmap != null) {
			this.matrix.setTranslate(105 * this.scale, 0 * this.scale);
			canvas.drawBitmap(secondIconBitmap, matrix, null);
		}
		canvas.drawText(this.label, 85 * this.scale, 90 * this.scale,
				this.paint);
		if (!this.showProgress) {
			this.matrix.reset();
			// The placeholder is drawn at the top-left after the icons and label, so it covers
			// them.
			canvas.drawBitmap(this.placeholderBitmap, this.matrix, null);
		}
		if (showProgress) {
			float height = 120f * this.scale;
			float width = 170f * this.scale;
			float startX = width / 7f;
			float endX = width * 6f / 7f;
			int left = (int) startX;
			int top = (int) (16f * height / 20f);
			int bottom = (int) (17f * height / 20f);
			// Example at scale 1: left is 24 and endX truncates to 145. The 121-pixel span over 5
			// segments gives 24 per segment after integer division, so the bar covers 24 to 144.
			float segmentWidth = ((int) endX - left) / overlayShaders.length;
			for (int i = 0; i < overlayShaders.length; i++){
				overlayPaint.setShader(overlayShaders[i]);
				canvas.drawRect(left + i * segmentWidth, top, left + (i +1) * segmentWidth, bottom, overlayPaint);
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMesureSpec, int heightMeasureSpec){
		// Size is fixed at 170x120 design units converted by dpToPx; the parent's measure specs
		// are ignored.
		setMeasuredDimension(com.nortanor.util.DisplayUtils.dpToPx(170, scale), com.nortanor.util.DisplayUtils.dpToPx(120, scale));
	}
}
