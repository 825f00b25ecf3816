package com.torterex.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.util.Log;

import androidx.core.util.AtomicFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Handy utility methods for reading/writing data to/from streams and files.
 */
public class GPStreamUtil {

	/**
	 * Log here is android.util.Log through the explicit import, which takes precedence over
	 * com.torterex.common.Log from the same package.
	 */
	public static final String TAG = GPStreamUtil.class.getSimpleName();

	/* Update after every 1% up to a max of 500 KB between progress callbacks */
	private static final int UPDATE_THRESHOLD_MAX = 500*1024;

	/* Callback interface for listening to progress updates */
	public interface ProgressUpdateListener {
		/**
		 * Passed as totalNumBytes when the response has no Content-Length.
		 */
		public static final int TOTAL_SIZE_UNKNOWN = -1;

		/**
		 * A callback for tracking the progress of data streaming
		 * @param numBytesSoFar
		 * @param totalNumBytes
		 * @return true to continue reading, false to stop stream
		 */
		public boolean onProgressUpdate(long numBytesSoFar, long totalNumBytes);
	}

	/**
	 * Download a URL into a file.
	 * @param downloadUrl
	 * @param newFile
	 * @param progressListener
	 * @return true if download is successful, false if failed
	 */
	public static boolean downloadUrlToStream(String downloadUrl, AtomicFile newFile, ProgressUpdateListener progressListener) {
		// Returns true only if the body was fully copied. On success the AtomicFile commits the
		// new file, and on failure or cancellation the partial write is discarded.
		FileOutputStream streamOut = null;
		boolean success = false;
		try {
			streamOut = newFile.startWrite();
			// false keeps the file stream open (only flushed) so that finishWrite or failWrite can
			// close it.
			success = downloadUrlToStream(downloadUrl, streamOut, progressListener, false);
		} catch (IOException e) {
		} finally {
			// streamOut stays null if startWrite threw, and then there is nothing to finish or
			// fail.
			if (streamOut != null)
				if (success)
					newFile.finishWrite(streamOut);
				else
					newFile.failWrite(streamOut);
		}
		return success;
	}

	/**
	 * This overload closes the caller's stream when the download ends, even on failure.
	 */
	public static boolean downloadUrlToStream(String downloadUrl, OutputStream streamOut, ProgressUpdateListener progressListener) {
		return downloadUrlToStream(downloadUrl, streamOut, progressListener, true);
	}

	/**
	 * Downloads a URL into the given stream, reporting progress to the listener.
	 * @param downloadUrl
	 * @param streamOut
	 * @param progressListener
	 * @param isFullStream true to close the output stream when done, false to only flush it
	 * @return true if the download completed, false if it failed or was cancelled
	 */
	public static boolean downloadUrlToStream(String downloadUrl, OutputStream streamOut, ProgressUpdateListener progressListener, boolean isFullStream) {
		long start = System.currentTimeMillis();
		HttpURLConnection urlConnection = null;
		InputStream in = null;
		OutputStream streamOutBuffered = null;
		long fileSize = 0;
		try {
			URL url = new URL(downloadUrl);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setConnectTimeout(5000);
			urlConnection.setReadTimeout(5000);
			in = new BufferedInputStream(urlConnection.getInputStream(), 8*1024);
			// Both sides are buffered because the copy loop below moves a single byte per call.
			streamOutBuffered = new BufferedOutputStream(streamOut, 8*1024);

			int responseCode = urlConnection.getResponseCode();
			// Only status codes 200–299 proceed.
			if (responseCode > 0 && responseCode / 100 == 2) {
				String contentLength = urlConnection.getHeaderField("Content-Length");
				fileSize = contentLength != null ? Long.parseLong(contentLength) : ProgressUpdateListener.TOTAL_SIZE_UNKNOWN;
				long totalBytesWritten = 0;

				// Integer division makes this 0 for an unknown size (-1) or a body under 100
				// bytes, so the listener is then called after every byte.
				long updateProgressAfter = fileSize/100;
				if (updateProgressAfter > UPDATE_THRESHOLD_MAX) {
					updateProgressAfter = UPDATE_THRESHOLD_MAX;
				}
				// The first callback fires at updateProgressAfter bytes and each later one at the
				// next multiple of it.
				int numProgressUpdates = 1;

				int b;
				while ((b = in.read()) != -1) {
					streamOutBuffered.write(b);
					totalBytesWritten++;

					// Process periodic callbacks
					if (progressListener != null) {
						if (totalBytesWritten >= updateProgressAfter*numProgressUpdates)
						{
							numProgressUpdates++;
							// Returning false cancels the download, but the finally block still
							// flushes or closes the output and disconnects.
							if (!progressListener.onProgressUpdate(totalBytesWritten, fileSize))
								return false;
						}
					}
				}

				// Final update at 100%
				if (progressListener != null)
					progressListener.onProgressUpdate(totalBytesWritten, fileSize);

				return true;
			} else {
				Log.w(TAG, "error code " + responseCode + ", " + downloadUrl);
			}
		} catch (SocketTimeoutException e) {
			Log.w(TAG, "timeout: " + downloadUrl, e);
		} catch (IOException e) {
			Log.w(TAG, "Error in download: " + downloadUrl, e);
		} finally {
			if (urlConnection != null)
				urlConnection.disconnect();

			// The buffered output must be flushed even when the stream is kept open, or bytes
			// still in its buffer are lost.
			try {
				if (streamOutBuffered != null) {
					if (isFullStream)
						streamOutBuffered.close();
					else
						streamOutBuffered.flush();
				}

				if (in != null)
					in.close();
			} catch (IOException e) {
			}

			long duration = System.currentTimeMillis() - start;
			Log.d("GPStream", String.format("downloadUrlToStream duration %d ms %.3f kbps", duration, fileSize * 8.0 / (duration / 1000.0) / 1000));
		}

		return false;
	}

