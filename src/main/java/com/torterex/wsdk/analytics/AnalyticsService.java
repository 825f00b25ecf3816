/*
 * Receives commands as intents on the IntentService worker thread and moves analytics data from a
 * connected camera to a remote HTTPS collector. A download command asks the camera over HTTP for
 * its backlog, writes it to a timestamped file in the app's private analytics directory, tells the
 * camera to clear it when the fetch succeeds, and enables the network monitor receiver. An upload
 * command concatenates each camera's files, gzips them, posts each archive with signed headers
 * and, once every post succeeds, deletes the directory's contents and disables the monitor. Static
 * fields carry state between intents: the last camera status and serial number that gate repeat
 * downloads, the running cache size, and the endpoint, environment, tester name and debug flag set
 * by the configuration commands, which must arrive before an upload to affect it.
 */
package com.torterex.wsdk.analytics;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.torterex.wsdk.domain.camera.connection.CameraWifiManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

/**
 * Class responsible for downloading the analytics backlog from the camera
 * and uploading to the analytics endpoint.
 */
public class AnalyticsService extends IntentService {

    private static final String TAG = AnalyticsService.class.getSimpleName();

    /**
     * Name of the private directory from getDir that holds downloaded, appended and gzipped files
     * alike.
     */
    private static final String ANALYTICS_DIR = "analytics";
    /**
     * Separates the camera serial from the millisecond timestamp in file names; the upload step
     * splits on it and takes the first token as the serial.
     */
    private static final String ANALYTICS_FILE_NAME_DELIMITER = "_";
    /**
     * Suffix of the temporary concatenated file; a gzip of it adds the gzip suffix, giving names
     * like serial_millis.ap.gz.
     */
    private static final String ANALYTICS_APPEND_EXTENSION = ".ap";
    /**
     * Any file name containing this is treated as an archive ready to upload rather than as raw
     * camera data.
     */
    private static final String ANALYTICS_GZIP_EXTENSION = ".gz";

    /**
     * Intent extra keys; the command key selects one of the COMMAND values, and the rest supply
     * that command's arguments.
     */
    public static final String EXTRA_COMMAND = "com.torterex.wsdk.analytics.AnalyticsService.EXTRA_COMMAND";
    public static final String EXTRA_CAMERA_SERIAL_NUMBER =
            "com.torterex.wsdk.analytics.AnalyticsService.EXTRA_CAMERA_SERIAL_NUMBER";
    public static final String EXTRA_CAMERA_ADDRESS = "com.torterex.wsdk.analytics.AnalyticsService.EXTRA_CAMERA_ADDRESS";
    public static final String EXTRA_CAMERA_ANALYTICS_GET =
            "com.torterex.wsdk.analytics.AnalyticsService.EXTRA_CAMERA_ANALYTICS_GET";
    public static final String EXTRA_CAMERA_ANALYTICS_CLEAR =
            "com.torterex.wsdk.analytics.AnalyticsService.EXTRA_CAMERA_ANALYTICS_CLEAR";
    public static final String EXTRA_CAMERA_ANALYTICS_STATUS =
            "com.torterex.wsdk.analytics.AnalyticsService.EXTRA_CAMERA_ANALYTICS_STATUS";
    public static final String EXTRA_ENDPOINT_URL = "com.torterex.wsdk.analytics.AnalyticsService.EXTRA_ENDPOINT_URL";
    public static final String EXTRA_ENDPOINT_ENVIRONMENT =
            "com.torterex.wsdk.analytics.AnalyticsService.EXTRA_ENDPOINT_ENVIRONMENT";
    public static final String EXTRA_TESTER_NAME = "com.torterex.wsdk.analytics.AnalyticsService.EXTRA_TESTER_NAME";
    public static final String EXTRA_DEBUG_BUILD_MODE =
            "com.torterex.wsdk.analytics.AnalyticsService.EXTRA_DEBUG_BUILD_MODE";

    /**
     * Values for the command extra; any other value, including the -1 default when the extra is
     * missing, makes onHandleIntent do nothing.
     */
    public static final int COMMAND_DOWNLOAD = 1;
    public static final int COMMAND_UPLOAD = 2;
    public static final int COMMAND_SET_DEBUG_BUILD_MODE = 3;
    public static final int COMMAND_SET_ENDPOINT_URL = 4;
    public static final int COMMAND_SET_TESTER_NAME = 5;

    /**
     * One mebibyte, 1048576 bytes; at or above this, one oldest file is evicted before each new
     * download.
     */
    private static final int FILE_CACHE_LIMIT = 1024 * 1024;
    /**
     * Running byte count of stored analytics, raised by downloads, lowered by eviction and
     * appending, and zeroed by deleting the directory; it counts only what this process has
     * recorded.
     */
    private static long mCurrentCacheSize;

    /**
     * Camera-reported analytics states, passed in through the status extra and compared in
     * canFetch.
     */
    private static final int ANALYTICS_NOT_READY = 0;
    private static final int ANALYTICS_READY = 1;
    private static final int ANALYTICS_ON_CONNECTION = 2;

