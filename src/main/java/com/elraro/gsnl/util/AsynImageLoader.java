/*
 * Loads bitmaps by path off the UI thread and shows them in ImageViews, keeping a cache of soft
 * references that every loader shares. The constructor starts one worker thread. The worker drains
 * a shared task queue in FIFO order, fetches each bitmap through PicUtil.getbitmap, caches it, and
 * posts the task to a Handler. That Handler runs the task's callback on the thread that created
 * the loader. Requests come in through showImageAsyn or getBitMapView, which tag the view with the
 * path and then call loadImageAsyn; it answers from the cache or queues a task and wakes the
 * worker, and stop ends the worker.
 */
package com.elraro.gsnl.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elraro.common.util.ActivityUtils;
import com.elraro.common.util.NetWorkHelper;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AsynImageLoader {

	private static final String TAG = "AsynImageLoader";

	/**
	 * 存储已下载过的图片，方便下次直接从本地获得图片，不用再进行一次网络请求。并且通过软引用防止内存不足的问题。
	 */
	private static Map<String, SoftReference<Bitmap>> caches = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	private List<Task> taskQueue;
	/**
	 * volatile so the worker sees stop() clear it without taking a lock.
	 */
	private volatile boolean isRunning = false;

	/**
	 * Static and filled only once, on the first showImageAsyn call, from that call's Activity
	 * width.
	 */
	private static int screenWidth;

	// 左右无边距。
	private boolean isScale;

	/**
	 * Read when a bitmap arrives, not when it was requested, so the flag from the latest
	 * showImageAsyn call also applies to callbacks still pending.
	 */
	private Context context;

	/**
	 * 构造函数
	 */
	public AsynImageLoader(Context context) {
		this.context = context;
		this.taskQueue = Collections.synchronizedList(new ArrayList<Task>());

		isRunning = true;
		// The handler field is initialised before this body on the constructing thread, and a
		// no-argument Handler binds to that thread's Looper, so the loader must be created on a
		// thread with one.
		new Thread(runnable).start();
	}

	/**
	 * 处理下载完图片调用回调函数显示图片的handler
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs on the creating thread's looper, so callbacks may touch views there.
			Task task = (Task) msg.obj;
			task.callback.loadImage(task.path, task.bitmap);
		}
	};

	/**
	 * 每次都新建一个后台进程从网络下载图片,这样开销很大。 所以新建一个后台线程执行此Runnable。用于将需要下载的图片添加到一个队列中。
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			while (isRunning) {
				// 循环取出将下载的图片列表。
				while (taskQueue.size() > 0) {
					// 把任务从下载队列中移除
					Task task = taskQueue.remove(0);

					task.bitmap = PicUtil.getbitmap(task.path, context);

					// Stored under the path before the callback fires, so a later loadImageAsyn
					// for the same path is answered without a new fetch while the soft reference
					// holds.
					caches.put(task.path,
							new SoftReference<Bitmap>(task.bitmap));

					if (handler != null) {
						Message msg = handler.obtainMessage();
						msg.obj = task;
						handler.sendMessage(msg);
					}
				}
				// 如果队是空的，下载进程就空转。
				synchronized (this) {
					// 没有任务的时候wait（）主动放弃运行状态
					try {
						// Rechecking under the same monitor that taskGetImage and stop notify on
						// means a task added, or a stop issued, after the drain loop ended is seen
						// here instead of being slept through.
						if (isRunning && taskQueue.isEmpty()) {
							wait();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	/**
	 * 创建回调下载图片回调函数
	 */
	private ImageCallback getImageCallback(final ImageView imageView,
			final int defaultImage) {
		return new ImageCallback() {
			@Override
			public void loadImage(String path, Bitmap bitmap) {
				// The view's tag is reset to the newest path on each request, so a result for an
				// older path no longer matches and is dropped rather than overwriting the newer
				// image.
				if (path != null && path.equals(imageView.getTag().toString())) {
					if (bitmap == null) {
						imageView.setImageResource(defaultImage);
					} else {
						if (isScale) {
							int bitmapWidth = bitmap.getWidth();
							int bitmapHeight = bitmap.getHeight();
							int width = screenWidth;
							// Fits the screen width and keeps the aspect ratio: screenWidth 1080
							// and a 400x300 bitmap give 1080*300/400 = 810; multiplying first
							// keeps integer precision.
							int height = screenWidth * bitmapHeight
									/ bitmapWidth;
							ViewGroup.LayoutParams params = imageView
									.getLayoutParams();
							params.width = width;
							params.height = height;
						}

						imageView.setImageBitmap(bitmap);
						imageView.invalidate();
					}
				}
			}
		};
	}

	/**
	 * 把下载任务添加到下载队列中
	 * @param path
	 * @param callback
	 */
	private void taskGetImage(String path, final ImageCallback callback) {
		Task task = new Task();
		task.path = path;
		task.callback = callback;

		Log.i(TAG, "new Task ," + path);

		synchronized (taskQueue) {
			// contains and indexOf use Task.equals, which compares only paths, so a second request
			// for a path already waiting adds no new task.
			if (!taskQueue.contains(task)) {
				taskQueue.add(task);
			} else {
				// 同一图片已在队列中，下载完后也回调这个控件
				final Task queued = taskQueue.get(taskQueue.indexOf(task));
				final ImageCallback first = queued.callback;
				// Chains callbacks so the earlier view is served first, then this one; a third
				// request wraps this chain again.
				queued.callback = new ImageCallback() {
					@Override
					public void loadImage(String path, Bitmap bitmap) {
						first.loadImage(path, bitmap);
						callback.loadImage(path, bitmap);
					}
				};
			}
		}
		// 唤醒后台下载进程
		synchronized (runnable) {
			// Wakes the worker if it is waiting on the runnable's monitor; notify requires holding
			// that lock.
			runnable.notify();
		}
	}

	/**
	 * 结束后台下载线程，界面销毁时调用
	 */
	public void stop() {
		// The worker finishes the drain it is in, skips the wait because the flag is false, and
		// leaves its loop.
		isRunning = false;
		synchronized (runnable) {
			runnable.notify();
		}
	}

	public Bitmap getBitMapView(ImageView imageView, String path,
			int defaultIMage) {
		// Returns null without touching the view when Wi-Fi is inactive or the path is empty.
		if (!NetWorkHelper.isWifiActive(context)) {
			System.out.println("11111");
			return null;
		}
		if (path == null || "".equals(path)) {
			System.out.println("22222");
			return null;
		}

		// 给uri绑定Tag，同时给请求的返回绑定传值的对象CallBack
		imageView.setTag(path);

		// 给CallBack传值,得到Bitmap对象
		ImageCallback callback = getImageCallback(imageView, defaultIMage);

		Bitmap bitmap = loadImageAsyn(path, callback);

		// Null means a fetch was queued; the callback sets the image later.
		if (bitmap == null) {
			System.out.println("3333");
			return null;
		} else {
			imageView.setImageBitmap(bitmap);
			imageView.invalidate();
			return bitmap;
		}
	}

	/**
	 * Returns the cached bitmap while its soft reference still holds; otherwise drops a cleared
	 * entry, queues a fetch and returns null.
	 */
	public Bitmap loadImageAsyn(String path, ImageCallback callback) {
		// 先从缓存中获得图片。
		if (caches.containsKey(path)) {
			Bitmap bitmap = caches.get(path).get();
			if (bitmap != null) {
				Log.i(TAG, "return image in cache" + path);

				return bitmap;
			} else {// 如果当前图片已经被回收，先把图片从cache中去掉。
				caches.remove(path);

				taskGetImage(path, callback);
			}
		} else {
			// 从网络上下载该图片。
			taskGetImage(path, callback);
		}
		return null;
	}

	/**
	 * 对外界开放的加载图片方法,内部还是调用以上两个方法
	 * @param imageView
	 * @param path
	 *            图片网络路径
	 * @param defaultImage
	 *            默认图片资源id
	 */
	public void showImageAsyn(ImageView imageView, String path,
			int defaultImage, boolean isScale) {

		if (screenWidth == 0) {
			screenWidth = ActivityUtils.getInstance().getWidthHeight((Activity) context)[0];
		}

		this.isScale = isScale;

		// Shows the default image but does not return, so the load still goes ahead.
		if (!NetWorkHelper.isWifiActive(context)) {
			// 默认显示
			imageView.setImageResource(defaultImage);
		}

		if (path == null || "".equals(path)) {
			imageView.setImageResource(defaultImage);
			return;
		}

		// 给uri绑定Tag，同时给请求的返回绑定传值的对象CallBack
		imageView.setTag(path);

		// 给CallBack传值,得到Bitmap对象
		ImageCallback callback = getImageCallback(imageView, defaultImage);

		Bitmap bitmap = loadImageAsyn(path, callback);

		// The default stays until the queued callback replaces it.
		if (bitmap == null) {
			System.out.println("进来了");
			imageView.setImageResource(defaultImage);
		} else {
			if (isScale) {
				int bitmapWidth = bitmap.getWidth();
				int bitmapHeight = bitmap.getHeight();
				int width = screenWidth;
				int height = screenWidth * bitmapHeight / bitmapWidth;
				ViewGroup.LayoutParams params = imageView.getLayoutParams();
				params.width = width;
				params.height = height;
			}

			imageView.setImageBitmap(bitmap);
			imageView.invalidate();
		}
	}

	public interface ImageCallback {
		/**
		 * callback函数，在run中执行
		 */
		public void loadImage(String path, Bitmap bitmap);
	}

	/**
	 * 封装请求参数的类 有图片的路径，和需要显示图片的控件。
	 */
	class Task {
		// 图标地址 		
		String path;
		// 接收返回的Bitmap对象
		Bitmap bitmap;
		// 回调函数
		ImageCallback callback;

		@Override
		public boolean equals(Object o) {
			// Equality by path alone, which is what lets the queue merge duplicate requests.
			Task task = (Task) o;
			return task.path.equals(path);
		}
	}
}
