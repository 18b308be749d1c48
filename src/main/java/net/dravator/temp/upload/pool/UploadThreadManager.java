/*
 * Queues uploads onto one daemon background thread so they run one at a time, and keeps the batch
 * count on the main thread. addUploadTask raises pending, and each finished upload posts
 * finishTask to the main looper, which lowers it and, at zero, reports the batch's success count
 * and resets. The counters assume addUploadTask is called on the main thread.
 */
package net.dravator.temp.upload.pool;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import net.dravator.temp.upload.FtpEntity;
import net.dravator.temp.upload.UploadFileEntity;
import net.dravator.temp.upload.UploadManager;

/**
 * 上传队列：后台依次上传，全部结束后在主线程回调成功的个数（全部失败时为0）
 */
public class UploadThreadManager {

	/**
	 * One thread runs tasks in the order they were added; as a daemon it does not keep the process
	 * alive.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "ftp-upload");
			thread.setDaemon(true);
			return thread;
		}
	});
	private UploadCountListener uploadCountListener;
	// 以下两个计数只在主线程读写
	private int pending = 0;
	private int succeeded = 0;

	public void addUploadTask(final UploadFileEntity file, Context context, final FtpEntity ftp) {
		final Handler handler = new Handler(context.getMainLooper());
		// Counted on the calling thread before the task is queued.
		pending++;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final boolean ok = UploadManager.upload(file, ftp);
				handler.post(new Runnable() {
					@Override
					public void run() {
						finishTask(ok);
					}
				});
			}
		});
	}

	private void finishTask(boolean ok) {
		pending--;
		if (ok) {
			succeeded++;
		}
		// E.g. three tasks with two successes: pending goes 3, 2, 1, 0 and the listener gets 2.
		if (pending > 0) {
			return;
		}
		int count = succeeded;
		// Reset so the next batch counts from zero.
		succeeded = 0;
		// 监听在 addUploadTask 之后才设置，所以在完成时读取
		if (uploadCountListener != null) {
			uploadCountListener.count(count);
		}
	}

	public void setUploadCountListener(UploadCountListener uploadCountListener) {
		this.uploadCountListener = uploadCountListener;
	}

	public interface UploadCountListener {
		void count(int allTaskCount);
	}
}
