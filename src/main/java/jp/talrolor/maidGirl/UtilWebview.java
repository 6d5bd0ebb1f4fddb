/*
 * Static helpers scale sizes and margins from a 640-pixel-wide design to the real display width,
 * look up resource ids by name, drop drawables and WebViews from views, and set up a WebView that
 * loads a URL taken from a string resource. In setupWebView a touch listener records each finger
 * lift in the shared static flag WebviewClick, and the WebViewClient reads that flag to choose
 * between handing a navigation to an outside store or browser app and loading it in place. The
 * flag is cleared when a page starts and after each hand-off. Pages that open a new window get a
 * popup WebView whose own client sends store links and a fixed list of click and redirect URLs to
 * outside apps without checking the flag.
 */
package jp.talrolor.maidGirl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.regex.Pattern;

public class UtilWebview 
{
	private static final String TAG = "UtilWebview";
	private static UtilWebview utilWebview;
	/**
	 * Design width in pixels that every scaled value is relative to; the scale factor is display
	 * width divided by this, and because the field is public and not final, changing it changes
	 * every scaled size and margin.
	 */
	public static int SUPPORTSIZEX = 640;
	public static int SUPPORTSIZEY = 960;
	
	/**
	 * Static, so one flag is shared by every WebView set up here: a lift of the finger on any of
	 * them marks the next navigation as user-started.
	 */
	private static boolean WebviewClick = false;
	private static boolean WebviewClick2 = false;
	private static Handler 	handler = new Handler();

	//--------------------------------------------------
	// cleanUpView
	//--------------------------------------------------
	public static void cleanView(View v)
	{
		// Clearing the background lets the view stop holding its drawable.
		v.setBackgroundDrawable(null);

		Log.d(TAG,"cleanView");

	}
	
	//--------------------------------------------------
	// cleanUpImageView
	//--------------------------------------------------
	public static void cleanImageView(ImageView v)
	{
		v.setImageDrawable(null) ;
		cleanView(v);

		Log.d(TAG,"cleanImageView");

	}

	//--------------------------------------------------
	// cleanUpWebView
	//--------------------------------------------------
	public static void cleanWebView(WebView v)
	{
		// Loading is stopped and both clients are detached before destroy(), so the anonymous
		// clients, which hold the Activity, are no longer referenced by the view.
		v.stopLoading();
		v.setWebChromeClient(null);
		v.setWebViewClient(null);
		v.clearCache(true);
		v.destroy();
		cleanView(v);

		Log.d(TAG,"cleanWebView");

	}

	//--------------------------------------------------
	// cleanUpViewGroup
	//--------------------------------------------------
	public static void cleanViewGroup(ViewGroup v)
	{
		// Only direct children are visited: a nested ViewGroup has just its background cleared,
		// and its own children are left as they are; an empty group only has its own background
		// cleared.
		int length = v.getChildCount();
		for(int i=0;i<length;i++)
		{
			View child = v.getChildAt(i);
			if( child instanceof ImageView)
			{
				cleanImageView((ImageView)child);
			}else{
				if( child instanceof WebView)
				{
					cleanWebView((WebView)child);
				}else{
					cleanView(child);
				}
			}
		}
		cleanView(v);

		Log.d(TAG,"cleanViewGroup");

	}
	//--------------------------------------------------
	// getImageSize
	//--------------------------------------------------
	public static int getImageSize(Context context,int size)
	{
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		// Float division keeps the fraction, e.g. a 1080-px-wide display gives 1080 / 640 =
		// 1.6875, so a design size of 100 becomes 168 after the cast below truncates.
		float scale = (float)disp.getWidth() / SUPPORTSIZEX;
		int ret = (int)(size * scale);

		Log.d(TAG,"getImageSize");

		return ret;
}
  
	//--------------------------------------------------
	// getScaleSize
	//--------------------------------------------------
	public static float getScaleSize(Context context)
	{
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		// Same factor as getImageSize, returned unrounded for callers that scale values
		// themselves.
		float scale = (float)disp.getWidth() / SUPPORTSIZEX;

		Log.d(TAG,"getScaleSize");

		return scale;
	}
	
	//--------------------------------------------------
	// getDisplayWidth
	//--------------------------------------------------
	public static int getDisplayWidth(Context context)
	{
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();

		Log.d(TAG,"getDisplayWidth");

		return disp.getWidth();
	}

