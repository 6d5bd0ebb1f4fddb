/*
 * Draws a one-line heap report onto the given canvas in white at the given point and size,
 * creating a new Paint on every call.
 */
package vc.oz.lib;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Heap read-out for debugging: the Java heap in use and its maximum, drawn as text.
 */
public class UtilHeap {

	public static void getHeap(Canvas canvas, float x, float y, int textSize) {
		Runtime runtime = Runtime.getRuntime();
		// Integer division by 1048576 (bytes per MiB) truncates, so 5,500,000 bytes in use shows
		// as 5MB.
		long used = (runtime.totalMemory() - runtime.freeMemory()) / 1048576;
		long max = runtime.maxMemory() / 1048576;
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(textSize);
		canvas.drawText("heap " + used + "MB / " + max + "MB", x, y, paint);
	}
}
