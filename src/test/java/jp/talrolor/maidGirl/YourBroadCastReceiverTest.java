/*
 * Sends an install-referrer broadcast through the application and checks that the receiver
 * declared in the manifest got the referrer extra.
 */
package jp.talrolor.maidGirl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import it.partytrack.sdk.ReferrerReceiver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YourBroadCastReceiverTest {
	@Test
	public void installReferrerReachesPartyTrackThroughTheManifest() {
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test"));
		// Broadcasts are queued on the main looper, so it must be idled before the receiver runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("utm_source=test", ReferrerReceiver.referrer);
	}
}
