/*
 * Rotates a decoded bitmap upright according to the orientation tag in the image file's EXIF data.
 */
package net.dravator.temp.media;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class BitmapRotateUtil {

	/** 按照片 EXIF 方向把图片转正 */
	public static Bitmap checkBitmapAngleToAdjust(String path, Bitmap bitmap) {
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			// Only the 90, 180 and 270 rotation values change the degree; other values, and a file
			// whose EXIF can't be read, leave it at 0.
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (degree == 0) {
			// With no rotation the same bitmap object is returned, not a copy.
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// This makes a new bitmap; at 90 or 270 degrees width and height swap, and true turns on
		// filtering.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