	//--------------------------------------------------
	// getDisplayHeight
	//--------------------------------------------------
	public static int getDisplayHeight(Context context)
	{
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();

		Log.d(TAG,"getDisplayHeight");
		
		return disp.getHeight();
	}
	//--------------------------------------------------
	// setImageSize
	//--------------------------------------------------
	public static void setImageSize(Activity act,int resId,int width,int height)
	{
		View v = act.findViewById(resId);
		setImageSize(act,v,width,height);

		Log.d(TAG,"setImageSize");

	}

	//--------------------------------------------------
	// setImageSize
	//--------------------------------------------------
	public static void setImageSize(Activity act,View v,int width,int height)
	{
		// A value of -1 leaves that dimension as it is; any other value is taken as design pixels
		// and scaled. Since -1 is also the value of MATCH_PARENT, that setting can't be passed
		// through here.
		ViewGroup.LayoutParams params = v.getLayoutParams();
		if( width != -1)
		{
			params.width = getImageSize(act,width);
		}
		if( height != -1)
		{
			params.height = getImageSize(act,height);
		}
		v.setLayoutParams(params);

		Log.d(TAG,"setImageSize");

	}

	//--------------------------------------------------
	// setPosition
	//--------------------------------------------------
	public static void setPosition(Activity act,int resId,int x,int y)
	{
		View v = act.findViewById(resId);
		setPosition(act,v,x,y);

		Log.d(TAG,"setPosition");
	}

	//--------------------------------------------------
	// setPosition
	//--------------------------------------------------
	public static void setPosition(Activity act,View v,int x,int y)
	{
		// The cast needs the view to sit in a RelativeLayout, otherwise it throws
		// ClassCastException; x and y are design pixels scaled to the display.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)v.getLayoutParams();
		params.leftMargin = getImageSize(act,x);
		params.topMargin = getImageSize(act,y);
		v.setLayoutParams(params);

		Log.d(TAG,"setPosition");
	}

	//--------------------------------------------------
	// setPositionB
	//--------------------------------------------------
	public static void setPositionB(Activity act,View v,int x,int y)
	{
		// Same as setPosition but y becomes the bottom margin instead of the top one.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)v.getLayoutParams();
		params.leftMargin = getImageSize(act,x);
		params.bottomMargin = getImageSize(act,y);
		v.setLayoutParams(params);

		Log.d(TAG,"setPositionB");

	}

	//--------------------------------------------------
	// setPositionR
	//--------------------------------------------------
	public static void setPositionR(Activity act,View v,int x,int y)
	{
		// Same as setPosition but x becomes the right margin instead of the left one.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)v.getLayoutParams();
		params.rightMargin = getImageSize(act,x);
		params.topMargin = getImageSize(act,y);
		v.setLayoutParams(params);

		Log.d(TAG,"setPositionR");

	}

	//--------------------------------------------------
	// pixelToDp
	//--------------------------------------------------
	public static int pixelToDp(Context context, int px)
	{
		final float d = context.getResources().getDisplayMetrics().density;
		// Result is truncated, e.g. 100 px at density 3.0 gives 33 dp.
		final int ret = (int)(px / d);

		Log.d(TAG,"pixelToDp");

		return ret;
	}

	//--------------------------------------------------
	// dpToPixel
	//--------------------------------------------------
	public static int dpToPixel(Context context, int dp)
	{
		final float d = context.getResources().getDisplayMetrics().density;
		// Result is truncated, e.g. 10 dp at density 2.75 gives 27 px.
		final int ret = (int)(dp * d);

		Log.d(TAG,"dpToPixel");

		return ret;
	}

	//--------------------------------------------------
	// getId
	//--------------------------------------------------
	public static int getId(Context ctx,String name,String type)
	{
		Resources res = ctx.getResources();
		// Looks the name up in this app's own package; getIdentifier returns 0 when no resource of
		// that name and type exists.
		int resId = res.getIdentifier(name, type,ctx.getPackageName());

		Log.d(TAG,"getId");

		return resId;
	}

	//--------------------------------------------------
	// getDrawableId
	//--------------------------------------------------
	public static int getDrawableId(Context ctx,String name)
	{
		Log.d(TAG,"getDrawableId");

		return getId(ctx,name,"drawable");
	}
	