    private static final int URL_READ_TIMEOUT = 15000;
    private static final int URL_CONNECT_TIMEOUT = 15000;

    /**
     * Status recorded from the last download request; reset to ANALYTICS_NOT_READY only after a
     * fully successful upload.
     */
    private static int mCurrentAnalyticsStatus;
    /**
     * Empty until set by COMMAND_SET_ENDPOINT_URL or filled with a default on the first upload;
     * the environment header travels with it.
     */
    private static String mEndpointUrl = "";
    private static String mEnvironment = "";
    /**
     * Serial of the camera last asked for data; cleared after every upload attempt so the next
     * download is allowed.
     */
    private static String mLastCameraSerialNumber = "";
    private static String mTesterName = "";
    private static boolean mIsDebugMode;

    public AnalyticsService() {
        super(AnalyticsService.class.getSimpleName());
    }

    /*
     * Parameters from the intent:
     * command - check the cases below
     * camera serial number - Used in the analytics file name.
     * camera address - The address for which to send analytics fetch requests.
     * analytics get - Analytics fetch URL
     * analytics clear - Analytics clear URL
     *
     * (non-Javadoc)
     * @see android.app.IntentService#onHandleIntent(android.content.Intent)
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        // IntentService hands intents to this method one at a time on a single worker thread, so
        // the static fields are not touched by two commands at once here.
        int cmd = intent.getIntExtra(EXTRA_COMMAND, -1);
        CameraWifiManager wifiManager = new CameraWifiManager(this);

        // Downloads are skipped silently unless the phone is currently joined to a camera's
        // network.
        if (cmd == COMMAND_DOWNLOAD && wifiManager.isConnectedToCamera()) {

            String serialNumber = intent.getStringExtra(EXTRA_CAMERA_SERIAL_NUMBER);
            String cameraAddress = intent.getStringExtra(EXTRA_CAMERA_ADDRESS);

            fetchAnalyticsFromCamera(
                    intent.getIntExtra(EXTRA_CAMERA_ANALYTICS_STATUS, -1),
                    serialNumber,
                    cameraAddress,
                    intent.getStringExtra(EXTRA_CAMERA_ANALYTICS_GET),
                    intent.getStringExtra(EXTRA_CAMERA_ANALYTICS_CLEAR));
        } else if (cmd == COMMAND_UPLOAD) {

            // Default endpoint and environment are chosen only when none was set, and by the debug
            // flag as it stands now, so COMMAND_SET_DEBUG_BUILD_MODE has to come before the first
            // upload to pick the staging pair.
            if (TextUtils.isEmpty(mEndpointUrl)) {
                mEndpointUrl = isDebugMode() ?
                        "https://dse-collector.staging.example/dse-ep/MessageProxy" :
                        "https://dse-collector.prod.example/dse-ep/MessageProxy";
                mEnvironment = isDebugMode() ?
                        "staging" :
                        "production";
            }
            uploadAnalyticsToServer();
        } else if (cmd == COMMAND_SET_DEBUG_BUILD_MODE) {
            mIsDebugMode = intent.getBooleanExtra(EXTRA_DEBUG_BUILD_MODE, false);
        } else if (cmd == COMMAND_SET_ENDPOINT_URL) {
            // Both values come straight from the intent; if the extras are missing they become
            // null, and the next upload then substitutes the defaults for the URL.
            mEndpointUrl = intent.getStringExtra(EXTRA_ENDPOINT_URL);
            mEnvironment = intent.getStringExtra(EXTRA_ENDPOINT_ENVIRONMENT);
        } else if (cmd == COMMAND_SET_TESTER_NAME) {
            mTesterName = intent.getStringExtra(EXTRA_TESTER_NAME);
        }
    }

    /**
     * Enables or disables the AnalyticsNetworkMonitor component.
     * @param enabled - Allow transitory network changes to be monitored.
     */
    private void setNetworkMonitorEnabled(boolean enabled) {

        // Enabling the receiver after a download and disabling it after a successful upload keeps
        // network-change broadcasts coming only while data waits to be sent.
        Log.i(TAG, "analytics network monitor enabled: " + enabled);

        ComponentName receiver = new ComponentName(this, AnalyticsNetworkMonitor.class);

        // DONT_KILL_APP keeps the running process alive when the component state changes.
        getPackageManager().setComponentEnabledSetting(
                receiver,
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Decides whether a download may run and records the request's status and serial as the new
     * last values, whatever the answer. It returns true when the last status was NOT_READY and the
     * camera now reports READY or ON_CONNECTION, or when the serial differs from the last one. For
     * example, last status 0 and new status 1 gives true; a second call with status 1 and the same
     * serial gives false. A null serial never equals the stored string, so it counts as a
     * different camera.
     */
    private boolean canFetch(int analyticsStatus, String serialNumber) {

        // If on device, analytics must be in ready state to fetch from camera.
        boolean isReadyState = (mCurrentAnalyticsStatus == ANALYTICS_NOT_READY &&
                analyticsStatus == ANALYTICS_READY);

        // If on connection, analytics must be in connection state to fetch from camera.
        boolean isConnectionState = (mCurrentAnalyticsStatus == ANALYTICS_NOT_READY &&
                analyticsStatus == ANALYTICS_ON_CONNECTION);

        boolean isDifferentCamera = !mLastCameraSerialNumber.equals(serialNumber);

        // Stored after the comparisons above so they see the previous values, not the ones just
        // passed in.
        mCurrentAnalyticsStatus = analyticsStatus;
        mLastCameraSerialNumber = serialNumber;

        return(isReadyState || isConnectionState || isDifferentCamera);
    }

    /**
     * Runs the whole download sequence for one camera when canFetch allows it: evict if over the
     * cache limit, fetch, clear the camera only on a successful fetch, then turn on the network
     * monitor.
     */
    private void fetchAnalyticsFromCamera(int analyticsStatus, String serialNumber, String cameraAddress,
       String analyticsGetUrl, String analyticsClearUrl) {

        if (canFetch(analyticsStatus, serialNumber)) {

            AnalyticsDownloader downloader = new AnalyticsDownloader(this);
            // Eviction removes a single oldest file, so a cache well over the limit shrinks by one
            // file per download.
            if (!downloader.cacheLimitOk()) {
                downloader.deleteOldFiles();
            }

            Pair<Boolean, Number> fetchAnalyticsStatus = downloader.fetchAnalyticsFromCamera(serialNumber,
                    cameraAddress, analyticsGetUrl);

            // Clearing only after the data is saved locally avoids wiping the camera's copy when
            // the fetch failed.
            if (fetchAnalyticsStatus.first) {
                downloader.clearAnalyticsFromCamera(analyticsClearUrl);
            }
            // Runs whenever the fetch was allowed, even if it failed, so an upload can later be
            // triggered by network changes.
            setNetworkMonitorEnabled(true);
        }
    }

    /**
     * Uploads everything in the analytics directory; files are deleted and state reset only if
     * every archive was accepted, and otherwise they remain for the next attempt.
     */
    private void uploadAnalyticsToServer() {

        File analyticsLocation = getDir(ANALYTICS_DIR, Context.MODE_PRIVATE);
        AnalyticsUploader uploader = new AnalyticsUploader(this);

        // If there are files to upload, disable the network receiver and delete uploaded files,
        // then wait for a camera to go into connection state to receive more analytics files.
        if (uploader.uploadAnalytics(analyticsLocation)) {
            uploader.deleteAnalytics();
            setNetworkMonitorEnabled(false);
            mCurrentAnalyticsStatus = ANALYTICS_NOT_READY;

            Log.i(TAG, "Upload success.");
        }
        // Cleared on both success and failure so the next download request is not blocked as a
        // repeat of the same camera.
        mLastCameraSerialNumber = "";
   }

    /**
     * Pairs a file with its last-modified time read once at construction, so sorting uses a fixed
     * key even if the file changes during the sort.
     */
    private static class AnalyticsFile implements Comparable<AnalyticsFile> {

        public long timeStamp;
        public File file;

        public AnalyticsFile(File f) {
            file = f;
            timeStamp = f.lastModified();
        }

        /**
         * Orders by ascending timestamp, so sorted arrays list the oldest file first.
         */
        @Override
        public int compareTo(AnalyticsFile another) {

            if (timeStamp < another.timeStamp) {
                return -1;
            } else if (timeStamp == another.timeStamp) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * Fetches one camera's backlog and clears it; one instance must be used for both calls,
     * because clearing depends on the address stored by the fetch.
     */
    private static class AnalyticsDownloader {

        private Context mContext;
        private String mCameraAddress;

        public AnalyticsDownloader(Context context) {
            mContext = context;
        }

        /**
         * Compares the in-memory counter, not the directory's actual size, against the 1 MiB
         * limit.
         */
        public boolean cacheLimitOk() {
            return (mCurrentCacheSize < FILE_CACHE_LIMIT);
        }

        /**
         * Takes the first element of the oldest-first list, subtracts its length from the counter
         * before deleting it, and removes only that one file.
         */
        public void deleteOldFiles() {

            File[] files = getSortedFilesByTimeStamp(mContext.getDir(ANALYTICS_DIR,
                    Context.MODE_PRIVATE));

            mCurrentCacheSize -= files[0].length();
            files[0].delete();
        }

        /**
         * Returns whether the data was saved and the HTTP status, or 0 when no status was read.
         * The request goes to port 8080 on the camera address with the given path, and the body is
         * written to a new file named serial_millis.
         */
        public Pair<Boolean, Number> fetchAnalyticsFromCamera(String serialNumber, String cameraAddress,
                String analyticsGetUrl) {

             // Stored for clearAnalyticsFromCamera, which builds its URL from the same address.
             mCameraAddress = cameraAddress;
             String url = "http://" + mCameraAddress + ":8080" + analyticsGetUrl;

             BufferedInputStream inStream = null;
             BufferedOutputStream outStream;
             HttpURLConnection urlConnection = null;
             int rsp = 0;
             boolean didFetch = false;

             try {

                 File dir = mContext.getDir(ANALYTICS_DIR, Context.MODE_PRIVATE);
                 // The output file is created before any request is made; a failure to open it
                 // ends the fetch with (false, 0) without contacting the camera.
                 File f = new File(dir, serialNumber + ANALYTICS_FILE_NAME_DELIMITER +
                         Long.toString(System.currentTimeMillis()));
                 outStream = new BufferedOutputStream(new FileOutputStream(f, false));

             } catch (Exception ex) {

                 handleFileException(ex);
                 return new Pair<Boolean, Number>(false, 0);
             }

             try {

                 URL apiURL = new URL(url);
                 urlConnection = (HttpURLConnection) apiURL.openConnection();
                 urlConnection.setReadTimeout(URL_READ_TIMEOUT);
                 urlConnection.setConnectTimeout(URL_CONNECT_TIMEOUT);

                 rsp = urlConnection.getResponseCode();

                 Log.i(TAG, "fetchAnalyticsFromCamera: rsp " + rsp);

                 // getResponseCode yields -1 when the reply is not valid HTTP, caught by the first
                 // test; integer division keeps only 200 to 299, so 204 gives 2 and passes while
                 // 304 gives 3 and fails.
                 if (rsp <= 0 || rsp/100 != 2) {
                     return new Pair<Boolean, Number>(didFetch, rsp);
                 }

                 inStream = new BufferedInputStream(urlConnection.getInputStream());
                 // The byte count copied is added to the cache counter so later eviction decisions
                 // see this file.
                 mCurrentCacheSize += writeToStream(inStream, outStream);

             } catch (Exception ex) {

                 handleHttpException(ex);
                 return new Pair<Boolean, Number>(didFetch, rsp);

             } finally {

                 // The finally block runs before the early returns above take effect, so the
                 // connection and both streams are released on every path once the request starts.
                 if (urlConnection != null) {
                     urlConnection.disconnect();
                 }
                 closeQuietly(inStream);
                 closeQuietly(outStream);
             }

             // Reached only when the copy finished without an exception and the status was 2xx.
             didFetch = true;
             Log.i(TAG, "fetchAnalyticsFromCamera() done: rsp " + rsp);

             return new Pair<Boolean, Number>(didFetch, rsp);
        }

        /**
         * Sends the clear request to the same camera and port; a missing address, meaning the
         * fetch on this instance never ran, returns (false, -1) without any request.
         */
        public Pair<Boolean, Number> clearAnalyticsFromCamera(String analyticsClearUrl) {

            if (TextUtils.isEmpty(mCameraAddress)) {
                Log.d(TAG, "Cannot clear analytics from an unknown camera address");
                return new Pair<Boolean, Number>(false, -1);
            }

            String url = "http://" + mCameraAddress + ":8080" + analyticsClearUrl;
            HttpURLConnection urlConnection = null;
            int rsp = 0;
            boolean didFetch = false;

            try {
                URL apiURL = new URL(url);

                urlConnection = (HttpURLConnection) apiURL.openConnection();
                urlConnection.setReadTimeout(URL_READ_TIMEOUT);
                urlConnection.setConnectTimeout(URL_CONNECT_TIMEOUT);

                rsp = urlConnection.getResponseCode();

                // Same 2xx rule as the fetch: codes outside 200 to 299, or -1 for an invalid
                // reply, are reported as failure with the code.
                if (rsp <= 0 || rsp / 100 != 2) {
                    Log.d(TAG, "Analytics clear fail: " + rsp);
                    return new Pair<Boolean, Number>(didFetch, rsp);
                }

            } catch (Exception ex) {

                handleHttpException(ex);
                return new Pair<Boolean, Number>(didFetch, rsp);

            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            didFetch = true;
            Log.i(TAG, "clearAnalyticsFromCamera() done: rsp " + rsp);

            return new Pair<Boolean, Number>(didFetch, rsp);
        }

        /**
         * Logs a missing-file failure with just its message and any other failure with its stack
         * trace.
         */
        private static void handleFileException(Exception e) {

            if (e instanceof FileNotFoundException) {
                Log.d(TAG, "FileNotFoundException " + e.getMessage());
            } else {
                Log.d(TAG, "Exception: ", e);
            }
        }
    }

    /**
     * Turns the stored raw files into one gzip archive per camera and posts them; deleteAnalytics
     * is meant to run only after uploadAnalytics returns true, since it relies on the directory
     * that call stored.
     */
    private static class AnalyticsUploader {

        private Context mContext;
        private File mAnalyticsDir;

        public AnalyticsUploader(Context context) {
            mContext = context;
        }

        /**
         * Returns false when nothing is ready to send or on the first failed post, stopping the
         * remaining uploads; HashMap iteration gives no fixed order across cameras.
         */
        public boolean uploadAnalytics(File analyticsLocation) {

            mAnalyticsDir = analyticsLocation;

            // Preparing the archives deletes the raw files as they are appended, so from here the
            // data exists only in gzip form.
            Map<String, List<File>> serialNumToFilesMap = appendAndGzipAnalyticsFiles(analyticsLocation);

            if (serialNumToFilesMap == null || serialNumToFilesMap.isEmpty()) {
                return false;
            }

            for (String serialNumber : serialNumToFilesMap.keySet()) {

                // Files for one camera are sent in list order: newly built archives first, then
                // any left from earlier attempts.
                for (File uploadFile : serialNumToFilesMap.get(serialNumber)) {
                    Pair<Boolean, Number> uploadResult = uploadFile(serialNumber, uploadFile);

                    if (!uploadResult.first) {
                        if (isDebugMode()) {
                            Log.e(TAG, "Failed to upload file " + uploadFile +
                                    ".  Will try again later.  Rsp: " + uploadResult.second);
                        }
                        return false;
                    }
                }
            }

            return true;
        }

        /**
         * Deletes every file in the directory, archives included, and zeroes the cache counter.
         */
        public void deleteAnalytics() {
            if (mAnalyticsDir != null) {
                deleteAnalyticsFiles(mAnalyticsDir);
            }
        }

        /*
         * This method:
         *  - Sorts the analytics file list by date
         *  - Creates a map of file lists based on the camera ID
         *  - Appends analytics files by camera ID and timestamp
         *  - Gzips the appended file
         *
         *  Returns a map of zipped files to be uploaded.
         */
        private Map<String, List<File>> appendAndGzipAnalyticsFiles(File analyticsDir) {

            // Sort the files by time stamp.
            File[] allAnalyticsFiles = getSortedFilesByTimeStamp(analyticsDir);

            // Create a map of the analytics files based on the camera ID.
            Map<String, List<File>> analyticsFilesMap = new HashMap<String, List<File>>();
            // Archives already present on disk, from a previous run whose upload failed, grouped
            // by serial.
            Map<String, List<File>> zippedFilesMap = new HashMap<String, List<File>>();
            // Final result; archives built in this run go in first, then the older archives are
            // merged per serial.
            Map<String, List<File>> zippedFileResultsMap = new HashMap<String, List<File>>();

            for (int ii = 0; ii < allAnalyticsFiles.length; ii++) {

                File analyticsFile = allAnalyticsFiles[ii];
                // The first token is the serial, so a file named ABC_100 or ABC_100.ap.gz is
                // grouped under ABC; a serial containing the delimiter would be grouped under its
                // first part only.
                String[] tokens = analyticsFile.getName().split(ANALYTICS_FILE_NAME_DELIMITER);

                if (!analyticsFile.getName().contains(ANALYTICS_GZIP_EXTENSION)) {
                    List<File> analyticsFiles = analyticsFilesMap.get(tokens[0]);
                    if (analyticsFiles == null) {
                        analyticsFiles = new ArrayList<File>();
                        analyticsFilesMap.put(tokens[0], analyticsFiles);
                    }
                    analyticsFiles.add(analyticsFile);
                } else {
                    // Rebuilds the same path as the listed file from the directory and the file
                    // name.
                    String filePath = analyticsDir + "/" + analyticsFile.getName();
                    List<File> zippedFiles = zippedFilesMap.get(tokens[0]);
                    if (zippedFiles == null) {
                        zippedFiles = new ArrayList<File>();
                        zippedFilesMap.put(tokens[0], zippedFiles);
                    }
                    zippedFiles.add(new File(filePath));
                }
            }

            // Append files with the same Camera ID
            for (String key : analyticsFilesMap.keySet()) {

                List<File> analyticsFiles = analyticsFilesMap.get(key);
                // A fresh millisecond timestamp gives the combined file a new name; for files
                // ABC_100 and ABC_200 this yields ABC_now.ap, then ABC_now.ap.gz.
                String fileName = analyticsDir.getAbsolutePath() + "/" + key +
                        ANALYTICS_FILE_NAME_DELIMITER +
                        Long.toString(System.currentTimeMillis());
                String appendFileName = fileName + ANALYTICS_APPEND_EXTENSION;
                // Inputs stay in the oldest-first order from the sort, so the combined file holds
                // the camera's data in time order.
                if (appendAnalyticsFiles(appendFileName, analyticsFiles)) {
                    String zippedFileName = gzipAnalyticsFile(appendFileName);
                    if (!TextUtils.isEmpty(zippedFileName)) {
                        List<File> zippedFiles = zippedFileResultsMap.get(key);
                        if (zippedFiles == null) {
                            zippedFiles = new ArrayList<File>();
                            zippedFileResultsMap.put(key, zippedFiles);
                        }
                        zippedFiles.add(new File(zippedFileName));
                    } else {
                        Log.e(TAG, "Error zipping file");
                        // On any failure, archives built so far in this run are dropped from the
                        // result and the loop stops, though they stay on disk and are picked up as
                        // old archives next time.
                        zippedFileResultsMap.clear();
                        break;
                    }
                } else {
                    Log.e(TAG, "Error appending files to " + appendFileName);
                    zippedFileResultsMap.clear();
                    break;
                }
            }

            // Add previously-saved, already zipped files to the results map.
            // Note that some map entries may exist from the appending to zipping process above.
            for (String key : zippedFilesMap.keySet()) {

                List<File> zippedFiles = zippedFilesMap.get(key);
                List<File> zipResults = zippedFileResultsMap.get(key);

                if (zipResults == null) {
                    zippedFileResultsMap.put(key, zippedFiles);
                } else {
                    zipResults.addAll(zippedFiles);
                }
            }

            return zippedFileResultsMap;
        }

        /* Concatenate the analytics files in the inFiles parameter into outFileName. */
        private boolean appendAnalyticsFiles(String outFileName, List<File> inFiles) {

            boolean createdAppendFile = false;

            if (inFiles == null || inFiles.isEmpty() || TextUtils.isEmpty(outFileName)) {
                Log.e(TAG, "Invalid parameters in appendAnalyticsFiles");
                return false;
            }

            BufferedInputStream inStream = null;
            BufferedOutputStream outStream = null;

            try {
                // FileOutputStream without the append flag truncates any existing file of that
                // name.
                outStream = new BufferedOutputStream(new FileOutputStream(outFileName));

                for (File concatenationFile : inFiles) {

                    inStream = new BufferedInputStream(new FileInputStream(concatenationFile));
                    writeToStream(inStream, outStream);
                    inStream.close();

                    mCurrentCacheSize -= concatenationFile.length();
                    concatenationFile.delete();
                }
                outStream.flush();
                createdAppendFile = true;

            } catch (IOException ex) {
                Log.e(TAG, "Error creating analytics upload file: " + ex.getMessage());
            } finally {
                closeQuietly(outStream);
            }

            return createdAppendFile;
        }

        /**
         * Compresses the file into the same name plus the gzip suffix and returns that name, or
         * null on empty input or an I/O error. The uncompressed input is deleted in the finally
         * block on both success and failure.
         */
        private String gzipAnalyticsFile(String fileName) {

            String zippedFileName = null;

            if (TextUtils.isEmpty(fileName)) {
                Log.e(TAG, "Invalid parameter in gzipAnalyticsFile");
                return null;
            }

            GZIPOutputStream outStream = null;
            BufferedInputStream inStream = null;

            zippedFileName = fileName + ANALYTICS_GZIP_EXTENSION;
            File originalAppendFile = new File(fileName);

            try {

                outStream = new GZIPOutputStream(new FileOutputStream(zippedFileName));
                inStream = new BufferedInputStream(new FileInputStream(originalAppendFile));
                writeToStream(inStream, outStream);

            } catch (IOException ex) {
                Log.e(TAG, "Error gzipping analytics file " + fileName + ": " + ex.getMessage());
                zippedFileName = null;
            } finally {
                closeQuietly(inStream);
                // Closing the gzip stream writes its trailer, so the archive is complete only
                // after this close.
                closeQuietly(outStream);
                originalAppendFile.delete();
            }
            return zippedFileName;
        }

        /**
         * Resets the counter to zero because the whole directory is emptied, not only the files
         * counted.
         */
        private void deleteAnalyticsFiles(File analyticsDir) {

            if (analyticsDir != null) {

                File[] files = analyticsDir.listFiles();
                for (int ii = 0; ii < files.length; ii++) {
                    files[ii].delete();
                }
                mCurrentCacheSize = 0;
            }
        }

        /**
         * Posts one archive as the request body and returns whether the server answered 2xx, with
         * the code; a null file or any exception, including a connection that cannot be made,
         * gives (false, 0).
         */
        private Pair<Boolean, Number> uploadFile(String cameraSerialNumber, File uploadFile) {

            boolean uploadSuccess = false;
            HttpURLConnection urlConnection = null;
            BufferedInputStream inStream = null;
            BufferedOutputStream outStream = null;
            int rsp = 0;

            if (uploadFile == null) {
                return new Pair<Boolean, Number>(false, 0);
            }

            Log.i(TAG, "uploading analytics...");
            try {
                urlConnection = getUrlConnectionEndpoint();
                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(15000);
                // Requesting output makes HttpURLConnection send a POST; chunked mode with 0 uses
                // the default chunk size and streams the body instead of buffering it whole in
                // memory.
                urlConnection.setDoOutput(true);
                urlConnection.setChunkedStreamingMode(0);

                // Headers must be set before getOutputStream opens the connection, because they
                // cannot be changed afterwards.
                Map<String, String> headers = getHeadersMap(cameraSerialNumber);
                for (String key : headers.keySet()) {
                    urlConnection.setRequestProperty(key, headers.get(key));
                }

                if (isDebugMode()) {
                    displayHeaders(headers);
                    Log.d(TAG, "uploading " + uploadFile.getName());
                }

                inStream = new BufferedInputStream(new FileInputStream(uploadFile));
                outStream = new BufferedOutputStream(urlConnection.getOutputStream());
                writeToStream(inStream, outStream);
                inStream.close();
                // Closing the output ends the chunked body so the server can reply;
                // getResponseCode then waits for that reply.
                outStream.close();

                rsp = urlConnection.getResponseCode();

            } catch (Exception ex) {

                handleHttpException(ex);
                return new Pair<Boolean, Number>(false, 0);

            } finally {

                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            Log.i(TAG, "uploadFiles() done: rsp " + rsp);

            // Same rule as the camera requests: only codes 200 to 299 count as success.
            if (rsp > 0 && rsp/100 == 2) {
                uploadSuccess = true;
            }

            return new Pair<Boolean, Number>(uploadSuccess, rsp);
        }

        /**
         * A new TokenInfo per call gives each upload its own random number, timestamp and matching
         * token. The tester header is added only in debug mode, and a null environment or tester
         * value is passed to setRequestProperty as is.
         */
        private Map<String, String> getHeadersMap(String cameraSerialNumber) {
            TokenInfo tokenInfo = new TokenInfo();
            Map<String, String> headersMap = new HashMap<String, String>();

            headersMap.put("Content-Type", "application/x-gzip");
            headersMap.put("User-Agent", getHeaderUserAgent());
            headersMap.put("_xgpdatacategory_", getHeaderDataCategory());
            headersMap.put("_xgpenvironment_", getHeaderEnvironment());
            headersMap.put("camera_sn", cameraSerialNumber);
            headersMap.put("r", tokenInfo.getRandomNumber());
            headersMap.put("dt", tokenInfo.getGoProUniversalTime());
            headersMap.put("access_token", tokenInfo.getToken());

            if (isDebugMode()) {
                headersMap.put("tester", getHeaderTesterName());
            }

            return headersMap;
        }

        /**
         * Both branches read mEndpointUrl, and debug mode only adds a log line. The cast to
         * HttpsURLConnection makes a plain http endpoint throw ClassCastException, which
         * uploadFile catches and reports as (false, 0).
         */
        private HttpURLConnection getUrlConnectionEndpoint() throws IOException {

            HttpURLConnection urlConnection = null;
            String urlEndpoint = null;

            Log.d(TAG, "debugMode: " + isDebugMode());
            if (isDebugMode()) {
                urlEndpoint = mEndpointUrl;
                Log.d(TAG, "upload to: " + urlEndpoint);
            } else {
                urlEndpoint = mEndpointUrl;
            }

            URL url = new URL(urlEndpoint);
            HttpsURLConnection secureUrlConnection = (HttpsURLConnection) url.openConnection();

            urlConnection = secureUrlConnection;

            return urlConnection;
        }

        private String getHeaderEnvironment() {

            return mEnvironment;
        }

        private String getHeaderTesterName() {

            return mTesterName;
        }

        /**
         * Builds manufacturer/model/release/versionName from the device build and this app's
         * package; if the package lookup fails, the last part and its slash are left off.
         */
        private String getHeaderUserAgent() {

            StringBuilder userAgent = new StringBuilder();
            userAgent.append(Build.MANUFACTURER);
            userAgent.append("/");
            userAgent.append(Build.MODEL);
            userAgent.append("/");
            userAgent.append(Build.VERSION.RELEASE);
            try {
                String pkgName = mContext.getPackageName();
                PackageManager pm = mContext.getPackageManager();
                PackageInfo pkgInfo = pm.getPackageInfo(pkgName, 0);
                userAgent.append("/");
                userAgent.append(pkgInfo.versionName);
            } catch (PackageManager.NameNotFoundException ex) { /* ignore */ }

            return userAgent.toString();
        }

        private void displayHeaders(Map<String, String> headersMap) {

            for (String key : headersMap.keySet()) {
                Log.i(TAG, "upload header: " + key + "=" + headersMap.get(key));
            }
        }

        private String getHeaderDataCategory() {

            return "mobile-camera-analytics";
        }
    }

    /**
     * Holds the three values sent as the r, dt and access_token headers; all are computed once in
     * the constructor, and the token depends on the other two.
     */
    private static class TokenInfo {

        private final String mRandomNumber;
        private final String mGoProUniversalTime;
        private final String mToken;

        public TokenInfo() {

            mRandomNumber = Integer.toString(generateRandomNumber());
            mGoProUniversalTime = generateGoProUniversalTime();
            // Must come after the other two assignments, because the token is derived from the
            // exact strings sent in the r and dt headers.
            mToken = generateToken(mRandomNumber, mGoProUniversalTime);
        }

        public String getRandomNumber() {

            return mRandomNumber;
        }

        public String getGoProUniversalTime() {

            return mGoProUniversalTime;
        }

        public String getToken() {

            return mToken;
        }

        /**
         * The token is the SHA-512 hex digest of the random number, the timestamp and a fixed
         * string appended in that order.
         */
        private String generateToken(String randomNumber, String goProUniversalTime) {

            return hashThisString(randomNumber + goProUniversalTime + "<SHARED_SECRET>");
        }

        /**
         * Takes four bytes from SHA1PRNG, read as a big-endian int by ByteBuffer's default order,
         * and falls back to java.util.Random when that algorithm is unavailable. Negative results
         * are negated, so a value of -42 becomes 42.
         */
        private int generateRandomNumber() {

            int randomNumber;

            try {
                SecureRandom rng = SecureRandom.getInstance("SHA1PRNG");
                byte[] randomBytes = new byte[4];
                rng.nextBytes(randomBytes);
                randomNumber = ByteBuffer.wrap(randomBytes).getInt();
            } catch (NoSuchAlgorithmException ex) {
                Random rng = new Random();
                randomNumber = rng.nextInt();
            }
            if (randomNumber < 0) {
                randomNumber *= -1;
            }
            return randomNumber;
        }

        /**
         * Formats the current time in UTC with a literal T and Z; the four S letters pad the
         * milliseconds to four digits, so 45 ms prints as 0045.
         */
        private String generateGoProUniversalTime() {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSS'Z'");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            return sdf.format(new Date());
        }
    }

    /**
     * Tolerates null and swallows IOException on close so cleanup in finally blocks cannot replace
     * an earlier result or exception.
     */
    private static <T> void closeQuietly(Closeable closeable) {

        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ex) { /* quietly */ }
    }

    /**
     * Copies until end of stream through a 2048-byte buffer and returns the total; reads of 2048,
     * 2048 and 904 bytes return 5000. It neither flushes nor closes either stream, which is left
     * to the caller.
     */
    private static long writeToStream(InputStream inStream, OutputStream outStream)
            throws IOException {

        byte[] buff = new byte[2048];
        int bytesRead = 0;
        long cumulativeBytes = 0;

        while ((bytesRead = inStream.read(buff)) != -1) {
            outStream.write(buff, 0, bytesRead);
            cumulativeBytes += bytesRead;
        }
        return cumulativeBytes;
    }

    /**
     * Returns the directory's files oldest first by last-modified time, reusing the array from
     * listFiles. Arrays.sort on objects is stable, so files with equal times keep their listing
     * order.
     */
    private static File[] getSortedFilesByTimeStamp(File inFile) {

        File[] analyticsFiles = inFile.listFiles();
        AnalyticsFile[] sortFiles = new AnalyticsFile[analyticsFiles.length];

        for (int ii = 0; ii < analyticsFiles.length; ii++) {
            sortFiles[ii] = new AnalyticsFile(analyticsFiles[ii]);
        }

        Arrays.sort(sortFiles);
        for (int ii = 0; ii < analyticsFiles.length; ii++) {
            analyticsFiles[ii] = sortFiles[ii].file;
        }

        return analyticsFiles;
    }

    /**
     * Returns the SHA-512 digest of the string's UTF-8 bytes as lowercase hex, or null if hashing
     * throws. A 64-byte digest yields 128 characters.
     */
    private static String hashThisString(String stringToBeHashed) {

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-512");
            messageDigest.update(stringToBeHashed.getBytes("utf-8"), 0, stringToBeHashed.length());
            byte hashedBytes[] = messageDigest.digest();

            /* convert the hashed bytes into a hex format string */
            StringBuilder messageDigestString = new StringBuilder();
            for (byte b : hashedBytes) {
                // The first pass uses the high four bits and the update step switches to the low
                // four; the mask after the shift removes the sign extension of negative bytes.
                for (int nibble = ((int) b >>> 4) & 0x0F,count = 0;
                   count < 2;
                   nibble = b & 0x0F, count++) {
                    // Maps 0 to 9 onto '0' to '9' and 10 to 15 onto 'a' to 'f'; for byte 0xA3 the
                    // high nibble 10 gives 10-10+97, 'a', and the low nibble 3 gives 3+48, '3'.
                    messageDigestString.append((char) ((nibble >= 0 && nibble <= 9)? (nibble + 48) : (nibble - 10 + 97)));
                }
            }
            return messageDigestString.toString();
        } catch (Exception ex) {
            Log.e(TAG, "Should not have thrown this exception: " + ex);
        }
        return null;
    }

    /**
     * Logs network failures by type; SocketTimeoutException is a subclass of
     * InterruptedIOException and is tested first, so only other interrupted I/O reaches that
     * branch.
     */
    private static void handleHttpException(Exception exception) {
        if (exception instanceof javax.net.ssl.SSLException) {
            Log.w(TAG, "SSLException: " + exception.getMessage());
        } else if (exception instanceof java.net.SocketException) {
            Log.w(TAG, "SocketException: " + exception.getMessage());
        } else if (exception instanceof java.net.SocketTimeoutException) {
            Log.w(TAG, "SocketTimeoutException: " + exception.getMessage());
        } else if (exception instanceof java.io.InterruptedIOException) {
            Log.w(TAG, "InterruptedIOException: " + exception.getMessage());
            Log.i(TAG, "interrupted " + Thread.currentThread().getName());
            // Restores the thread's interrupt flag, since the exception consumed the interruption,
            // so later code on this thread can still see it.
            Thread.currentThread().interrupt();
        } else {
            Log.e(TAG, "Exception: ", exception);
        }
    }

    /**
     * Reads the flag set by COMMAND_SET_DEBUG_BUILD_MODE; it is false until that command arrives
     * and affects endpoint defaults, upload logging and the tester header.
     */
    private static boolean isDebugMode() {
        return mIsDebugMode;
    }
}
