/*
 * Audio bar for a single voice track. setVoiceUrl prepares a new MediaPlayer right away, then
 * posts a task that releases any previous player, swaps in the new one and enables the play
 * button. The button toggles between start and pause. While playing, a runnable that re-posts
 * itself refreshes the seek bar and the elapsed/total time every 500 ms. Completion resets the bar
 * to the start, dragging the bar seeks, and detaching from the window releases the player.
 */
package net.dravator.main.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import net.dravator.d3001.R;

/**
 * 语音新闻的播放条：播放/暂停、进度、时间。setVoiceUrl在子线程调用，界面更新都post到主线程
 */
public class VoicePlayView extends FrameLayout {

	/**
	 * Progress refresh period in milliseconds.
	 */
	private static final int PROGRESS_INTERVAL = 500;

	private ImageButton ibtnPlay;
	private SeekBar sbProgress;
	private TextView tvTime;
	private MediaPlayer mediaPlayer;

	private Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			// The runnable stops rescheduling once playback pauses or the player is gone, so
			// removeCallbacks only needs to cancel one pending run.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				showProgress();
				postDelayed(this, PROGRESS_INTERVAL);
			}
		}
	};

	public VoicePlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VoicePlayView(Context context) {
		super(context);
		init();
	}

	private void init() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.voice_play_view_layout, null);
		addView(view);
		ibtnPlay = (ImageButton) findViewById(R.id.ibtnVoicePlay);
		sbProgress = (SeekBar) findViewById(R.id.sbVoiceProgress);
		tvTime = (TextView) findViewById(R.id.tvVoiceTime);
		// Stays disabled until a prepared player has been swapped in.
		ibtnPlay.setEnabled(false);
		ibtnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playOrPause();
			}
		});
		sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser && mediaPlayer != null) {
					// Only drags by the user seek; the setProgress calls from showProgress report
					// fromUser as false. Progress is in milliseconds, since the max is the
					// duration.
					mediaPlayer.seekTo(progress);
					showProgress();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	/**
	 * 在子线程中准备音频，准备好后回到主线程替换播放器
	 */
	public void setVoiceUrl(String url) {
		try {
			final MediaPlayer player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource(url);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// The reset is posted so it runs in the view's message queue, like every other
					// UI change in this class.
					post(new Runnable() {
						@Override
						public void run() {
							removeCallbacks(progressRunnable);
							ibtnPlay.setImageResource(android.R.drawable.ic_media_play);
							sbProgress.setProgress(0);
							showTime(0);
						}
					});
				}
			});
			// prepare blocks until the source is ready, which is why the class comment says to
			// call setVoiceUrl off the main thread; any failure goes to the catch below.
			player.prepare();
			post(new Runnable() {
				@Override
				public void run() {
					// The old player is released and replaced in one posted step, so mediaPlayer
					// never points to a released player.
					release();
					mediaPlayer = player;
					// The max is the duration in milliseconds, the same unit that
					// getCurrentPosition gives to showProgress.
					sbProgress.setMax(player.getDuration());
					sbProgress.setProgress(0);
					showTime(0);
					ibtnPlay.setImageResource(android.R.drawable.ic_media_play);
					ibtnPlay.setEnabled(true);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			post(new Runnable() {
				@Override
				public void run() {
					tvTime.setText(R.string.voice_play_error);
				}
			});
		}
	}

	private void playOrPause() {
		if (mediaPlayer == null) {
			return;
		}
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			ibtnPlay.setImageResource(android.R.drawable.ic_media_play);
			removeCallbacks(progressRunnable);
		} else {
			mediaPlayer.start();
			ibtnPlay.setImageResource(android.R.drawable.ic_media_pause);
			post(progressRunnable);
		}
	}

	/**
	 * 页面不可见时暂停
	 */
	public void onPause() {
		// Acts only while playing, so calling it on a paused view does not restart playback
		// through the toggle.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			playOrPause();
		}
	}

	private void showProgress() {
		int position = mediaPlayer.getCurrentPosition();
		sbProgress.setProgress(position);
		showTime(position);
	}

	private void showTime(int position) {
		// Before any player exists, the total shows as 0.
		tvTime.setText(format(position) + "/" + format(mediaPlayer == null ? 0 : mediaPlayer.getDuration()));
	}

	private static String format(int millis) {
		// Example: 125000 ms is 125 s, shown as "02:05". Minutes are not folded into hours, so
		// 3725000 ms shows as "62:05".
		int seconds = millis / 1000;
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	private void release() {
		removeCallbacks(progressRunnable);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// release runs before super so the pending progress runnable and the player are cleared
		// while the view is being detached.
		release();
		super.onDetachedFromWindow();
	}
}
