/*
 * Turns an image-picker result Intent into a readable local file path. It tries the media store
 * path first, then the URI's own path, and last saves a thumbnail Bitmap from the extras under
 * dir.
 */
package net.dravator.main.help;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

public class DemoUtils {

	/**
	 * 取相册所选图片的本地路径；只返回了缩略图时存到 dir 下。失败返回 null
	 */
	public static String resolvePhotoFromIntent(Context ctx, Intent data, String dir) {
		if (data == null) {
			return null;
		}
		Uri uri = data.getData();
		if (uri != null) {
			Cursor cursor = null;
			try {
				// Only the DATA column is requested, so index 0 is the file path; a path that no
				// longer exists falls through to the next attempt.
				cursor = ctx.getContentResolver().query(uri,
						new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					String path = cursor.getString(0);
					if (path != null && new File(path).exists()) {
						return path;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			// Reached when the query failed or gave no existing file, for example when the URI
			// path points straight at a file on disk.
			if (uri.getPath() != null && new File(uri.getPath()).exists()) {
				return uri.getPath();
			}
		}
		Bundle extras = data.getExtras();
		if (extras != null && extras.getParcelable("data") instanceof Bitmap) {
			Bitmap bitmap = (Bitmap) extras.getParcelable("data");
			// The timestamp name keeps thumbnails saved at different milliseconds apart. The
			// exists check below catches a failed save, since saveBitmap only logs its errors.
			File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
			ImageDispose.saveBitmap(bitmap, file.getAbsolutePath());
			if (file.exists()) {
				return file.getAbsolutePath();
			}
		}
		return null;
	}
}
