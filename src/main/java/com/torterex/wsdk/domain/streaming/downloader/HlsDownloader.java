/*
 * Pulls an HLS live stream into fixed-size Segment buffers by switching between two states: one
 * polls the camera's m3u8 playlist, reads the newest .ts segment number from it and queues the
 * numbers to fetch, and the other downloads the queued segments over HTTP into the caller's
 * segment. Each fill call runs one step of whichever state is current, so callers must call it
 * repeatedly to make progress. Across calls the object keeps three pieces of state: the current
 * state, the queue of pending segment numbers, and the last segment number downloaded. That last
 * number decides what the next playlist poll queues. One HTTP client and one 4 KB read buffer
 * serve every request.
 */
package com.torterex.wsdk.domain.streaming.downloader;

import android.text.TextUtils;

import com.torterex.common.Log;
import com.torterex.wsdk.domain.streaming.contract.ISupportsPlaybackReady;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.nio.BufferOverflowException;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Scanner;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/*package*/ class HlsDownloader extends BaseDownloader {

    private static final String EMPTY = "";

    public static final String TAG = "HlsDownloader";

    /**
     * Pause in milliseconds before each playlist poll, which limits how often the playlist is
     * requested.
     */
    private static final int SLEEP_8_FRAMES = 50;
    /**
     * Largest gap between the last downloaded segment and the newest listed one that is filled in
     * number by number; a larger gap jumps straight to the newest.
     */
    private static final int FALL_BEHIND_ALLOWED_DELTA = 3;
    private static final String HTTP = "http";
    private static final String SLASH_D = "\\D";
    private static final String DOT_TS = ".ts";
    private static final String FRONT_SLASH = "/";
    private static final String PLAYLIST_M3U8 = "playlist.m3u8";
    private static final String PLAYLIST = "playlist";
    private static final String NEW_LINE = "\n";
    /**
     * File-name prefix for segment URLs; createUrlByNumber joins it with the number, e.g. 333
     * gives amba_hls-333.ts under ts_download_url.
     */
    private static final String prefix = "amba_hls-";
    /**
     * Base URL for segments and the playlist, built from a system property with a fixed host
     * default and the inherited HLS_PORT; relative playlist entries are resolved against it.
     */
    private static final String ts_download_url = "http://" + System.getProperty("gopro.address", "10.5.5.9") + ":" + HLS_PORT + "/live/";

    /* Where the HLS playlist file resides on the hero */
    private static final String m3u8_url = ts_download_url +"amba.m3u8";

    /**
     * Both state objects are created once and reused; changing state only swaps the mDownloadState
     * reference.
     */
    private final DownloadState mFetchPlaylist = new FetchPlaylist();
    private final DownloadState mFetchSegment = new FetchTsSegment();

    protected DownloadState mDownloadState = mFetchPlaylist;

    /**
     * Segment numbers waiting to be downloaded, added by FetchPlaylist and drained in order by
     * FetchTsSegment; numbers left over when a segment fills carry into the next fill call.
     */
    private Queue<Long> mSegmentsToDownload = new LinkedList<Long>();
    /**
     * -1 means nothing has been downloaded yet, which makes the first playlist poll queue only the
     * newest segment.
     */
    private long mLastSegmentDownloaded = -1;
    private byte[] mReadBuffer = new byte[4096];
    private DefaultHttpClient mHttpClient;

    /**
     * @param l the playback ready listener
     */
    public HlsDownloader(ISupportsPlaybackReady.OnPlaybackReadyListener l) {
        super(l);
        // One client is created for HLS_PORT and reused for both playlist and segment requests.
        mHttpClient = GoProHttpClient.newInstance(HLS_PORT);
        // always start from fetch playlist
        mDownloadState = mFetchPlaylist;
    }

    @Override
    public void fill(final Segment segment) throws IOException, IllegalStateException, InterruptedException {
        // Runs one step of the current state; a step can leave the segment empty, e.g. when the
        // playlist shows no new segment.
        mDownloadState.execute(segment);
    }

    private void sleepUntilSegmentAvailable() throws InterruptedException {
        // An InterruptedException from this sleep propagates out of fill.
        Thread.sleep(SLEEP_8_FRAMES);
    }

    private long getSegmentNumberFromPlaylist() throws NumberFormatException {
        String playlist = EMPTY;
        // Every failure while reading is rethrown as NumberFormatException, so FetchPlaylist's
        // single catch handles network errors and parse errors alike.
        try {
            playlist = readM3U8();
        } catch (ConnectException e) {
            throw new NumberFormatException(m3u8_url + ": ConnectException");
        } catch (SocketTimeoutException e) {
            throw new NumberFormatException(m3u8_url + ": SocketTimeoutException");
        } catch (Exception e) {
            throw new NumberFormatException(m3u8_url + ": Exception " + e.toString());
        }
        // getLastUrl returns an empty string when no .ts entry is listed, and getTSNumber then
        // throws NumberFormatException.
        final String tsUrl = getLastUrl(playlist);
        long number = getTSNumber(tsUrl);
        return number;
    }

    private String readM3U8() throws Exception {
        final HttpGet get = new HttpGet(m3u8_url);
        final HttpResponse response = mHttpClient.execute(get);
        final StatusLine statusLine = response.getStatusLine();
        final int statusCode = statusLine.getStatusCode();
        // Any status outside 200–299 aborts the request so the connection is released, then fails
        // with IOException.
        if (statusCode / 100 != 2) {
            get.abort();
            throw new IOException("readM3U8 HTTP error " + statusCode);
        }
        // Reads the body line by line with a 32 KB buffer and rejoins the lines with newlines for
        // getLastUrl to scan.
        final BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 32 * 1024);
        final StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    private void fillSegment(final String segmentUrl, final boolean shouldResumeOnExceptions, final Segment segment) throws IOException, InterruptedException {
        int bytesLastRead = 0;
        try {
            final HttpGet get = new HttpGet(segmentUrl);
            final HttpResponse response = mHttpClient.execute(get);
            final StatusLine statusLine = response.getStatusLine();
            final int statusCode = statusLine.getStatusCode();
            // Unlike readM3U8, only statuses of 400 and above are rejected here.
            if (statusCode >= 400) {
                get.abort();
                throw new IOException("transferSegment HTTP error " + statusCode);
            }

            // Bail early if thread has been interrupted.
            if (Thread.currentThread().isInterrupted()) {
                // Aborting before reading the body releases the connection without consuming it.
                get.abort();
                return;
            }

            final InputStream inputStream = new BufferedInputStream(response.getEntity().getContent());
            try {
                // Copies the body in chunks of up to 4096 bytes, each appended at the segment
                // buffer's current position.
                while ((bytesLastRead = inputStream.read(mReadBuffer)) != -1) {

                    // Bail early if segment is full or thread has been interrupted
                    if (segment.isFull() || Thread.currentThread().isInterrupted()) return;

                    segment.buffer().put(mReadBuffer, 0, bytesLastRead);
                }
            } finally {
                inputStream.close();
            }
        } catch (final BufferOverflowException e) {
            Log.w(TAG, "fillSegment BufferOverflowException, " +
                    "segid/pos/size/bytesLastRead" +
                    segment.id() + "," + 
                    segment.buffer().position() + "," + 
                    segment.buffer().capacity() + "," +
                            bytesLastRead);
        }
    }

    /**
     * Expected URL format... <scheme>://<authority><path>?<query>#<fragment>.
     *
     * Expected segment number is last element in the 'path' preceding ".ts" extension.
     * e.g. amba_hls-333.ts will return 333.
     *
     * @param providedUrl from which the segment number to be extracted
     * @return 333 will return when passed a URL ending in /live/amba_hls-333.ts
     */
    long getTSNumber(final String providedUrl) throws NumberFormatException {
        if (TextUtils.isEmpty(providedUrl))
            throw new NumberFormatException("URL is empty");
        String urlString = providedUrl.substring(providedUrl.lastIndexOf(FRONT_SLASH) + 1,
                providedUrl.indexOf(DOT_TS) + 3);
        urlString = urlString.replaceAll(DOT_TS, EMPTY);
        urlString = urlString.replaceAll(SLASH_D, EMPTY);
        return Long.parseLong(urlString);
    }

    /**
     * @param number segment number
     * @return the URL of the segment
     */
    String createUrlByNumber(long number) {
        StringBuilder tsUrl = new StringBuilder(ts_download_url);
        tsUrl.append(prefix).append(number).append(DOT_TS);
        return tsUrl.toString();
    }

    /**
     * @return the last segment URL listed in the playlist, or an empty string
     */
    String getLastUrl(String playList) {
        Scanner s = null;
        String lastUrl = EMPTY;
        try {
            s = new Scanner(playList);
            // Scanning stops early if the thread is interrupted, returning whatever .ts URL was
            // seen so far.
            while (s.hasNextLine() && !Thread.currentThread().isInterrupted()) {
                String str = s.nextLine();
                // Lines starting with playlist are skipped and never become lastUrl.
                if (str.startsWith(PLAYLIST)) {
                    str = str.replace(PLAYLIST_M3U8, EMPTY);
                    continue;
                }

                // Every .ts line overwrites lastUrl, so the last one in the file wins; relative
                // names are prefixed with ts_download_url.
                if (str.contains(DOT_TS)) {
                    if (!str.startsWith(HTTP)) {
                        str = ts_download_url + str;
                    }
                    lastUrl = str;
                }
            }
        }
        finally {
            if (s != null) {
                s.close();
            }
        }
        return lastUrl;
    }

    /**
     * One step of the download cycle; an implementation may set mDownloadState to choose the step
     * that the next fill runs.
     */
    public static interface DownloadState {
        public void execute(final Segment segment) throws InterruptedException;
    }

    private class FetchTsSegment implements DownloadState {
        @Override
        public void execute(final Segment segment) throws InterruptedException {
            // Downloads queued numbers in order into the same segment, so one segment can hold
            // several .ts files back to back.
            while (mSegmentsToDownload.size() > 0){
                // Keep the remaining queued segments for the next buffer
                if (segment.isFull()) return;
                final long segmentNumber = mSegmentsToDownload.poll();
                final String tsUrl = createUrlByNumber(segmentNumber);
                try {
                    // A failure is logged for that number and the loop moves on to the next one;
                    // mLastSegmentDownloaded advances only when fillSegment returns normally.
                    fillSegment(tsUrl.trim(), false /*shouldResume*/, segment);
                    notifyPlaybackReady();
                    mLastSegmentDownloaded = segmentNumber;
                } catch (final ConnectException e) {
                    Log.e(TAG, "FetchTsSegment, " + tsUrl.trim(), e);
                } catch (final FileNotFoundException e) {
                    Log.e(TAG, "FetchTsSegment, " + tsUrl.trim(), e);
                } catch (final SocketTimeoutException e) {
                    Log.w(TAG, "FetchTsSegment SocketTimeoutException, " + tsUrl.trim());
                    Log.w(TAG, "segment dl id/pos/leftover, " + 
                            segment.id() + "," +
                            segment.buffer().position() + "," +
                            segment.buffer().position() % 188);
                } catch (final IOException e) {
                    Log.e(TAG, "FetchTsSegment, " + tsUrl.trim(), e);
                }
            }
            // Reached only once the queue is empty; the next fill polls the playlist again.
            mDownloadState = mFetchPlaylist;
        }
    }

    private class FetchPlaylist implements DownloadState {
        @Override
        public void execute(final Segment segment) throws InterruptedException {
            try {
                sleepUntilSegmentAvailable();
                final Long segmentNumber = getSegmentNumberFromPlaylist();
                // First poll: only the newest listed segment is queued, so playback starts at the
                // live edge.
                if (mLastSegmentDownloaded == -1) {
                    mSegmentsToDownload.add(segmentNumber);
                    mDownloadState = mFetchSegment;
                } else if (segmentNumber != mLastSegmentDownloaded) {
                    if (segmentNumber > mLastSegmentDownloaded) {
                        // E.g. last 10 and listed 12: the gap of 2 queues 11 and 12. Listed 20:
                        // the gap of 10 exceeds FALL_BEHIND_ALLOWED_DELTA, so only 20 is queued
                        // and 11–19 are skipped.
                        if (segmentNumber - mLastSegmentDownloaded > FALL_BEHIND_ALLOWED_DELTA) {
                            mSegmentsToDownload.add(segmentNumber);
                        } else {
                            for (long i = mLastSegmentDownloaded + 1; i <= segmentNumber; i++) {
                                mSegmentsToDownload.add(i);
                            }
                        }
                    } else {
                        // A number lower than the last download is queued as is.
                        mSegmentsToDownload.add(segmentNumber);
                    }
                    mDownloadState = mFetchSegment;
                }
            } catch (NumberFormatException e) {
                // Only logged; the state stays FetchPlaylist, so the next fill retries the poll.
                Log.e(TAG, "segment number", e);
            }
        }
    }
}
