/*
 * Shows one of nine resource images stretched to the display size and steps to the next image on
 * each touch-down, wrapping after the last. init loads all nine bitmaps up front through
 * UtilAsyncTaskLoader. onDraw paints the one at animationIndex, and onTouchEvent changes that
 * index and requests a redraw.
 */
package jp.talrolor.maidGirl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vc.oz.lib.UtilAsyncTaskLoader;

public class AnimationTap extends View{
	Context context;
	Bitmap[] backGroundFrame = new Bitmap[9];
	int[] drawable = new int[9];
	UtilAsyncTaskLoader[] utilAsyncTaskLoader = new UtilAsyncTaskLoader[9];
	/**
	 * Index into backGroundFrame, kept in 0..8 by onTouchEvent.
	 */
	int animationIndex = 0;
	int bitmapWidth, bitmapHeight;

	public AnimationTap(Context context) {
		super(context);
		init(context);
	}

	public AnimationTap(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AnimationTap(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

		drawable[0] = R.drawable.back01;
		drawable[1] = R.drawable.back02;
		drawable[2] = R.drawable.back03;
		drawable[3] = R.drawable.back04;
		drawable[4] = R.drawable.back05;
		drawable[5] = R.drawable.back06;
		drawable[6] = R.drawable.back07;
		drawable[7] = R.drawable.back08;
		drawable[8] = R.drawable.back09;

		for (int i = 0; i < drawable.length; i++) {
			utilAsyncTaskLoader[i] = new UtilAsyncTaskLoader(context,
					drawable[i]);
			
			// Loaded synchronously here; all nine bitmaps stay referenced for the view's lifetime.
			backGroundFrame[i] = utilAsyncTaskLoader[i].loadInBackground();
		}
		bitmapWidth = backGroundFrame[0].getWidth();
		bitmapHeight = backGroundFrame[0].getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A null source rect draws the whole bitmap, scaled to fill the rectangle from (0,0) to
		// the display size.
		canvas.drawBitmap(backGroundFrame[animationIndex], null, new Rect(0,0,MainActivity.DISPLAY_SIZE.x, MainActivity.DISPLAY_SIZE.y), null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Cycles 0, 1, ..., 8 and then back to 0, so a tap while index 8 is shown displays
			// frame 0 next.
			if (animationIndex < 8)
				animationIndex++;
			else
				animationIndex = 0;
			
			invalidate();

			break;
		}

		// Returning false leaves the rest of the gesture to other handlers; each new touch-down
		// still arrives here.
		return false;
	}

}
