/*
 * A Runnable that runs a BaseNetEngine on whichever thread calls run, then posts one callback to
 * the main looper. The listener and the cancel flag are read only inside that posted runnable. So
 * a cancel or setListener(null) made before it runs decides which callback fires, if any.
 */
package com.android.cybcarinsurance.network.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.cybcarinsurance.network.engine.BaseNetEngine;

/**
 * 在调用者的线程上执行 engine，结果在主线程上通知 listener。
 */
public class NetTask implements Runnable {

	public interface NetTaskListener {
		void onTaskRunSuccessful(int tag, BaseNetEngine engine);

		void onTaskRunError(int tag);

		void onTaskRunCanceled(int tag);
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Context mContext;
	private BaseNetEngine mEngine;
	private int mTag;
	private volatile NetTaskListener mListener;
	private volatile boolean mCanceled = false;
	private volatile boolean mRunning = false;

	public NetTask(Context context, BaseNetEngine engine, int tag) {
		mContext = context;
		mEngine = engine;
		mTag = tag;
	}

	public void setListener(NetTaskListener listener) {
		mListener = listener;
	}

	/**
	 * 取消后不再通知成功或失败，只通知 onTaskRunCanceled
	 */
	public void cancel() {
		mCanceled = true;
	}

	public boolean isTaskRunning() {
		return mRunning;
	}

	@Override
	public void run() {
		mRunning = true;
		final boolean success = mEngine.execute(mContext);
		// mRunning becomes false before the result is delivered, so isTaskRunning can report false
		// while the callback is still queued.
		mRunning = false;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				NetTaskListener listener = mListener; // 在主线程读取，setListener(null) 后不再通知
				if (listener == null) {
					return;
				}
				if (mCanceled) {
					listener.onTaskRunCanceled(mTag);
				} else if (success) {
					listener.onTaskRunSuccessful(mTag, mEngine);
				} else {
					listener.onTaskRunError(mTag);
				}
			}
		});
	}
}