	//--------------------------------------------------
	// getRawId
	//--------------------------------------------------
	public static int getRawId(Context ctx,String name)
	{
		Log.d(TAG,"getRawId");

		return getId(ctx,name,"raw");
	}

	
	//--------------------------------------------------
	// setupWebView
	//--------------------------------------------------
	public static void setupWebView(final Activity activity,int stringId,int resId, int width) 
	{

		Log.d(TAG, "setupWebView1");

		// Webview の設定
		// Example: width 320 on a 1080 px display gives 540, then 540 / 320 * 100 = 168.75, passed
		// as 168 percent.
		int scaledWidth = getImageSize(activity,width);

		// 横幅320を100%とする
		Double scale = Double.valueOf(scaledWidth) / Double.valueOf(320);
		scale = 100.0 * scale;

		// The id must belong to a WebView in the activity's current layout.
		WebView webView = activity.findViewById(resId);
		webView.setInitialScale(scale.intValue());

		WebSettings webSettings = webView.getSettings();

		// Javascriptを有効にする
		webSettings.setJavaScriptEnabled(true);
		// With both enabled, pages that open a new window are routed to onCreateWindow in the
		// chrome client set below.
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportMultipleWindows(true);
		webView.setVerticalScrollbarOverlay(true);
		

		Log.d(TAG, "setupWebView2(ToucBe )");

		// タップされたことを記録する
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Only the finger lift is recorded; returning false lets the WebView still handle
				// every touch for scrolling and clicks.
				switch (motionEvent.getAction()) {

				case MotionEvent.ACTION_UP:
					Log.d(TAG, "ACTION_UP" + motionEvent);
					WebviewClick = true;
					break;
				}
				return false;
			}

		});


		// WEBView　マーケットなど
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// A tap counts for the page it was made on only, not for a refreshed or next page.
				WebviewClick = false;
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				Log.d(TAG, "onLoadResource" + url);

				// Only this one ad click prefix is acted on here; every other resource loads
				// normally.
				if (url.startsWith("http://sp.click.adlantis.jp/sp/click_sticky_ad"))
				{
					// After a tap the click is handed to an outside app; without one the URL is
					// loaded in this view, unless it is the page already loading there.
					if (WebviewClick) {
						// Loading is stopped before the intent is started so the click URL does
						// not go on loading in this view.
						view.stopLoading();

						if (url.startsWith("https://play.google.com")
								|| url.startsWith("market://details?id=")) {
							Log.d(TAG, "WebViewClient1：should" + url);

							// アプリのパッケージ名
							String strPackage = url.substring(url
									.indexOf("id=") + 3);

							// アプリのレビューページへ遷移
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri
									.parse("market://details?id="
											+ strPackage));
							activity.startActivity(intent);

						} else {
							// android 標準ブラウザ
							try {
								Log.d(TAG, "標準　　" + url);
								Intent intent = new Intent(
										Intent.ACTION_VIEW);
								intent.setClassName(
										"com.android.browser",
										"com.android.browser.BrowserActivity");
								intent.setData(Uri.parse(url));
								view.stopLoading();
								activity.startActivity(intent);
							} catch (Exception e) {
								// chrome
								Log.d(TAG, "chrome　　" + url);
								Intent intent = new Intent(Intent.ACTION_MAIN);
								intent.setClassName("com.android.chrome", "com.google.android.apps.chrome.Main");
								intent.setData(Uri.parse(url));
								view.stopLoading();
								activity.startActivity(intent);
							}
						}

						// Cleared so that a later navigation without a new tap loads in place.
						WebviewClick = false;
					} else if (!url.equals(view.getUrl())) {
						view.loadUrl(url);
					}
				}

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d(TAG, "should：  " + url);

				// A navigation that follows a tap leaves the app; one that doesn't, such as a
				// script redirect, stays in this view.
				if (WebviewClick) {
					view.stopLoading();


					if (url.startsWith("https://play.google.com")
							|| url.startsWith("market://details?id=")) {
						Log.d(TAG, "WebViewClient1：should" + url);

						// アプリのパッケージ名
						String strPackage = url.substring(url
								.indexOf("id=") + 3);

						// アプリのレビューページへ遷移
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri
								.parse("market://details?id="
										+ strPackage));
						activity.startActivity(intent);

					} else {

						// android 標準ブラウザ
						try {		
							// The system browser is named by explicit class; if starting it
							// throws, for example because that activity is absent, the catch tries
							// another explicitly named browser activity.
							Log.d(TAG, "標準　　" + url);
							Intent intent = new Intent(
									Intent.ACTION_VIEW);
							intent.setClassName(
									"com.android.browser",
									"com.android.browser.BrowserActivity");
							intent.setData(Uri.parse(url));
							view.stopLoading();
							activity.startActivity(intent);
						} catch (Exception e) {
							// chrome
							Log.d(TAG, "chrome　　" + url);
							Intent intent = new Intent(Intent.ACTION_MAIN);
							intent.setClassName("com.android.chrome","com.google.android.apps.chrome.Main");
							intent.setData(Uri.parse(url));
							view.stopLoading();
							activity.startActivity(intent);
						}
					}

					// Reset after the hand-off so only one navigation is sent out per tap.
					WebviewClick = false;

				} else {
					// Loaded by explicit call; the true returned below means the WebView itself
					// never goes on to load the URL.
					view.loadUrl(url);
				}

				return true;
			}
		});
	

		webView.getTitle();
		


		// 別ウィンドウを開く
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onCreateWindow(WebView view, boolean dialog,
					boolean userGesture, Message resultMsg) {
				// A fresh WebView is made for each popup request, with JavaScript on so the
				// popup's scripts can run.
				final WebView childView = new WebView(activity);

				WebSettings settingsChildView = childView.getSettings();
				settingsChildView.setJavaScriptEnabled(true);
				// The transport must receive the child view before sendToTarget(), since sending
				// the message is what makes the WebView load the popup's content into it.
				WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
				transport.setWebView(childView);
				resultMsg.sendToTarget();

				childView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						Log.d(TAG, "childView：should" + url);
						// Store links in market form go to the store app unchanged.
						if (url.startsWith("market://details?id=")) {
							Log.d(TAG, "childView1：should" + url);

							// アプリのレビューページへ遷移
							Intent intent = new Intent(
									Intent.ACTION_VIEW);
							intent.setData(Uri.parse(url));
							view.stopLoading();
							activity.startActivity(intent);
							return true;
						} else if (url.startsWith("https://play.google.com")) {

							Log.d(TAG, "market:置換1" + url);

							String regex = "https://play.google.com/store/apps/details";
							Pattern p = Pattern.compile(regex);
							String result = p.matcher(url).replaceFirst( "market://details" ) ;

							Log.d(TAG, "market:置換2" + result);

							// アプリのレビューページへ遷移
							Intent intent = new Intent(
									Intent.ACTION_VIEW);
							intent.setData(Uri.parse(result));
							view.stopLoading();
							activity.startActivity(intent);
							return true;
						} else if ( url.startsWith("http://apps.gree.net/") ||
								           url.startsWith("http://c1.nend.net/click.php") ||
								           url.startsWith("/landing/") ||
								           url.startsWith("http://sp.mbga.jp/_pf_smart_auth") ||
								           url.startsWith("http://sp.click.adlantis.jp/ssp/sp_app_click?") ||
								           url.startsWith("http://sp.click.adlantis.jp/sp/click_sticky_ad") ||
								           url.startsWith("https://a.dcm-b.jp/dot.php")){
							Log.d(TAG, "飛ばしChromeClient：should" + url);

							// android 標準ブラウザ
							try
							{
								Log.d(TAG, "標準　　" + url);
								Intent intent = new Intent(
										Intent.ACTION_VIEW);
								intent.setClassName(
										"com.android.browser",
										"com.android.browser.BrowserActivity");
								intent.setData(Uri.parse(url));
								view.stopLoading();
								activity.startActivity(intent);
							}catch(Exception e){
								// chrome
								Log.d(TAG, "chrome　　" + url);
								Intent intent = new Intent(Intent.ACTION_MAIN);
								intent.setClassName("com.android.chrome", "com.google.android.apps.chrome.Main");
								intent.setData(Uri.parse(url));
								view.stopLoading();
								activity.startActivity(intent);
							}
							return true;
						}else if(url.startsWith("http://public.astrsk.net/")){
							Log.d(TAG, "astrsk：should" + url);
							// android 標準ブラウザ
							try
							{
								Log.d(TAG, "標準　　" + url);
								Intent intent = new Intent(
										Intent.ACTION_VIEW);
								intent.setClassName(
										"com.android.browser",
										"com.android.browser.BrowserActivity");
								intent.setData(Uri.parse(url));
								view.stopLoading();
								activity.startActivity(intent);
							}catch(Exception e){
								// chrome
								Log.d(TAG, "chrome　　" + url);
								Intent intent = new Intent(Intent.ACTION_MAIN);
								intent.setClassName("com.android.chrome", "com.google.android.apps.chrome.Main");
								intent.setData(Uri.parse(url));
								view.stopLoading();
								activity.startActivity(intent);
							}
							return true;
						}


						// Only URLs that were not handed off get the default result, so the popup
						// loads them itself.
						return super.shouldOverrideUrlLoading(view, url);

					}
				});

				Log.d(TAG, "childView：");

				// Returning true tells the WebView that a window was supplied through the
				// transport.
				return true;
			}
		});

		
		// URLを取り込む
		Log.d(TAG, "webView.loadUrl");
		// Loaded last, after both clients are set, so the first page and its navigations already
		// pass through them.
		webView.loadUrl(activity.getString(stringId));

	}
	
}
