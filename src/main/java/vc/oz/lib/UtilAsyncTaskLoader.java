/*
 * Decodes one drawable resource into a Bitmap on a background thread through the framework loader.
 * Starting the loader always forces a new load, so each start decodes again instead of reusing an
 * earlier result.
 */
package vc.oz.lib;

import android.annotation.SuppressLint;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

@SuppressLint("NewApi")
public class UtilAsyncTaskLoader extends AsyncTaskLoader<Bitmap> {
	private int resourceId;
	private Context context = null;
	
	public UtilAsyncTaskLoader(Context context, int resourceId) {
		super(context);
		this.resourceId = resourceId;
		this.context = context;
	}

	@Override
	protected void onStartLoading() {
		forceLoad();
	}

	@Override
	public Bitmap loadInBackground() {
		BitmapFactory.Options options = new BitmapFactory.Options();
	    // Purgeable decoding lets the system reclaim the pixel memory of the returned bitmap and
	    // decode again when it is next drawn.
	    options.inPurgeable = true;
	    return BitmapFactory.decodeResource(context.getResources(), resourceId, options);
	}

	
}
