/*
 * Draws the custom views to full-screen bitmaps and checks their pixels: the background for each
 * scene with its heap text, the maid's frame swap on a tap, the nine-picture tap cycle, and the
 * one-shot ten-frame animation that a touch restarts.
 */
package jp.talrolor.maidGirl;

import static jp.talrolor.maidGirl.MainActivityTest.REFRESH;
import static jp.talrolor.maidGirl.MainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import java.io.IOException;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {
	/**
	 * The colours expected for the pictures back01, back02 and back04 in the test resources.
	 */
	static final int BACK01 = 0xFFD32F2F, BACK02 = 0xFFEF6C00, BACK04 = 0xFF388E3C;
	MainActivity activity;

	@Before
	public void startApp() throws IOException {
		activity = MainActivityTest.start(REFRESH).get();
	}

	static Bitmap draw(View view) {
		// Sized to the 1080 × 1920 screen of the xxhdpi configuration.
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Allows 8 per colour channel, since native drawing and scaling can shift colours slightly;
	 * alpha is ignored.
	 */
	static boolean near(int expected, int actual) {
		return Math.abs(Color.red(expected) - Color.red(actual)) <= 8
				&& Math.abs(Color.green(expected) - Color.green(actual)) <= 8
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) <= 8;
	}

	@Test
	public void backGroundDrawsTheChosenSceneWithTheHeapReadOut() {
		BackGround backGround = activity.findViewById(R.id.backGround);
		backGround.setBackGroundCount(3);
		Bitmap drawn = draw(backGround);
		// Scene 3 draws the fourth picture, back04.
		assertTrue(near(BACK04, drawn.getPixel(10, 10)));
		boolean text = false;
		// Scans row 1280 for any white pixel of the heap read-out text, so its exact glyph
		// positions do not matter.
		for (int x = 400; x < 1000; x++)
			text |= near(Color.WHITE, drawn.getPixel(x, 1280));
		assertTrue(text);
	}

	@Test
	public void maidTapSwapsFramesButSceneNineHasOne() {
		MainImage maid = activity.findViewById(R.id.mainImage);
		assertEquals(Color.WHITE, draw(maid).getPixel(540, 540));
		tap(maid, MotionEvent.ACTION_DOWN);
		assertEquals(Color.BLACK, draw(maid).getPixel(540, 540));
		// In scene 9 the maid has a single frame, so this tap changes nothing and the picture
		// stays black.
		maid.setBackGroundCount(9);
		tap(maid, MotionEvent.ACTION_DOWN);
		assertEquals(Color.BLACK, draw(maid).getPixel(840, 540));
	}

	@Test
	public void animationTapStepsToTheNextPictureAndTheNinthGoesBackToTheFirst() {
		AnimationTap view = new AnimationTap(activity);
		activity.addContentView(view, new ViewGroup.LayoutParams(1080, 1920));
		// One tap moves to back02; eight more make nine in all, which wraps back to back01, so the
		// cycle is nine pictures long.
		tap(view, MotionEvent.ACTION_DOWN);
		assertEquals(BACK02, draw(view).getPixel(10, 10));
		for (int i = 0; i < 8; i++)
			tap(view, MotionEvent.ACTION_DOWN);
		assertEquals(BACK01, draw(view).getPixel(10, 10));
	}

	@Test
	public void animationOnesPlaysTheTenPicturesOnceAndATouchRestartsIt() {
		AnimationOnes view = new AnimationOnes(activity);
		activity.addContentView(view, new ViewGroup.LayoutParams(1080, 1920));
		// Lets the posted layout work run so the animation exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		AnimationDrawable animation = view.animation;
		assertEquals(10, animation.getNumberOfFrames());
		tap(view, MotionEvent.ACTION_DOWN);
		assertTrue(animation.isRunning());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
		// 40 ms after the touch starts the animation, it is already past its first frame.
		assertNotSame(animation.getFrame(0), animation.getCurrent());
		tap(view, MotionEvent.ACTION_DOWN);
		// A second touch restarts it at frame 0.
		assertSame(animation.getFrame(0), animation.getCurrent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// After 500 ms it rests on the last frame, because it plays only once.
		assertSame(animation.getFrame(9), animation.getCurrent());
	}
}
