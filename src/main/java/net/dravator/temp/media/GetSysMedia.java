/*
 * Wraps an activity to decode images with downsampling, launch the system crop screen and turn
 * gallery or camera results into a MediaEntity holding a file path. The request codes link each
 * launch to its result; crop results come back with REQUEST_CROP, which onActivityResult returns
 * null for.
 */
package net.dravator.temp.media;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 系统相册/相机/裁剪
 */
public class GetSysMedia {

	/** 相册、拍照、裁剪的请求码 */
	public static final int REQUEST_PICK = 10000, REQUEST_CAPTURE = 20000, REQUEST_CROP = 50000;
	private static final int MAX_SIDE = 1024;

	private Activity activity;

	public GetSysMedia(Activity activity) {
		this.activity = activity;
	}

	/** 按比例缩小到边长不超过 1024 后解码，失败返回 null */
	public Bitmap scaleBitmap(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first decode reads only the dimensions, so no pixel memory is allocated.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// The sample doubles until both sides fit in 1024; e.g. 4000x3000 gives 2000x1500 at 2 and
		// 1000x750 at 4, so 4 is used.
		while (opts.outWidth / sample > MAX_SIDE || opts.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/** 调用系统裁剪（1:1），结果写到 outUri */
	public void findCutPic(Activity activity, String srcUriStr, Uri outUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.parse(srcUriStr), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		// With return-data false the cropped image is written to outUri instead of being returned
		// in the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, REQUEST_CROP);
	}

	/** 相册/拍照返回的图片，其他情况返回 null */
	public MediaEntity onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes, a cancelled result or a missing URI all give null.
		if ((requestCode != REQUEST_PICK && requestCode != REQUEST_CAPTURE)
				|| resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
			return null;
		}
		Uri uri = data.getData();
		// The URI's own path is the fallback when the content resolver does not give a file path.
		String path = uri.getPath();
		Cursor cursor = null;
		try {
			cursor = activity.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			// An empty cursor or a null DATA column keeps the fallback path.
			if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
				path = cursor.getString(0);
			}
		} catch (Exception e) {
			// Any exception from the query is printed and the fallback path kept.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return path == null ? null : new MediaEntity(path);
	}
}
