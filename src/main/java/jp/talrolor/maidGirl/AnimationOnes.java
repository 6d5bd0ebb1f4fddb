/*
 * Plays a ten-frame flip animation as the view's background. Construction decodes each listed
 * resource image through UtilAsyncTaskLoader, wraps it in a BitmapDrawable and appends it to one
 * AnimationDrawable, which then becomes the background. Each touch-down restarts that one-shot
 * animation from the first frame.
 */
package jp.talrolor.maidGirl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import vc.oz.lib.UtilAsyncTaskLoader;

public class AnimationOnes extends View {
	Context context;

	/**
	 * Built once in init and owned by the view as its background; frames are added in array order,
	 * so index 0 plays first.
	 */
	AnimationDrawable animation;
	Drawable[] backGroundFrame = new Drawable[10];
	int[] drawable = new int[10];
	UtilAsyncTaskLoader[] utilAsyncTaskLoader = new UtilAsyncTaskLoader[10];
	int animationIndex = 0;

	public AnimationOnes(Context context) {
		super(context);
		init(context);
	}

	public AnimationOnes(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AnimationOnes(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

		animation = new AnimationDrawable();

		drawable[0] = R.drawable.back01;
		drawable[1] = R.drawable.back02;
		drawable[2] = R.drawable.back03;
		drawable[3] = R.drawable.back04;
		drawable[4] = R.drawable.back05;
		drawable[5] = R.drawable.back06;
		drawable[6] = R.drawable.back07;
		drawable[7] = R.drawable.back08;
		drawable[8] = R.drawable.back09;
		drawable[9] = R.drawable.back10;

		for (int i = 0; i < drawable.length; i++) {
			utilAsyncTaskLoader[i] = new UtilAsyncTaskLoader(context,
					drawable[i]);

			// loadInBackground is called directly, so each image is produced synchronously on the
			// constructing thread before the view is shown.
			backGroundFrame[i] = new BitmapDrawable(
					utilAsyncTaskLoader[i].loadInBackground());

			// Each frame lasts 10 ms, so a full run of the ten frames takes about 100 ms.
			animation.addFrame(backGroundFrame[i], 10);
		}

		animation.setOneShot(true);
		setBackgroundDrawable(animation);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			Log.d("animationIndex stat:", String.valueOf(animationIndex));
			// Stopping first means a tap during a run restarts it from frame 0 instead of start()
			// leaving the running animation alone.
			animation.stop();
			animation.start();

			break;
		}

		// Returning true claims the whole gesture, so later move and up events also reach this
		// view.
		return true;
	}

}
