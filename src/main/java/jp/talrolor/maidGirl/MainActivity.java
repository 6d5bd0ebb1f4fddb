/*
 * Sets up the main screen. It stores the display size and the activity in statics, inflates the
 * layout, then bumps the stored boot count and hands the old count modulo 10 to both the
 * background and the maid views. It then configures the ad WebView and starts its refresh loop.
 * onDestroy stops that loop before tearing down the view tree.
 */
package jp.talrolor.maidGirl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;

import webad.webview.php.AdWebViewLoop;
import webad.webview.php.GlobalVariables;

/**
 * The start: the scene chosen by the boot count, the maid over it and the ad at the bottom.
 */
public class MainActivity extends Activity {
	/**
	 * Read by the views while they are made, so both are set before setContentView.
	 */
	public static Point DISPLAY_SIZE;
	public static Context context;

	AdWebViewLoop adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		DISPLAY_SIZE = new Point(UtilWebview.getDisplayWidth(this),
				UtilWebview.getDisplayHeight(this));
		setContentView(R.layout.activity_main);

		// Each start counts one boot; the count before this start picks the scene.
		int bootCount = PrefDAO.getBootCount(this);
		// For example, the thirteenth start reads 12, stores 13 and shows scene 2. The very first
		// start reads 0 and shows scene 0.
		PrefDAO.setBootCount(this, bootCount + 1);
		((BackGround) findViewById(R.id.backGround)).setBackGroundCount(bootCount % 10);
		((MainImage) findViewById(R.id.mainImage)).setBackGroundCount(bootCount % 10);

		// Points the ad WebView at the ad_url resource and sizes it from the shared bottom-ad
		// width, before the loop below starts reloading it.
		UtilWebview.setupWebView(this, R.string.ad_url, R.id.adView,
				GlobalVariables.getInstance().AD_BOTTOM_WIDTH);
		adView = findViewById(R.id.adView);
		adView.launchLoop();
	}

	@Override
	protected void onDestroy() {
		// The loop is stopped first, so a run it has already posted neither reloads nor
		// reschedules while the views are being cleaned.
		adView.stopLoop();
		UtilWebview.cleanViewGroup(findViewById(R.id.root));
		super.onDestroy();
	}
}
