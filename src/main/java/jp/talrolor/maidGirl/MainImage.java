/*
 * Shows one of two images for the current scene and switches between them on each touch-down.
 * setBackGroundCount picks the scene index, drops the previous slot's references, allocates a
 * square bitmap as wide as the display with its canvas, and loads that scene's two frames through
 * UtilAsyncTaskLoader. onDraw then paints frame1 or frame2 of that scene into rectFrame according
 * to mainImageChange. setBackGroundCount must run for the current index before the first draw,
 * because the frame arrays start out empty.
 */
package jp.talrolor.maidGirl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vc.oz.lib.UtilAsyncTaskLoader;

public class MainImage extends View {
	Paint paint, paintT;
	Rect rectFrame;
	BitmapFactory.Options options;

	/**
	 * Per-scene slots indexed by backGroundCount (0..9); setBackGroundCount fills only the current
	 * slot.
	 */
	Bitmap[] frame1, frame2, backGroundFrame;
	Canvas[] canvas;
	int backGroundCount = 0;
	/**
	 * frame[scene][0] and frame[scene][1] hold the resource ids of the two images for each scene.
	 */
	int[][] frame = new int[10][2];
	/**
	 * true draws frame1 and false draws frame2; it starts false, so frame2 is shown first.
	 */
	boolean mainImageChange = false;

	public MainImage(Context context) {
		super(context);

		frame1 = new Bitmap[10];
		frame2 = new Bitmap[10];
		backGroundFrame = new Bitmap[10];
		canvas = new Canvas[10];

		init();
	}

	public MainImage(Context context, AttributeSet attrs) {
		super(context, attrs);

		frame1 = new Bitmap[10];
		frame2 = new Bitmap[10];
		backGroundFrame = new Bitmap[10];
		canvas = new Canvas[10];

		init();
	}

	public MainImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		frame1 = new Bitmap[10];
		frame2 = new Bitmap[10];
		backGroundFrame = new Bitmap[10];
		canvas = new Canvas[10];

		init();
	}

	private void init() {
		// init Bitmap
		options = new BitmapFactory.Options();
		options.inPurgeable = true;
		// MainImage R.drawable: frame 1 and frame 2 of each scene; scene 9 has frame 1 only
		frame[0][0] = R.drawable.main01_1;
		frame[1][0] = R.drawable.main02_1;
		frame[2][0] = R.drawable.main03_1;
		frame[3][0] = R.drawable.main04_1;
		frame[4][0] = R.drawable.main05_1;
		frame[5][0] = R.drawable.main06_1;
		frame[6][0] = R.drawable.main07_1;
		frame[7][0] = R.drawable.main08_1;
		frame[8][0] = R.drawable.main09_1;
		frame[9][0] = R.drawable.main10_1;
		frame[0][1] = R.drawable.main01_2;
		frame[1][1] = R.drawable.main02_2;
		frame[2][1] = R.drawable.main03_2;
		frame[3][1] = R.drawable.main04_2;
		frame[4][1] = R.drawable.main05_2;
		frame[5][1] = R.drawable.main06_2;
		frame[6][1] = R.drawable.main07_2;
		frame[7][1] = R.drawable.main08_2;
		frame[8][1] = R.drawable.main09_2;

		// Both dimensions use DISPLAY_SIZE.x, so the bitmap is a square as wide as the display.
		backGroundFrame[backGroundCount] = Bitmap.createBitmap(
				MainActivity.DISPLAY_SIZE.x, MainActivity.DISPLAY_SIZE.x,
				Bitmap.Config.ARGB_8888);
		canvas[backGroundCount] = new Canvas(
				backGroundFrame[backGroundCount]);

		// rectFrame takes the square's size, so every frame is stretched to display width by
		// display width, anchored at the top-left.
		rectFrame = new Rect(0, 0, backGroundFrame[backGroundCount].getWidth(), backGroundFrame[backGroundCount].getHeight());
		// paint
		paint = new Paint();
		paintT = new Paint();

		// Alpha 0 makes paintT fully transparent.
		paintT.setARGB(0, 0, 0, 0);

		canvas[backGroundCount].drawPaint(paintT);
	}

	@Override
	public void onDraw(Canvas canvas) {
		System.gc();

		if (mainImageChange) {
			canvas.drawPaint(paintT);
			canvas.drawBitmap(frame1[backGroundCount], null, rectFrame, paint);

		} else {
			canvas.drawPaint(paintT);
			canvas.drawBitmap(frame2[backGroundCount], null, rectFrame, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touch-down flips the flag, but the invalidate below runs for any event delivered
		// here.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mainImageChange == false) {

				mainImageChange = true;
			} else {
				mainImageChange = false;
			}
			break;
		}
		invalidate();

		// Returning false means later events of the same gesture normally go elsewhere; each new
		// touch-down still toggles.
		return false;
	}

	public void setBackGroundCount(int backGroundCount) {
		this.backGroundCount = backGroundCount;
		
		// Clears only the slot just below the new index, which fits stepping up by one: moving
		// from 3 to 4 clears slot 3. For index 0 it clears slot 0 itself, so going from 9 to 0
		// leaves slot 9 filled.
		if(backGroundCount != 0) {
			backGroundFrame[backGroundCount - 1] = null;
			canvas[backGroundCount - 1] = null;
			frame1[backGroundCount -1] = null;
			frame2[backGroundCount - 1] = null;
		} else if(backGroundCount == 0) {
			backGroundFrame[backGroundCount] = null;
			canvas[backGroundCount] = null;
			frame1[backGroundCount] = null;
			frame2[backGroundCount] = null;
		}
		
		backGroundFrame[backGroundCount] = Bitmap.createBitmap(
				MainActivity.DISPLAY_SIZE.x, MainActivity.DISPLAY_SIZE.x,
				Bitmap.Config.ARGB_8888);

		canvas[backGroundCount] = new Canvas(
				backGroundFrame[backGroundCount]);

		// frame1
		UtilAsyncTaskLoader utilAsyncTaskLoader = new UtilAsyncTaskLoader(
				MainActivity.context, frame[backGroundCount][0]);
		frame1[backGroundCount] = utilAsyncTaskLoader.loadInBackground();

		// frame2
		if (backGroundCount != 9) {
			utilAsyncTaskLoader = new UtilAsyncTaskLoader(MainActivity.context,
					frame[backGroundCount][1]);
			frame2[backGroundCount] = utilAsyncTaskLoader.loadInBackground();
		} else if (backGroundCount == 9) {
			frame2[backGroundCount] = frame1[backGroundCount];
		}
	}

}
