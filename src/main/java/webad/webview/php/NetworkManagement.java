/*
 * Answers whether the device has a connected active network, using the context it was built with.
 */
package webad.webview.php;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkManagement {
	Context context;

	public NetworkManagement(Context context) {
		this.context = context;
	}

	/**
	 * True when the active network is connected.
	 */
	public boolean isOnline() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo gives null, and this returns false rather
		// than throwing.
		return networkInfo != null && networkInfo.isConnected();
	}
}
