/*
 * Pop-up screen that takes a photo or picks one from the gallery, prepares and crops it, then
 * returns the cropped file's path. A camera shot is written to imgPath; a gallery pick is resolved
 * into a file path. onActivityResult scales that file, corrects its rotation and rewrites it. It
 * then starts a crop through GetSysMedia.findCutPic into a fresh crop.jpg at cropFilePath. When
 * the crop returns with data, the intent gets a "filePath" extra and is sent back under result
 * code REQULT_CODE.
 */
package net.dravator.main.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;

import net.dravator.d3001.R;
import net.dravator.main.help.DemoUtils;
import net.dravator.main.help.FileAccessor;
import net.dravator.main.help.LogTools;
import net.dravator.temp.media.BitmapRotateUtil;
import net.dravator.temp.media.BitmapScaleUtil;
import net.dravator.temp.media.FileCache;
import net.dravator.temp.media.GetSysMedia;
import net.dravator.temp.media.MediaEntity;

public class SelectPicActivity extends Activity implements View.OnClickListener {

	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	private LinearLayout layout;
	private String imgPath;
	private String cropFilePath;
	private GetSysMedia getSysMedia;

	/**
	 * Used two ways: PersonalMsgActivity starts this screen with it as request code, and setResult
	 * returns it as the result code in place of RESULT_OK. The shown caller checks neither.
	 */
	public static int REQULT_CODE = 99;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_picpopup_activity);
		LogTools.log(this.getClass().getName() + "--onCreate");

		btn_take_photo = (Button) findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);

		getSysMedia = new GetSysMedia(this);
		// 相机或裁剪界面在前台时本界面可能被系统重建，取回照片和裁剪文件的路径
		if (savedInstanceState != null) {
			imgPath = savedInstanceState.getString("imgPath");
			cropFilePath = savedInstanceState.getString("cropFilePath");
		}

		// 添加选择窗口范围监听可以优先获取触点，即不再执行onTouchEvent()函数，点击其他地方时执行onTouchEvent按钮消失
		layout = (LinearLayout) findViewById(R.id.pop_layout);
		layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});

		btn_cancel.setOnClickListener(this);
		btn_pick_photo.setOnClickListener(this);
		btn_take_photo.setOnClickListener(this);

	}

	/**
	 * Pairs with the restore in onCreate. Without it, a rebuilt screen would lose the camera file
	 * path and the crop target.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imgPath", imgPath);
		outState.putString("cropFilePath", cropFilePath);
	}

	/**
	 * Closes without setting a result, so the caller receives no data and returns early.
	 */
	public boolean onTouchEvent(MotionEvent event) {

		finish();

		return true;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:

			handleTackPicture();

			break;
		case R.id.btn_pick_photo:
			handleSelectImageIntent();
			break;

		case R.id.btn_cancel:

			finish();

			break;
		default:
			break;
		}
	}

	/**
	 * 启动相机
	 */
	private void handleTackPicture() {
		// Without external storage the tap does nothing. imgPath is recorded before launch because
		// the camera writes to that file and returns no path. If getTackPicFilePath gives null,
		// the camera starts with no output file and imgPath keeps its earlier value.
		if (FileAccessor.isExistExternalStore()) {
			// 调用相机
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// 图片存在这个目录
			File imageFile = FileAccessor.getTackPicFilePath();

			if (imageFile != null) {
				Uri uri = Uri.fromFile(imageFile);
				if (uri != null) {
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				}
				imgPath = imageFile.getAbsolutePath();
			}
			startActivityForResult(cameraIntent, REQUEST_CODE_TAKE_PICTURE);
		}
	}

	/**
	 * 启动图册
	 */
	private void handleSelectImageIntent() {
		// 调用相册
		Intent i = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, REQUEST_CODE_LOAD_IMAGE);

	}

	/**
	 * Request codes for the camera, the gallery and the crop; each selects a branch in
	 * onActivityResult.
	 */
	public static final int REQUEST_CODE_TAKE_PICTURE = 3, REQUEST_CODE_LOAD_IMAGE = 4,
			REQUEST_CODE_IMAGE_CROP = 5;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result other than RESULT_CANCELED is handled, whatever its value.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case RESULT_REQUEST_CODE:
				// 裁剪图像
				if (data != null) {
					data.putExtra("filePath", cropFilePath);
					setResult(REQULT_CODE, data);
					finish();

				}

				break;
			// Gallery results fall through to the camera case. Only the gallery needs its path
			// resolved from the intent, since a camera shot is already at imgPath.
			case REQUEST_CODE_LOAD_IMAGE:
				// 加载相册数据
			case REQUEST_CODE_TAKE_PICTURE:
				// 拍照
				if (requestCode == REQUEST_CODE_LOAD_IMAGE) {
					imgPath = DemoUtils.resolvePhotoFromIntent(this, data,
							FileAccessor.getInstance().IMESSAGE_IMAGE);
				}
				// If the path is empty or the file is missing, the return below also skips
				// super.onActivityResult, unlike the break paths.
				if (!TextUtils.isEmpty(imgPath)) {
					File file = new File(imgPath);
					if (file != null && file.exists()) {

						try {
							// 处理拿到的图片地址 imagePath
							Bitmap bitMap = getSysMedia.scaleBitmap(imgPath);
							// A null from scaleBitmap skips the rotation and rewrite, but the file
							// is still sent to the crop as it is.
							if (bitMap != null) {
								bitMap = BitmapRotateUtil
										.checkBitmapAngleToAdjust(imgPath,
												bitMap);
								BitmapScaleUtil.resetBitmapQuality(bitMap, imgPath);
							}
							// cropFilePath is chosen before the crop starts, so the crop result,
							// handled in a later call, reports the same path.
							cropFilePath = FileCache.getIns()
									.createCacheFilePath()
									+ "crop.jpg";

						} catch (Exception ex) {
							ex.printStackTrace();
							// A failure while preparing the image leaves the switch before any
							// crop starts.
							break;
						}
						try {
							String uriStr = "file://" + imgPath;
							getSysMedia.findCutPic(this, uriStr,
									Uri.fromFile(new File(cropFilePath)));
						} catch (Exception ex) {
						}
						break;
					}
				}
				return;
			case GetSysMedia.REQUEST_PICK:
			case GetSysMedia.REQUEST_CAPTURE:
				if (GetSysMedia.REQUEST_PICK == requestCode
						|| GetSysMedia.REQUEST_CAPTURE == requestCode) {

					// GetSysMedia's own pick and capture results become a MediaEntity, whose path
					// is then cropped into a fresh crop.jpg; a null item starts nothing.
					MediaEntity item = getSysMedia.onActivityResult(
							requestCode, resultCode, data);
					if (item != null) {
						cropFilePath = FileCache.getIns().createCacheFilePath()
								+ "crop.jpg";
						try {
							String uriStr = "file://" + item.getMediaPath();
							getSysMedia.findCutPic(this, uriStr,
									Uri.fromFile(new File(cropFilePath)));
						} catch (Exception ex) {
						}
					}
				} else {
					if (data != null && GetSysMedia.REQUEST_CROP == requestCode) {
						Intent intent = new Intent(this,
								ImageZoomActivity.class);
						intent.putExtra("filePath", cropFilePath);
						startActivityForResult(intent,
								IMAGE_PROCESS);
					}
				}
				break;
			case GetSysMedia.REQUEST_CROP:
				// The crop result is passed back with the "filePath" extra added.
				// PersonalMsgActivity reads only that extra. Null data leaves this screen open.
				if (data != null) {

					data.putExtra("filePath", cropFilePath);
					setResult(REQULT_CODE, data);
					finish();
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public final int IMAGE_PROCESS = 10001;

	/**
	 * Builds a square crop request (aspect 1:1, output 320 by 320) that asks for the bitmap
	 * inline. Its result comes back under RESULT_REQUEST_CODE and is answered the same way as the
	 * GetSysMedia crop.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	private static final int RESULT_REQUEST_CODE = 2;
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 20000;

	private static final String IMAGE_FILE_NAME = "faceImage.jpg";

	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			new BitmapDrawable(photo);
		}

	}

}
