/*
 * Passes each received broadcast on to the partytrack SDK's ReferrerReceiver, so that SDK reads
 * the install referral parameters from the intent.
 */
package jp.talrolor.maidGirl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import it.partytrack.sdk.ReferrerReceiver;

public class YourBroadCastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Receiving the parameters of the referral link...
		ReferrerReceiver partyReceiver = new ReferrerReceiver();
		partyReceiver.onReceive(context, intent);
		
	}
}
