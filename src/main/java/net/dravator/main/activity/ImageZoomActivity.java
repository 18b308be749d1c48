/*
 * Shows the image file named by the filePath extra, fitted to the screen; a tap returns that same
 * path with RESULT_OK and closes the screen.
 */
package net.dravator.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * 查看裁剪后的图片，点击确认并返回图片路径
 */
public class ImageZoomActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String filePath = getIntent().getStringExtra("filePath");
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// decodeFile returns null for a file it cannot read, which leaves the view empty, while a
		// tap still returns the path.
		imageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("filePath", filePath);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		setContentView(imageView);
	}
}
