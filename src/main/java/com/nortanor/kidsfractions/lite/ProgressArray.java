package com.nortanor.kidsfractions.lite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nortanor.util.DisplayUtils;

/**
 * A row of colored segments: red where the segment's bit is set in the error mask,
 * green before the completed count, grey after the total and yellow otherwise.
 */
public class ProgressArray extends ImageView 
{
	Shader[] shaders;
	float segmentWidth;

	protected final float density = DisplayUtils.getDensity(getContext().getResources().getDisplayMetrics());
	protected final float screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
	Paint fillPaint = new Paint();
	RectF barRect = new RectF();
	
	Shader greenGradient = new LinearGradient(0, 0, 0, Math.round(20 * density),
    		0xFF5AA02C,
    		0xFF005500,
    		Shader.TileMode.CLAMP);
	
	Shader yellowGradient = new LinearGradient(0, 0, 0, Math.round(20 * density),
    		0xFFFFEEAA,
    		0xFFFFDD55,
    		Shader.TileMode.CLAMP);
	
	Shader redGradient = new LinearGradient(0, 0, 0, Math.round(20 * density),
    		0xFFD35F5F,
    		0xFF800000,
    		Shader.TileMode.CLAMP);
	
	Shader greyGradient = new LinearGradient(0, 0, 0, Math.round(20 * density),
    		0xFFAAAAAA,
    		0xFF666666,
    		Shader.TileMode.CLAMP);
	
	public ProgressArray(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
	/**
	 * Example: isBitSet(2, 5) is true, since 5 is 101 in binary. Java uses only the low five bits
	 * of the shift, so bit 32 reads as bit 0.
	 */
	private boolean isBitSet(int bitNumber, int bits) {
		return ((bits >> bitNumber) & 1) > 0;
	}
	
	/**
	 * Precedence: an error bit wins, then green for i < completed, then grey for i >
	 * total, else yellow. For example, size 5, mask 0, completed 2 and total
	 * 3 give green, green, yellow, yellow, grey.
	 */
	public void setProgress(int size, int mistakeBits, int completed, int total) {
		shaders = new Shader[size];
		for (int i=0;i<size;i++) {
			if (isBitSet(i, mistakeBits))
				shaders[i] = redGradient;
			else if (i < completed)
				shaders[i] = greenGradient;
			else if (i > total)
				shaders[i] = greyGradient;
			else
				shaders[i] = yellowGradient;
		}
		
		postInvalidate();
	}
	
	@Override
    protected void onDraw(Canvas canvas) { 
		super.onDraw(canvas);
		float left = (10*density);
		float right = (10*density);		
		// Leaves a 10 dp margin on each side and recomputes on every draw. For example, a 300 px
		// width at density 1 with 5 segments gives 56 px each.
		segmentWidth = (getWidth() - left - right) / shaders.length;
		
		for (int i=0;i<shaders.length;i++) {
			barRect.left = (i * segmentWidth) + left;
			barRect.top = 0;
			barRect.right = ((i+1) * segmentWidth) + left;
			barRect.bottom = (20*density);
			fillPaint.setShader(shaders[i]);
			canvas.drawRect(barRect, fillPaint);
		}				
    }		
   
	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		// The width is the screen minus 200 dp, whatever the spec. The height is 20 dp.
		setMeasuredDimension
		((int)(screenWidth - (200*density)), DisplayUtils.dpToPx(20, density));		
	}   
	
	
}
