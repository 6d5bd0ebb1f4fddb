/*
 * Runs DownloadTextTask synchronously against a local server and checks the text handed to its
 * callback: the body is split into lines, and a server that is down gives an empty string.
 */
package webad.webview.php;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.os.Looper;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class DownloadTextTaskTest {

	static String download(String url) {
		// A one-element array lets the lambda hand out its result.
		String[] result = new String[1];
		DownloadTextTask task = new DownloadTextTask();
		task.setOnTextDownloaded(text -> result[0] = text);
		// Background work runs inline, and idling the main looper then runs the delivery to the
		// callback.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		task.execute(url);
		shadowOf(Looper.getMainLooper()).idle();
		return result[0];
	}

	@Test
	public void postsAndHandsOnEachLineOfTheBodyOrNothingWhenTheServerIsDown() throws IOException {
		Path body = Files.createTempFile("body", ".txt");
		Files.writeString(body, "3000\r\nnext");
		AdServer server = new AdServer(0, body);
		// The CRLF body comes back as lines, each ended by a single newline.
		assertEquals("3000\nnext\n", download(server.url()));
		server.stop();
		assertEquals("", download(server.url()));
	}
}
