/*
 * Exercises UtilWebview on a started MainActivity. The checks cover the ad WebView's settings, how
 * its clients route links (inside the view, to the market app, or to the browser), the layout
 * helpers' scaling from a 640-wide design on a 1080-pixel screen, and the view cleanup done on
 * destroy.
 */
package jp.talrolor.maidGirl;

import static jp.talrolor.maidGirl.MainActivityTest.REFRESH;
import static jp.talrolor.maidGirl.MainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import java.io.IOException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import webad.webview.php.AdWebViewLoop;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class UtilWebviewTest {
	static final String PLAY = "https://play.google.com/store/apps/details?id=jp.example.game";
	ActivityController<MainActivity> app;
	MainActivity activity;
	AdWebViewLoop ad;

	@Before
	public void startApp() throws IOException {
		app = MainActivityTest.start(REFRESH);
		activity = app.get();
		ad = activity.findViewById(R.id.adView);
	}

	@Test
	public void adViewIsSetUpWithJavaScriptAndLoadsTheAdUrl() {
		assertTrue(ad.getSettings().getJavaScriptEnabled());
		assertTrue(ad.getSettings().supportMultipleWindows());
		assertEquals(activity.getString(R.string.ad_url), shadowOf(ad).getLastLoadedUrl());
	}

	@Test
	public void linksLeaveTheAppOnlyAfterATapAndPopUpStoreLinksGoToTheMarket() {
		ShadowActivity shadow = shadowOf(activity);
		WebViewClient client = shadowOf(ad).getWebViewClient();
		// With no tap yet, even a store link stays inside the ad view, and no activity is started.
		client.shouldOverrideUrlLoading(ad, PLAY);
		assertEquals(PLAY, shadowOf(ad).getLastLoadedUrl());
		assertNull(shadow.getNextStartedActivity());
		// A tap on a blank spot is not carried over to the redirects of the next page, such as a refresh.
		tap(ad, MotionEvent.ACTION_UP);
		client.onPageStarted(ad, activity.getString(R.string.ad_url), null);
		client.shouldOverrideUrlLoading(ad, "http://shop.example/");
		assertEquals("http://shop.example/", shadowOf(ad).getLastLoadedUrl());
		assertNull(shadow.getNextStartedActivity());

		tap(ad, MotionEvent.ACTION_UP);
		client.shouldOverrideUrlLoading(ad, PLAY);
		assertEquals("market://details?id=jp.example.game", shadow.getNextStartedActivity().getDataString());
		tap(ad, MotionEvent.ACTION_UP);
		// After a tap, a non-store link is handed to the com.android.browser package instead of
		// loading in place.
		client.shouldOverrideUrlLoading(ad, "http://shop.example/");
		assertEquals("com.android.browser", shadow.getNextStartedActivity().getComponent().getPackageName());

		// A pop-up window gets a child WebView through the transport. Its client sends a store
		// link to the market without any tap.
		WebView.WebViewTransport transport = ad.new WebViewTransport();
		shadowOf(ad).getWebChromeClient().onCreateWindow(ad, false, true, Message.obtain(new Handler(), 0, transport));
		WebView child = transport.getWebView();
		shadowOf(child).getWebViewClient().shouldOverrideUrlLoading(child, PLAY);
		assertEquals("market://details?id=jp.example.game", shadow.getNextStartedActivity().getDataString());
	}

	@Test
	public void layoutHelpersScaleFromThe640WideDesign() {
		// 100 × 1.6875 = 168.75, truncated to 168.
		assertEquals(168, UtilWebview.getImageSize(activity, 100));
		// 1080 / 640 = 1.6875, the factor that all the sizes and margins below are scaled by.
		assertEquals(1.6875f, UtilWebview.getScaleSize(activity), 0);
		assertEquals(1080, UtilWebview.getDisplayWidth(activity));
		assertEquals(1920, UtilWebview.getDisplayHeight(activity));
		UtilWebview.setImageSize(activity, R.id.adView, 320, -1);
		// The width is scaled: 320 × 1.6875 = 540.
		assertEquals(540, ad.getLayoutParams().width);
		assertEquals(150, ad.getLayoutParams().height);
		// Each call overwrites the margins it sets, so setPosition's left and top are replaced by
		// the later calls.
		UtilWebview.setPosition(activity, R.id.adView, 10, 20);
		UtilWebview.setPositionB(activity, ad, 30, 40);
		UtilWebview.setPositionR(activity, ad, 50, 60);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ad.getLayoutParams();
		// setPositionB's x: 30 × 1.6875 = 50.6, truncated to 50.
		assertEquals(50, params.leftMargin);
		// setPositionR's y: 60 × 1.6875 = 101.25, truncated to 101.
		assertEquals(101, params.topMargin);
		// setPositionR's x: 50 × 1.6875 = 84.375, truncated to 84.
		assertEquals(84, params.rightMargin);
		// setPositionB's y: 40 × 1.6875 = 67.5, truncated to 67.
		assertEquals(67, params.bottomMargin);
		// At density 3, 301 / 3 = 100.33, truncated to 100.
		assertEquals(100, UtilWebview.pixelToDp(activity, 301));
		assertEquals(300, UtilWebview.dpToPixel(activity, 100));
		assertEquals(R.drawable.back01, UtilWebview.getDrawableId(activity, "back01"));
		// The name exists only as a drawable, so the lookup by raw type finds nothing and gives 0,
		// as does an unknown name.
		assertEquals(0, UtilWebview.getRawId(activity, "back01"));
		assertEquals(0, UtilWebview.getId(activity, "missing", "drawable"));
	}

	@Test
	public void destroyCleansTheScreensViews() {
		// Adds an ImageView and sets backgrounds to red, so destroy can be shown to clear
		// drawables and backgrounds throughout the tree, including the WebView.
		ViewGroup root = activity.findViewById(R.id.root);
		ImageView image = new ImageView(activity);
		image.setImageResource(R.drawable.back01);
		root.addView(image);
		MainImage maid = activity.findViewById(R.id.mainImage);
		maid.setBackgroundColor(Color.RED);
		root.setBackgroundColor(Color.RED);
		app.destroy();
		assertNull(image.getDrawable());
		assertNull(maid.getBackground());
		assertNull(root.getBackground());
		assertTrue(shadowOf(ad).wasDestroyCalled());
	}
}