	/* Custom class that can listen to progress of the streaming */
	public static class ProgressInputStream
	extends FilterInputStream
	{
		/**
		 * An InputStream wrapper that reports the running byte count to the callback. Once the
		 * callback returns false, every later read or skip result is replaced by -1.
		 */
		private boolean mCancelled;
	    private final ProgressUpdateListener mProgressCallback;
	    private volatile long mTotalNumBytesRead;
	    private long mTotalSize = ProgressUpdateListener.TOTAL_SIZE_UNKNOWN;

	    public ProgressInputStream(InputStream in, long totalSize, ProgressUpdateListener progressCallback)
	    {
	        super(in);
	        mProgressCallback = progressCallback;
	        mTotalSize = totalSize;
	    }

	    public ProgressInputStream(InputStream in, ProgressUpdateListener progressCallback)
	    {
	        this(in, ProgressUpdateListener.TOTAL_SIZE_UNKNOWN, progressCallback);
	    }

	    public int read()
	    throws IOException
	    {
	        int b = super.read();
	        updateProgress(1);
	        return b;
	    }

	    public int read(byte[] b)
	    throws IOException
	    {
	        return (int) updateProgress(super.read(b));
	    }

	    public int read(byte[] b, int off, int len)
	    throws IOException
	    {
	        return (int) updateProgress(super.read(b, off, len));
	    }

	    public long skip(long n)
	    throws IOException
	    {
	        return updateProgress(super.skip(n));
	    }

	    /**
	     * Only positive counts trigger a callback, so zero-length reads and skips produce no
	     * update.
	     */
	    private long updateProgress(long numBytesRead)
	    {
	    	// Once set this is never cleared, so a cancelled stream keeps reporting end of stream.
	    	if (mCancelled)
	    		return -1;	// Returns -1 to mean nothing read so loop will terminate

	        mTotalNumBytesRead += numBytesRead;
	        if (numBytesRead > 0 && mProgressCallback != null)
	        	if (!mProgressCallback.onProgressUpdate(mTotalNumBytesRead, mTotalSize))
	        	{
	        		mCancelled = true;
	        		return -1;
	        	}

	        return numBytesRead;
	    }

	    public void mark(int readlimit)
	    {
	        // Re-reading after a reset would count the same bytes a second time, so marking is
	        // refused.
	        throw new UnsupportedOperationException();
	    }

	    public void reset()
	    throws IOException
	    {
	        throw new UnsupportedOperationException();
	    }

	    public boolean markSupported()
	    {
	        return false;
	    }
	}

	/**
	 * The first pass only fills outWidth and outHeight without allocating pixels. The second pass
	 * decodes at the computed sample size.
	 */
	public static Bitmap decodeSampledBitmapFromDescriptor(FileDescriptor descriptor,
			int reqWidth, int reqHeight) {

	    // First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFileDescriptor(descriptor, null, options);

	    // Calculate inSampleSize
	    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

	    return decodeSampledBitmapFromDescriptor(descriptor, options.inSampleSize);
	}

	public static Bitmap decodeSampledBitmapFromDescriptor(FileDescriptor descriptor, int inSampleSize) {
	    // Decode bitmap with inSampleSize set
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inSampleSize = inSampleSize;
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeFileDescriptor(descriptor, null, options);
	}

	/**
	 * Returns options with only the bounds filled in. decodeStream returns no bitmap in this mode.
	 */
	public static Options decodeBitmapSize(InputStream in) {
	    // First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeStream(in, null, options);
		return options;
	}

