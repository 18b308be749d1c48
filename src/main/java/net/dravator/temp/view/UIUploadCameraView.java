package net.dravator.temp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import net.dravator.dangzeng.R;

/**
 * 拍客页悬浮的上传按钮
 */
public class UIUploadCameraView extends FrameLayout {

	private static final int ANIM_TIME = 300;

	private ClickLisener clickLisener;

	public UIUploadCameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UIUploadCameraView(Context context) {
		super(context);
		init();
	}

	private void init() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.ui_upload_camera_view_layout, null);
		addView(view);
		findViewById(R.id.ibtnUploadCamera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickLisener != null) {
					clickLisener.click();
				}
			}
		});
	}

	public void setClickLisener(ClickLisener clickLisener) {
		this.clickLisener = clickLisener;
	}

	// 从底部滑入
	public void show() {
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
			startAnimation(slide(1f, 0f));
		}
	}

	// 滑出到底部
	public void hiden() {
		if (getVisibility() == View.VISIBLE) {
			startAnimation(slide(0f, 1f));
			setVisibility(View.GONE);
		}
	}

	private Animation slide(float fromY, float toY) {
		TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_PARENT, fromY,
				Animation.RELATIVE_TO_PARENT, toY);
		anim.setDuration(ANIM_TIME);
		return anim;
	}

	public interface ClickLisener {
		void click();
	}
}
