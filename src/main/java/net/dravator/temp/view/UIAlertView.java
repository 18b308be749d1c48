/*
 * A centred overlay inflated from a layout and hidden at first. show displays an icon and text for
 * 1.8 seconds, and showProgress a spinner and text for up to 15 seconds. Each call cancels the
 * pending hide and schedules a new one, fading in only when not already visible; when the timer
 * fires it fades out, becomes GONE and calls stopAnim.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.dravator.dangzeng.R;

/**
 * 居中的提示框：图标+文字，淡入后停留一会儿再淡出，结束时回调stopAnim；
 * showProgress显示转圈+文字，直到下一次show（或超时）
 */
public class UIAlertView extends FrameLayout {

	/**
	 * Display times and fade length are in milliseconds; the fade is used in both directions.
	 */
	private static final int SHOW_TIME = 1800;
	private static final int PROGRESS_TIME_OUT = 15000;
	private static final int FADE_TIME = 300;

	private ImageView ivIcon;
	private ProgressBar pbProgress;
	private TextView tvText;
	private IAnimListener animListener;

	private Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	public UIAlertView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UIAlertView(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Inflating without a parent drops the layout root's layout_ attributes; addView then
		// gives it FrameLayout's default match-parent size.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.ui_alert_view_layout, null);
		addView(view);
		ivIcon = (ImageView) findViewById(R.id.ivUiAlertIcon);
		pbProgress = (ProgressBar) findViewById(R.id.pbUiAlertProgress);
		tvText = (TextView) findViewById(R.id.tvUiAlertText);
		// Starting GONE makes the first display fade in.
		setVisibility(View.GONE);
	}

	public void setAnimListener(IAnimListener animListener) {
		this.animListener = animListener;
	}

	public void show(int iconRes, int textRes) {
		show(iconRes, getContext().getString(textRes));
	}

	public void show(int iconRes, String text) {
		ivIcon.setImageResource(iconRes);
		ivIcon.setVisibility(View.VISIBLE);
		pbProgress.setVisibility(View.GONE);
		tvText.setText(text);
		display(SHOW_TIME);
	}

	public void showProgress(int textRes) {
		ivIcon.setVisibility(View.GONE);
		pbProgress.setVisibility(View.VISIBLE);
		tvText.setText(textRes);
		display(PROGRESS_TIME_OUT);
	}

	private void display(int time) {
		// Cancelling first gives each message its full time: showProgress followed by show 2
		// seconds later hides 1.8 seconds after show, not at 15 seconds.
		removeCallbacks(hideRunnable);
		// When already visible only the content changes, with no new fade.
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
			startAnimation(fade(0f, 1f));
		}
		postDelayed(hideRunnable, time);
	}

	private void hide() {
		startAnimation(fade(1f, 0f));
		setVisibility(View.GONE);
		// stopAnim is called right away, without waiting for the 300 ms fade to finish.
		if (animListener != null) {
			animListener.stopAnim();
		}
	}

	private AlphaAnimation fade(float from, float to) {
		AlphaAnimation anim = new AlphaAnimation(from, to);
		anim.setDuration(FADE_TIME);
		return anim;
	}

	public interface IAnimListener {
		void stopAnim();
	}
}
