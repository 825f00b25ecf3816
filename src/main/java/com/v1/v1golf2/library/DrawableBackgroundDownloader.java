package com.v1.v1golf2.library;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

/**
 * This class is a generic image loader and cacher. It can be used in
 * many cases but it has been primarily built to load images in listviews and
 * grid views. It creates a thread pool for concurrent loading when requests
 * are made and has a cache memory to limit the number of loads for
 * every image. The cache size is limited to 80 by default.
 * 
 */
public class DrawableBackgroundDownloader {
	private static transient boolean[] $jacocoData;

	public static int MAX_CACHE_SIZE;

	static {
		boolean[] zArr = $jacocoInit();
		MAX_CACHE_SIZE = 80;
		zArr[33] = true;
	}

	/**
	 * Simple cache using the a HashMap. It's limited to <b>MAX_CACHE_SIZE</b>
	 * (80) objects. If there are more objects, it removes the first half of the
	 * cache. This cache is not persistent.
	 */
	private final Map<String, SoftReference<Drawable>> mCache;

	/** Handles the keys order to delete efficiently the cache. */
	private final LinkedList<Drawable> mChacheController;
	/** Views mapped to an image to support concurrent reload of views. */
	final Map<ImageView, String> mImageViews;

	/** Defines how many threads to use for all the requests. */
	public int THREAD_POOL_SIZE = 4;

	/** Thread pool for concurrent loading of the images. */
	private ExecutorService mThreadPool;

	/** Default constructor. */
	public DrawableBackgroundDownloader() {
		boolean[] zArr = $jacocoInit();
		zArr[0] = true;
		mCache = new HashMap<String, SoftReference<Drawable>>();
		zArr[1] = true;
		mChacheController = new LinkedList<Drawable>();
		zArr[2] = true;
		// Weak keys let an ImageView dropped elsewhere be collected without explicit removal. The
		// synchronized wrapper covers access from the UI thread and from Reset.
		mImageViews = Collections
				.synchronizedMap(new WeakHashMap<ImageView, String>());
		zArr[3] = true;
		// THREAD_POOL_SIZE is read only here and in Reset, so changing it later takes effect only
		// at the next Reset.
		mThreadPool = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
		zArr[4] = true;
	}

	/** Resets the thread pool and clear all the pending tasks. */
	public synchronized void Reset() {
		boolean[] zArr = $jacocoInit();
		ExecutorService oldThreadPool = mThreadPool;
		zArr[5] = true;
		// The replacement pool is assigned before the old one shuts down, so jobs queued during
		// Reset land on a live pool.
		mThreadPool = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
		zArr[6] = true;
		// shutdownNow drops queued jobs and interrupts running ones. A result they still post is
		// ignored unless the view has since been bound to the same path again.
		oldThreadPool.shutdownNow();
		zArr[7] = true;
		mChacheController.clear();
		zArr[8] = true;
		mCache.clear();
		zArr[9] = true;
		mImageViews.clear();
		zArr[10] = true;
	}

	/**
	 * Load the image defined by the url parameter into the view. It will try to
	 * get it from the local cache whenever possible or launch a runnable
	 * responsible to load the drawable in the view. Finally, it
	 * checks that the view is still referring to the same url than the view
	 * (relevant when the element is reused.)
	 * 
	 * @param url
	 *            The file path of the drawable to show.
	 * @param imageView
	 *            The ImageView to show the image into.
	 */
	public void loadDrawable(final String url, final ImageView imageView,
			Drawable defaultDrawable) {
		boolean[] zArr = $jacocoInit();

		// The view's current path is recorded before anything else, so that a pending job for an
		// older path sees the mismatch and discards its result.
		mImageViews.put(imageView, url);
		zArr[11] = true;
		Drawable drawable = getDrawableFromCache(url);

		if (drawable != null) {
			zArr[12] = true;

			imageView.setImageDrawable(drawable);
			zArr[13] = true;
		} else {
			imageView.setImageDrawable(defaultDrawable);
			zArr[14] = true;

			queueJob(url, imageView, defaultDrawable);
			zArr[15] = true;
		}
		zArr[16] = true;
	}

	/**
	 * Retrieves the cached drawable or null if it is not in the cache.
	 * 
	 * @param url
	 *            The file path to be retrieved in cache.
	 * @return The drawable from the cache or null if the url wasn't mapped in
	 *         the cache.
	 */
	private synchronized Drawable getDrawableFromCache(String url) {
		boolean[] zArr = $jacocoInit();
		if (mCache.containsKey(url)) {
			zArr[17] = true;
			// The soft reference may already be cleared by the collector. A present key can then
			// still yield null, and loadDrawable will queue a reload.
			Drawable drawable = mCache.get(url).get();
			zArr[18] = true;
			return drawable;
		}
		zArr[19] = true;
		return null;
	}

