/*
 * Shows an ad page in a WebView and reloads it on a timer whose period can come from a remote text
 * file. launchLoop clears stopLoop and posts LoopRunnable at once; each run reloads the view,
 * starts a DownloadTextTask for URL_ADREFRESH and schedules the next run after AD_REFRESH
 * milliseconds. stopLoop only flags the next run to do nothing, so the chain ends at the following
 * tick. The attribute constructor configures the view when online and outside the layout editor,
 * and hides it otherwise. The two resize methods fit the ad's native size to the view's current
 * width or height.
 */
package webad.webview.php;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class AdWebViewLoop extends WebView {
	public boolean stopLoop = false;
	Handler loopHandler = new Handler();
	LoopRunnable loopRunnable = new LoopRunnable(this);
	public AdWebViewLoopListener adWebViewLoopListener = null;

	public String URL_ADREFRESH = GlobalVariables.getInstance().AD_REFRESH_TIME_URL;
	/**
	 * Refresh period in milliseconds; stays 5000 until a downloaded value replaces it.
	 */
	int AD_REFRESH = 5 * 1000;

	String adURL = null;
	String adString = null;
	Context myContext;

	public AdWebViewLoop(Context context) {
		super(context);
	}

	public AdWebViewLoop(Context context, AttributeSet attrs) {
		super(context, attrs);

		myContext = context;
		NetworkManagement networkManagement = new NetworkManagement(context);
		if (!isInEditMode() && networkManagement.isOnline()) {
			setBackgroundColor(Color.TRANSPARENT);
			WebSettings webSettings = getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			setHorizontalScrollBarEnabled(false);
			setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			// Scrolling is blocked by consuming move events, while taps still reach the page.
			setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Swallow move events so the ad cannot be scrolled
					if (event.getAction() == MotionEvent.ACTION_MOVE)
						return true;
					return false;
				}
			});
		} else {
			this.setVisibility(GONE);
		}
	}

	public static interface AdWebViewLoopListener {
		public void onAdUpdate();
	}

	public void setOnAdUpdate(AdWebViewLoopListener adWebViewLoopListener) {
		this.adWebViewLoopListener = adWebViewLoopListener;
	}

	public void stopLoop() {
		stopLoop = true;
	}

	public void loop(WebView webview, int delayTime) {
		// Clearing any pending run first keeps at most one run queued, so calling launchLoop twice
		// does not double the reload rate.
		loopHandler.removeCallbacks(loopRunnable);
		loopHandler.postDelayed(loopRunnable, delayTime);
	}

	public void launchLoop() {
		stopLoop = false;
		loop(this, 0);
	}

	public void resizeAndInitialScale(int adWidth, int adHeight) {

		ViewGroup.LayoutParams adp = getLayoutParams();
		// The view must already be laid out, or getWidth is 0 and so is the height; adWidth must
		// be nonzero. Example: width 640, ad 320x50 gives 640*50/320 = 100 pixels high. The result
		// is shared through GlobalVariables for other code to read.
		adp.height = (int) ((float) getWidth() * adHeight) / adWidth;
		GlobalVariables.getInstance().AD_BOTTOM_RESIZED_HEIGHT = adp.height;
		setLayoutParams(adp);

		// Scale is a percentage: 640 / 320 * 100 = 200, so the page is drawn at twice its size and
		// fills the width.
		int newInitialScale = (int) (((float) getWidth() / adWidth) * 100.0f);
		setInitialScale(newInitialScale);
	}

	public void resizeAndInitialScaleByHeight(int adWidth, int adHeight) {

		ViewGroup.LayoutParams adp = getLayoutParams();
		// Same fit by height: view 100 high, ad 320x50 gives width 100*320/50 = 640 and scale 200.
		adp.width = (int) ((float) getHeight() * adWidth) / adHeight;
		setLayoutParams(adp);

		int newInitialScale = (int) (((float) getHeight() / adHeight) * 100.0f);
		setInitialScale(newInitialScale);
	}

	@Override
	public void loadUrl(String url) {
		super.loadUrl(url);
		adURL = url;

	}

	public class LoopRunnable implements Runnable {

		private WebView wbv;

		public LoopRunnable(WebView wbv) {
			this.wbv = wbv;
		}
		
		@Override
		public void run() {
			if (!stopLoop) {
				wbv.reload();
				wbv.invalidate();

				// Update AD_REFRESH time
				DownloadTextTask downloadTextTask = new DownloadTextTask();
				downloadTextTask
						.setOnTextDownloaded(new DownloadTextTask.OnTextDownloadedListener() {

							@Override
							public void onTextDownloaded(String result) {
								// An empty result, which the download returns on any failure,
								// leaves the period unchanged; text that is not an integer resets
								// it to 5000.
								if (result.length() > 0) {
									try {
									    // The download appends a newline to every line, so "10000"
									    // arrives as "10000\n" and must be stripped before
									    // parsing.
									    String strippedString = result.replace("\n", "").replace("\r", "");
										int value = Integer.valueOf(strippedString);
										AD_REFRESH = value;
									} catch (NumberFormatException e) {
										AD_REFRESH = 5000;
									}
								}
							}
						});

				// An empty URL skips the download and keeps the current period.
				if (!URL_ADREFRESH.equals(""))
					downloadTextTask.execute(URL_ADREFRESH);

				// The download has only just started, so a new period takes effect from the run
				// after this one.
				loop(wbv, AD_REFRESH);
			}
		}

	}

}
