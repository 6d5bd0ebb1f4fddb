/*
 * Keeps a display-sized RGB_565 off-screen bitmap holding the current background and copies it to
 * the screen on every draw. setBackGroundCount loads the chosen resource, paints it into that
 * buffer through the canvas field and requests a redraw, so onDraw never loads images itself.
 */
package jp.talrolor.maidGirl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import vc.oz.lib.UtilAsyncTaskLoader;
import vc.oz.lib.UtilHeap;

public class BackGround extends View{
	Bitmap backGround;
	/**
	 * Draws into backGround, not onto the screen; onDraw's parameter of the same name is the
	 * screen canvas.
	 */
	Canvas canvas;
	BitmapFactory.Options options;
	Rect rectBackGround;

	int backGroundCount = 0;
	/**
	 * Resource ids indexed by backGroundCount; valid indices are 0..9.
	 */
	int[] background = new int[10];

	boolean mainImageChange = false;
	
	public BackGround(Context context) {
		super(context);
		init();
	}

	public BackGround(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BackGround(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// init Bitmap
		options = new BitmapFactory.Options();
		options.inPurgeable = true;

		// BackGround R.drawable
		background[0] = R.drawable.back01;
		background[1] = R.drawable.back02;
		background[2] = R.drawable.back03;
		background[3] = R.drawable.back04;
		background[4] = R.drawable.back05;
		background[5] = R.drawable.back06;
		background[6] = R.drawable.back07;
		background[7] = R.drawable.back08;
		background[8] = R.drawable.back09;
		background[9] = R.drawable.back10;

		// canvas init
		backGround = Bitmap.createBitmap(MainActivity.DISPLAY_SIZE.x,
				MainActivity.DISPLAY_SIZE.y, Bitmap.Config.RGB_565);
		canvas = new Canvas(backGround);

		rectBackGround = new Rect(0, 0, MainActivity.DISPLAY_SIZE.x,
				MainActivity.DISPLAY_SIZE.y);

	}

	@Override
	public void onDraw(Canvas canvas) {
		
		// Until setBackGroundCount is first called, this shows the freshly created buffer with
		// nothing painted into it.
		canvas.drawBitmap(backGround, null, rectBackGround, null);

		UtilHeap.getHeap(canvas, 400.0F, 1300.0F, 60);
		System.gc();

	}

	/**
	 * backGroundCount must be in 0..9, or the lookup in background throws.
	 */
	public void setBackGroundCount(int backGroundCount) {
		this.backGroundCount = backGroundCount;
		
		UtilAsyncTaskLoader utilAsyncTaskLoader = new UtilAsyncTaskLoader(
				MainActivity.context, background[backGroundCount]);
		Bitmap bitmap = utilAsyncTaskLoader.loadInBackground();
		
		canvas.drawBitmap(bitmap, null, rectBackGround, null);
		// The pixels are already copied into the buffer, so the loaded bitmap is released at once;
		// only the buffer stays in memory between calls.
		bitmap.recycle();
		
		invalidate();
	}

}