	/**
	 * Put a drawable into the cache. It may evicts older entries to keep the
	 * cache size limited to <b>MAX_CACHE_SIZE</b>.
	 */
	private synchronized void putDrawableInCache(String url, Drawable drawable) {
		boolean[] zArr = $jacocoInit();
		int chacheControllerSize = mChacheController.size();
		// Eviction only trims the order list. With MAX_CACHE_SIZE 80, a list of 81 loses its first
		// 40 and then grows to 42 after the add.
		if (chacheControllerSize > MAX_CACHE_SIZE) {
			zArr[21] = true;
			mChacheController.subList(0, MAX_CACHE_SIZE / 2).clear();
			zArr[22] = true;
		} else {
			zArr[20] = true;
		}
		mChacheController.addLast(drawable);
		zArr[23] = true;
		mCache.put(url, new SoftReference<Drawable>(drawable));
		zArr[24] = true;
	}

	/**
	 * Puts a new file path and its view into the command queue. It will be
	 * executed when it has the opportunity to. The handler waits for the result
	 * and make sure the image view is still referencing the same image url. It
	 * avoids concurrent threading issues. (for example when a row is reused in
	 * the view).
	 * 
	 * @param url
	 *            The file path that should be added to the queue.
	 * @param imageView
	 *            The view to show the drawable once it is loaded.
	 */
	private void queueJob(final String url, final ImageView imageView,
			final Drawable loadingDrawable) {
		// The no-argument Handler binds to the calling thread's looper. loadDrawable must
		// therefore run on a looper thread, normally the UI thread, and handleMessage then touches
		// the view on that thread.
		boolean[] zArr = $jacocoInit();
		/* Create handler in UI thread. */
		Handler handler = new Handler() {
			private static transient boolean[] $jacocoData;

			{
				boolean[] $jacocoInit = $jacocoInit();
				$jacocoInit[0] = true;
			}

			static boolean[] $jacocoInit() {
				boolean[] probes = $jacocoData;
				if (probes == null) {
					probes = Offline.getProbes(1136713582619911340L,
							"com/v1/v1golf2/library/DrawableBackgroundDownloader$1", 8);
					$jacocoData = probes;
				}
				return probes;
			}

			public void handleMessage(Message msg) {
				boolean[] $jacocoInit = $jacocoInit();
				String tag = mImageViews.get(imageView);
				$jacocoInit[1] = true;
				// A null tag means Reset cleared the mapping. A different tag means the view was
				// reused for another path. In both cases the loaded result is dropped.
				if (tag == null) {
					$jacocoInit[2] = true;
				} else if (!tag.equals(url)) {
					$jacocoInit[3] = true;
				} else if (msg.obj != null) {
					$jacocoInit[4] = true;
					imageView.setImageDrawable((Drawable) msg.obj);
					$jacocoInit[5] = true;
				} else {
					// A null result means the load failed, so the placeholder is kept.
					imageView.setImageDrawable(loadingDrawable);
					$jacocoInit[6] = true;
				}
				$jacocoInit[7] = true;
			}
		};
		zArr[25] = true;
		/** Submits a new task to the thread pool to be executed. */
		mThreadPool.submit(new Runnable() {
			private static transient boolean[] $jacocoData;

			{
				boolean[] $jacocoInit = $jacocoInit();
				$jacocoInit[0] = true;
			}

			static boolean[] $jacocoInit() {
				boolean[] probes = $jacocoData;
				if (probes == null) {
					probes = Offline.getProbes(3465440780743911196L,
							"com/v1/v1golf2/library/DrawableBackgroundDownloader$2", 4);
					$jacocoData = probes;
				}
				return probes;
			}

			public void run() {
				boolean[] $jacocoInit = $jacocoInit();
				// Runs on a pool thread. The cache write inside is synchronized, and the view is
				// only touched later through the handler.
				Drawable bmp = downloadDrawable(url);
				$jacocoInit[1] = true;
				Message message = Message.obtain();
				message.obj = bmp;
				$jacocoInit[2] = true;
				handler.sendMessage(message);
				$jacocoInit[3] = true;
			}
		});
		zArr[26] = true;
	}

	/**
	 * Loads the drawable at the specified file path and puts it in the cache.
	 * Returns null if an error occurs.
	 * 
	 * @param url
	 *            The file path of the image to load.
	 */
	private Drawable downloadDrawable(String url) {
		boolean[] zArr = $jacocoInit();

		Drawable drawable = null;
		try {
			// The argument is a local file path, read directly from storage.
			drawable = Drawable.createFromPath(url);
			zArr[27] = true;
			putDrawableInCache(url, drawable);
			zArr[28] = true;
		} catch (Exception e) {
			zArr[29] = true;
			e.printStackTrace();
			zArr[30] = true;

			// Any exception yields null, which handleMessage treats as a failed load.
			return null;
		}
		return drawable;
	}

	static boolean[] $jacocoInit() {
		boolean[] probes = $jacocoData;
		if (probes == null) {
			probes = Offline.getProbes(-9217307263634093009L, "com/v1/v1golf2/library/DrawableBackgroundDownloader", 34);
			$jacocoData = probes;
		}
		return probes;
	}
}