	public static Bitmap decodeBitmapFromUrl(String urlString, ProgressUpdateListener progressListener)
	{
		return decodeBitmapFromUrl(urlString, progressListener, 1);
	}

	/**
	 * Returns null on a bad URL, an I/O error or undecodable data. A listener that cancels makes
	 * the decoder see end of stream early.
	 */
	public static Bitmap decodeBitmapFromUrl(String urlString, ProgressUpdateListener progressListener, int inSampleSize) {
		HttpURLConnection urlConnection = null;
		Bitmap bitmap = null;
		try {
			URL url = new URL(urlString);
			urlConnection = (HttpURLConnection) url.openConnection();
			Log.i(TAG, "downloading " + urlString);
			InputStream in = new BufferedInputStream(urlConnection.getInputStream(), 8*1024);
			in = new ProgressInputStream(in, progressListener); 

			Options decodeOptions = null;
			// A value of 1 or less passes null options, which means a full-size decode.
			if (inSampleSize > 1) {
				Log.d(TAG, "inSampleSize " + inSampleSize);
				decodeOptions = new Options();
				decodeOptions.inSampleSize = inSampleSize;
			}
			bitmap = BitmapFactory.decodeStream(in, null, decodeOptions);

		} catch (MalformedURLException e) {
			Log.d(TAG, "", e);
		} catch (IOException e) {
			Log.d(TAG, "", e);
		} finally {
			if (urlConnection != null)
				urlConnection.disconnect();
		}

		return bitmap;
	}

	/**
	 * Calculates the in sample size to apply to the DecodeOptions when decoding a stream
	 * @param options ImageDecodeOptions after at least @see {@link Options#inJustDecodeBounds} 
	 * @param reqWidth	Requested new width. Therefore only shrinks
	 * @param reqHeight Requested new height. Therefore only shrinks
	 * @return
	 */
	public static int calculateInSampleSize(Options options, int reqWidth,
			int reqHeight) {
		return calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
	}

	/**
	 * Example: 4000x3000 to 800x600 gives ratio 5, and 12,000,000 / 25 = 480,000 fits within
	 * 960,000, so the result is 5. For 8000x1000 to 800x600, the height ratio of 2 leaves
	 * 2,000,000 pixels, so the loop raises it to 3.
	 */
	public static int calculateInSampleSize(int srcWidth, int srcHeight, int reqWidth,
			int reqHeight) {
	    // Raw height and width of image
	    final int height = srcHeight;
	    final int width = srcWidth;
	    int inSampleSize = 1;

	    if (height > reqHeight || width > reqWidth) {

	        // Calculate ratios of height and width to requested height and width
	        final int heightRatio = Math.round((float) height / (float) reqHeight);
	        final int widthRatio = Math.round((float) width / (float) reqWidth);

	        // Use the ratio of the shorter side: the height ratio for landscape
	        // images, the width ratio otherwise.
	        inSampleSize = width > height ? heightRatio : widthRatio;

	        // This offers some additional logic in case the image has a strange
	        // aspect ratio. For example, a panorama may have a much larger
	        // width than height. In these cases the total pixels might still
	        // end up being too large to fit into memory. So we should keep
	        // increasing the sample size until the size reduces to something
	        // workable. Note: for now fixed to requested area * 2
	        final float totalPixels = width * height;
	        final float allowedOutput = reqWidth * reqHeight*2;
	        // This loop also lifts a ratio that rounded to 0 up to 1, because division by zero
	        // gives Infinity here. BitmapFactory may still round the sample size to a power of 2.
	        while (totalPixels / (inSampleSize * inSampleSize) > allowedOutput) {
	        	inSampleSize++;
	        }
	    }
	    return inSampleSize;
	}

	public static String readString(InputStream in) {
		BufferedReader reader = new BufferedReader( new InputStreamReader( in ) );
	    StringBuilder builder = new StringBuilder();
	    String aux = "";

	    try {
			// readLine strips line terminators, so lines are joined with nothing between them
			// ("a\nb" gives "ab").
			while ((aux = reader.readLine()) != null) {
			    builder.append(aux);
			}
		    in.close();
	        return builder.toString();
		} catch (IOException e) {
			Log.w(TAG, "Error reading json data from stream");
			return null;
		}
	}
	
	/**
	 * Closes a Closeable resource quietly without throwing exceptions; null is ignored
	 * Use this in the finally block when you just want to safely close some resource
	 * 
	 * @param closeable
	 */
	public static void closeQuietly(Closeable closeable) {
	    try {
	    	if (closeable != null)
	    		closeable.close();
	    } catch (IOException ioe) {
	        // ignore
	    }
	}

}
