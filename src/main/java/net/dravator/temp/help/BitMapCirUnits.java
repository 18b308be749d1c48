/*
 * Crops a bitmap to its centred square and masks it into a circle, returning a new ARGB_8888
 * bitmap; the helper is reached through a lazily created shared instance.
 */
package net.dravator.temp.help;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * 把头像裁成圆形
 */
public class BitMapCirUnits {

	private static BitMapCirUnits ins;

	public static synchronized BitMapCirUnits getIns() {
		if (ins == null) {
			ins = new BitMapCirUnits();
		}
		return ins;
	}

	/** 取居中的正方形，返回圆形的 ARGB_8888 图 */
	public Bitmap doHandle(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int size = Math.min(width, height);
		// For a 300x200 image, size is 200, left is 50 and top is 0, so the middle 200x200 square
		// is kept.
		int left = (width - size) / 2;
		int top = (height - size) / 2;

		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The canvas starts fully transparent so the corners outside the circle stay empty.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// SRC_IN keeps the source only where the circle was already drawn, so it must be set after
		// drawing the circle and before drawing the bitmap.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size),
				new Rect(0, 0, size, size), paint);
		return output;
	}
}
