package com.torterex.wsdk.domain.appRoll;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;

import androidx.core.util.AtomicFile;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torterex.common.Log;
import com.torterex.wsdk.domain.appRoll.contract.IFrameExtractor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * Saves one video frame as a JPEG next to the video, on a single background thread. Each outcome
 * is reported by a local broadcast.
 */
public class FrameExtractor implements IFrameExtractor {
	public static final String TAG = "FrameExtractor";

	private static final String NAME_FRAME_EXTRACTOR = "gp_frame_ext";
	public static final String DEFAULT_FILE_EXT = ".JPG";
	public static final String DEFAULT_MIME_TYPE = "image/jpeg";

	private final Context mContext;
	private ScheduledExecutorService mExecutor;
	private int mJpegQuality = 100;

	public FrameExtractor(Context context) {
		mContext = context;
	}

	@Override
	public void start() {
		// Calling this again is harmless. A single thread means requests run one at a time, in
		// order.
		if (mExecutor == null) {
			mExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					return new Thread(r, NAME_FRAME_EXTRACTOR);
				}
			});
		}
	}

	@Override
	public void stop() {
		if (mExecutor != null) {
			// Interrupts the running extraction, which then broadcasts a failure. Queued requests
			// are dropped and never broadcast.
			mExecutor.shutdownNow();
			mExecutor = null;
		}
	}

	/**
	 * Set jpeg quality, range values 0 to 100. Default quality is 100. Ignored if image file format is not jpeg.
	 *
	 * @param quality jpeg quality, range 0-100, default is 100.
	 */
	public void setJpegQuality(int quality) {
		// Not range-checked. Outside 0-100, Bitmap.compress throws, and the failure appears only
		// later, when extraction runs.
		mJpegQuality = quality;
	}

	@Override
	public void cancelAll(){
		// not implemented
	}

	@Override
	public void cancelExtraction(Uri videoUri, long offsetUs) {
		// not implemented
	}

	@Override
	public void requestExtraction(Uri videoUri, long offsetUs) {
		Log.i(TAG, "requestExtraction, uri/offs/qual, " + videoUri + "," + offsetUs + "," + mJpegQuality);
		// Requires start(), because mExecutor is null before start() and after stop(). The quality
		// is captured now, and the discarded Future means results arrive only by broadcast.
		mExecutor.submit(new ExtractorCallable(videoUri, offsetUs, mJpegQuality));
	}

	private class ExtractorCallable implements Callable<Uri> {
		private final Uri mVideoUri;
		private final long mOffsetUs;
		private final int mQuality;
		/**
		 * Always JPEG, which matches DEFAULT_FILE_EXT and DEFAULT_MIME_TYPE.
		 */
		private final Bitmap.CompressFormat mFormat = Bitmap.CompressFormat.JPEG;

		private final EnumMap<Bitmap.CompressFormat, String> mMimeTypeMap = new EnumMap<>(Bitmap.CompressFormat.class);

		public ExtractorCallable(Uri videoUri, long offsetUs, int quality) {
			mVideoUri = videoUri;
			mOffsetUs = offsetUs;
			mQuality = quality;

			// PNG, WEBP, not quite yet
			mMimeTypeMap.put(Bitmap.CompressFormat.JPEG, "image/jpeg");
			mMimeTypeMap.put(Bitmap.CompressFormat.PNG, "image/png");
			mMimeTypeMap.put(Bitmap.CompressFormat.WEBP, "image/webp");
		}

		@Override
		public Uri call() throws Exception {
			Uri uri;
			Exception failure;
			LocalBroadcastManager localBm = LocalBroadcastManager.getInstance(mContext);
			// Receivers register for this action. The "result" extra is 1 on success and 2 on
			// failure.
			Intent intent = new Intent("com.torterex.wsdk.action.frameextractor.STATUS");

			// Put before the try so that both the success and the failure broadcast carry them.
			intent.putExtra("source_uri", mVideoUri);
			intent.putExtra("offset_us", mOffsetUs);

			try {
				// extract frame from video
				uri = extractFrame(mVideoUri, mOffsetUs, mQuality, mFormat);

				// initiate media scan
				String mimeType = mMimeTypeMap.get(mFormat);
				String imagePath = uri.getPath();
				// The scan runs asynchronously, so the success broadcast may arrive before the
				// image is indexed.
				requestMediaScan(mContext, imagePath, mimeType);

				// broadcast success
				intent.putExtra("source_uri", mVideoUri);
				intent.putExtra("offset_us", mOffsetUs);
				intent.putExtra("image_uri", uri);
				intent.putExtra("mime_type", mimeType);
				intent.putExtra("result", 1);
				Log.i(TAG, "sendBroadcast RESULT_SUCCESS");
				localBm.sendBroadcast(intent);
				return uri;
			}
			catch(Exception exc) {
				failure = exc;
				Log.w(TAG, "extractFrame", exc);
			}

			// broadcast failure
			intent.putExtra("source_uri", mVideoUri);
			intent.putExtra("offset_us", mOffsetUs);
			intent.putExtra("result", 2);
			Log.i(TAG, "sendBroadcast RESULT_FAIL");
			localBm.sendBroadcast(intent);

			// Rethrown so the Future holds the cause as well.
			throw failure;
		}
	}

	protected Uri extractFrame(Uri videoUri, long offsetUs, int quality, Bitmap.CompressFormat format)
			throws IllegalArgumentException, IOException, InterruptedException {

		Uri returnUri;

		Log.i(TAG, "extract, uri/offs/qual, " + videoUri + "," + offsetUs + "," + quality);

		Extractor extractor = new Extractor(videoUri);

		do {
			FileOutputStream fos = null;
			AtomicFile atomicFile = null;

			if (videoUri == null){
				throw new IllegalArgumentException("invalid videoUri");
			}

			String videoPath = videoUri.getPath();
			if (videoPath == null || videoPath.isEmpty()){
				throw new IllegalArgumentException("invalid videoUri");
			}

			// Create output path by appending a suffix (offset milliseconds) and file
			// extension to the video path.
			int dotPos = videoPath.lastIndexOf(".");
			// Rejects paths with no dot and paths whose only dot is at index 0.
			if (dotPos <= 0) {
				throw new IllegalArgumentException("invalid videoUri");
			}

			String prefix = videoPath.substring(0, dotPos);
			// Offsets are truncated to milliseconds: "/x/clip.MP4" at 2500999 us gives
			// "/x/clip_2500.JPG". Offsets in the same millisecond write the same file.
			String postFix = "_" + (offsetUs/1000) + DEFAULT_FILE_EXT;
			String outPath = prefix + postFix;

			// Interrupt checks between steps let stop() abort before the slow decode and before
			// the file is committed.
			if (Thread.currentThread().isInterrupted()){
				throw new InterruptedException();
			}

			// extract the frame
			Bitmap bm = extractor.extractFrame(offsetUs, 0, 0);
			if (bm == null) {
				throw new IOException("extractFrame returned null bitmap");
			}

			if (Thread.currentThread().isInterrupted()){
				throw new InterruptedException();
			}

			// compress bitmap to path
			try {
				File outFile = new File(outPath);
				atomicFile = new AtomicFile(outFile);
				// AtomicFile writes beside the target, and finishWrite replaces it. An existing
				// file at outPath is only changed when the write succeeds.
				fos = atomicFile.startWrite();

				Log.i(TAG, "compress to path, " + outPath);
				bm.compress(format, quality, fos);

				// An interrupt after compress discards the written data instead of committing it.
				if (Thread.currentThread().isInterrupted()) {
					throw new InterruptedException();
				}

				atomicFile.finishWrite(fos);
			}
			catch (Throwable thrown) {
				if (atomicFile != null) {
					atomicFile.failWrite(fos);
				}
				throw thrown;
			}

			// Write succeeded, build the Uri...
			Uri.Builder b = new Uri.Builder();
			// Uses a file scheme with a fixed authority. getPath() on the result still returns
			// outPath, which call() uses for the media scan.
			b.scheme(ContentResolver.SCHEME_FILE);
			b.authority("com.torterex.smarty");
			b.path(outPath);
			returnUri = b.build();
		}
		while (false);

		return returnUri;
	}

	/**
	 * Add a new file to the Android Media database. The file could be an image, audio or video file etc...
	 *
	 * @param context provides access to Android Context
	 * @param targetPath full path to file to be scanned
	 * @param mimeType mime type identifies the file type
	 */
	static void requestMediaScan(Context context, String targetPath, String mimeType) {
		// The scan result is ignored and never awaited.
		MediaScannerConnection.OnScanCompletedListener listener = new MediaScannerConnection.OnScanCompletedListener() {
			@Override
			public void onScanCompleted(String path, Uri uri) {
				// no-op
			}
		};
		MediaScannerConnection.scanFile(context, new String[] {targetPath}, new String[] {mimeType}, listener);
	}

	/**
	 * Performs the actual work of extracting poster or thumbnail frames from video.
	 *
	 */
	static class Extractor {
		private final MediaMetadataRetriever mMetadata;
		private final Uri mUri;

		public Extractor(Uri assetUri) {
			mMetadata = new MediaMetadataRetriever();
			mUri = assetUri;
		}

		public void prepare() {
			mMetadata.setDataSource(mUri.toString(), new HashMap<String, String>());
		}

		/**
		 * Extracts and returns a frame from a video
		 *
		 * @param timeOffset the time offset in microseconds relative to beginning of the video. Specifying negative
		 * 	values causes an IllegalArgumentException to be thrown.
		 * @param scaledWidth width of the extracted image in pixels. If zero (or negative), no scaling is performed.
		 * @param scaledHeight height of the extracted image in pixels. If zero (or negative), no scaling is performed.
		 * @return the bitmap extracted from the video
		 * @throws a runtime IllegalArgumentException if timeOffset is negative
		 */
		public Bitmap extractFrame(long timeOffset, int scaledWidth, int scaledHeight) throws IllegalArgumentException {
			Bitmap bitmap;

			// Property setup...
			String scheme = mUri.getScheme();
			// HTTP(S) URIs go through the header-map overload. All other URIs are passed as a
			// plain string.
			if (scheme != null && scheme.startsWith("http")) {
				mMetadata.setDataSource(mUri.toString(), new HashMap<String, String>());
			}
			else {
				mMetadata.setDataSource(mUri.toString());
			}
			Log.i(TAG, "extractFrame meta/timeOffset, " + mMetadata.toString() + "," + Long.toString(timeOffset));

			// extract the bitmap, might throw IllegalArgumentException
			bitmap = mMetadata.getFrameAtTime(timeOffset, MediaMetadataRetriever.OPTION_CLOSEST);

			// check for purposeful scaling
			if (bitmap != null && scaledWidth > 0 && scaledHeight > 0) {
				Log.i(TAG, "scaling ");
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
				// The unscaled original is recycled once the scaled copy exists, and only the copy
				// is returned.
				bitmap.recycle();
				bitmap = scaledBitmap;
			}
			return bitmap;
		}
	}
}
