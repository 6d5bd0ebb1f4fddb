/*
 * Starts MainActivity in Robolectric with the ad server running locally and checks the boot scene,
 * the maid, the ad and teardown. The start and tap helpers are shared by the other test classes.
 * start resets every piece of static state a previous test may have left, so each test sees a
 * first start.
 */
package jp.talrolor.maidGirl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import webad.webview.php.AdWebViewLoop;
import webad.webview.php.GlobalVariables;

/** The start; `mvn test -Dtest=MainActivityTest` is the README's way to open the app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	/**
	 * Relative to the working directory, so the tests must run from the project root.
	 */
	public static final Path REFRESH = Paths.get("stubs/adserver/refresh.txt");
	/**
	 * Shared across tests; start stops the previous server so ports are not left bound.
	 */
	static AdServer adServer;

	/** A first start: the ad stand-in serves the interval file and the ad loop is pointed at it. */
	public static ActivityController<MainActivity> start(Path intervalFile) throws IOException {
		if (adServer != null)
			adServer.stop();
		adServer = new AdServer(0, intervalFile);
		GlobalVariables.getInstance().AD_REFRESH_TIME_URL = adServer.url();
		// Runs AsyncTask background work on the calling thread, so the interval download finishes
		// before setup returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Clears PrefDAO's cached preferences so they are read again from this test's fresh
		// application; otherwise a boot count from an earlier test would carry over.
		PrefDAO.mSettings = null;
		PrefDAO.mEditor = null;
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	public static void tap(View view, int action) {
		// Both down time and event time are 0, and the touch lands at the view's centre.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.getWidth() / 2, view.getHeight() / 2, 0));
	}

	@Test
	public void startShowsTheBootCountsSceneWithTheMaidAndTheAd() throws IOException {
		ActivityController<MainActivity> app = start(REFRESH);
		MainActivity activity = app.get();
		View screen = activity.getWindow().getDecorView();
		BackGround backGround = activity.findViewById(R.id.backGround);
		MainImage maid = activity.findViewById(R.id.mainImage);
		AdWebViewLoop ad = activity.findViewById(R.id.adView);
		// 360dp at xxhdpi (density 3) gives 1080 pixels.
		assertEquals(1080, MainActivity.DISPLAY_SIZE.x);
		assertEquals(activity, MainActivity.context);

		tap(screen, MotionEvent.ACTION_DOWN);
		// With a 3000 ms interval, 5000 ms of idling gives one scheduled reload on top of the
		// initial one, hence the two reloads checked below.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		Bitmap shot = ViewsTest.draw(screen);
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		int refresh = ReflectionHelpers.getField(ad, "AD_REFRESH");
		System.out.println("scene " + backGround.backGroundCount + ", maid frame " + (maid.mainImageChange ? 1 : 2)
				+ ", ad " + shadowOf(ad).getLastLoadedUrl() + ", refresh " + refresh + " ms");

		assertEquals(0, backGround.backGroundCount);
		assertTrue(maid.mainImageChange);
		assertEquals(activity.getString(R.string.ad_url), shadowOf(ad).getLastLoadedUrl());
		assertEquals(2, shadowOf(ad).getReloadInvocations());
		assertEquals(3000, refresh);
		// Black at the centre means the tap reached the maid and swapped it to its other frame.
		assertEquals(Color.BLACK, shot.getPixel(540, 540));

		app.destroy();
		assertTrue(ad.stopLoop);
		// PrefDAO is not reset here, so this second start reads the count of 1 stored by the
		// first.
		backGround = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.backGround);
		assertEquals(1, backGround.backGroundCount);
	}
}
