/*
 * Runs a subclass's doInbackground on a shared pool of daemon threads and calls a TaskListener on
 * the main thread before and after. Subclasses publish a result with update, and callers read it
 * with getData inside onPostExecute. execute clears the result first, so a run that throws or
 * never calls update leaves null.
 */
package net.dravator.temp.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 后台任务：doInbackground 在工作线程执行，onPreExecute/onPostExecute 在主线程回调。
 * 后台异常时结果为 null。
 */
public abstract class BaseAction {

	/**
	 * A cached pool reuses idle threads, and the daemon flag keeps these threads from holding the
	 * process open.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "BaseAction");
			thread.setDaemon(true);
			return thread;
		}
	});

	protected Context context;
	/** true: 刷新（第一页）；false: 加载下一页 */
	protected boolean isRefresh;
	/**
	 * volatile because it is written on a worker thread and read on the main thread.
	 */
	private volatile Object data;
	private TaskListener taskListener;

	public interface TaskListener {
		void onPreExecute();

		void onPostExecute();
	}

	public BaseAction(Context context) {
		this.context = context;
	}

	protected abstract void doInbackground();

	protected void update(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}

	public void setTaskListener(TaskListener taskListener) {
		this.taskListener = taskListener;
	}

	public void execute(boolean isRefresh) {
		this.isRefresh = isRefresh;
		data = null;
		final Handler handler = new Handler(Looper.getMainLooper());
		// Posted instead of called directly, so onPreExecute runs on the main thread and before
		// onPostExecute, which goes through the same handler.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (taskListener != null) {
					taskListener.onPreExecute();
				}
			}
		});
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					doInbackground();
				} catch (Throwable e) {
					Log.e("BaseAction", "doInbackground", e);
					data = null;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (taskListener != null) {
							taskListener.onPostExecute();
						}
					}
				});
			}
		});
	}
}
