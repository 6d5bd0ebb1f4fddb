/*
 * Each broadcast overwrites it; with no extra, it becomes null.
 */
package it.partytrack.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Party Track attribution SDK's install-referrer receiver, which no registry
 * serves. It sends nothing anywhere: it keeps the referrer it was handed in {@link #referrer}.
 */
public class ReferrerReceiver extends BroadcastReceiver {
	public static String referrer;

	@Override
	public void onReceive(Context context, Intent intent) {
		referrer = intent.getStringExtra("referrer");
	}
}
