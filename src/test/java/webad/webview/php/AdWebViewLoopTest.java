/*
 * Drives the ad loop against a local server whose reply is read from a file that each test can
 * rewrite. It follows the reload count and the refresh interval across loop runs, and checks the
 * offline case, stopping the loop, and resizing by height or by width.
 */
package webad.webview.php;

import static jp.talrolor.maidGirl.MainActivityTest.REFRESH;
import static jp.talrolor.maidGirl.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import jp.talrolor.maidGirl.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AdWebViewLoopTest {

	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void onlineItReloadsEachIntervalAndTakesTheNextIntervalFromTheServer() throws IOException {
		// A temporary file lets the test change the server's reply between loop runs.
		Path interval = Files.createTempFile("refresh", ".txt");
		Files.writeString(interval, "3000\n");
		AdWebViewLoop ad = start(interval).get().findViewById(R.id.adView);
		assertEquals(View.VISIBLE, ad.getVisibility());
		// Only the reload from setup has happened at this point.
		assertEquals(1, shadowOf(ad).getReloadInvocations());
		assertEquals(3000, ad.AD_REFRESH);

		Files.writeString(interval, "");
		// The reload is due at 3000 ms; the next one would be due at 6000, which is after the 5000
		// ms idled. An empty reply keeps the old interval.
		idleFor(5000);
		assertEquals(2, shadowOf(ad).getReloadInvocations());
		assertEquals(3000, ad.AD_REFRESH);
		Files.writeString(interval, "soon");
		// Time is now 8000 ms, past the 6000 ms reload. A reply that is not a number sets the
		// interval to 5000.
		idleFor(3000);
		assertEquals(3, shadowOf(ad).getReloadInvocations());
		assertEquals(5000, ad.AD_REFRESH);
	}

	@Test
	public void offlineTheAdViewIsGone() throws IOException {
		// With no active network, isOnline is false and the ad view is hidden.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
		AdWebViewLoop ad = start(REFRESH).get().findViewById(R.id.adView);
		assertEquals(View.GONE, ad.getVisibility());
	}

	@Test
	public void afterStopLoopAPostedRunNeitherReloadsNorReschedules() throws IOException {
		AdWebViewLoop ad = start(REFRESH).get().findViewById(R.id.adView);
		ad.stopLoop();
		idleFor(5000);
		assertEquals(1, shadowOf(ad).getReloadInvocations());
		// Stopping the loop also leaves no run pending on the handler.
		assertFalse(ad.loopHandler.hasCallbacks(ad.loopRunnable));
	}

	@Test
	public void resizingKeepsTheAdsAspectRatio() throws IOException {
		AdWebViewLoop ad = start(REFRESH).get().findViewById(R.id.adView);
		// Robolectric's WebView takes no size from layout: give it a device's, full width and 50dp high.
		ReflectionHelpers.setField(ad, "mRight", 1080);
		ReflectionHelpers.setField(ad, "mBottom", 150);
		// By height: 150 × 320 / 50 = 960 wide.
		ad.resizeAndInitialScaleByHeight(320, 50);
		assertEquals(960, ad.getLayoutParams().width);
		// By width: 1080 × 50 / 320 = 168.75, truncated to 168, which is also stored in
		// GlobalVariables.
		ad.resizeAndInitialScale(320, 50);
		assertEquals(168, ad.getLayoutParams().height);
		assertEquals(168, GlobalVariables.getInstance().AD_BOTTOM_RESIZED_HEIGHT);
	}
}
