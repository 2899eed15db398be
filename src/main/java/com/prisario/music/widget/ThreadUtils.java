/*
 * Runs background work on a single shared worker thread and posts results back to the main thread.
 * Tasks given to execute run one at a time in the order they were submitted, so a loadAsync call
 * waits behind all work queued before it.
 */
package com.prisario.music.widget;

import android.os.Handler;
import android.os.Looper;

import com.prisario.music.activity.base.BaseFragment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {
	/**
	 * One thread for the whole process, so a task that blocks delays every task queued after it.
	 */
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

	public static void execute(Runnable runnable) {
		EXECUTOR.execute(runnable);
	}

	public static void post(Runnable runnable) {
		// Creates a new Handler on each call, and all of them post to the same main looper queue.
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/** Runs fragment.fetchData() in the background and hands the result to deliverData on the main thread. */
	public static void loadAsync(final BaseFragment fragment) {
		execute(new Runnable() {
			@Override
			public void run() {
				// fetchData runs on the worker thread. If it throws, nothing is posted and
				// deliverData is not called.
				final Object result = fragment.fetchData();
				post(new Runnable() {
					@Override
					public void run() {
						fragment.deliverData(result);
					}
				});
			}
		});
	}
}
