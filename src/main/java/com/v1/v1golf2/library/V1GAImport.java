/*
 * Imports a video shared into the app through a SEND intent. onCreate turns the EXTRA_STREAM Uri
 * into a file path with getPath, which uses getDataColumn for provider lookups, and reads its
 * width and height, either from a provider "resolution" column via getResolution and
 * getResolutionColumn or, for file Uris, from MediaMetadataRetriever. It then rejects square
 * videos, files inside the app's own data directory and unknown extensions, and writes a JPEG
 * thumbnail. FinishImport then copies the file into the movie directory on a pool thread and
 * inserts a matching row through the app's content provider. Display_Name is set in onCreate and
 * read by FinishImport, and it names both the copied movie and its thumbnail.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.v1.v1golf2.library.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

/**
 * Activity with no layout of its own: onCreate either starts a FinishImport copy or shows a toast,
 * and most failure paths also call finish(). onStart and onStop bracket a Flurry session, and
 * onDestroy dismisses any progress dialog still showing.
 */
public class V1GAImport extends Activity {
    /**
     * Coverage probe array shared by the static and instance methods of the outer class, filled
     * lazily by $jacocoInit. Writes to its indices only mark which branches ran and have no effect
     * on import behaviour.
     */
    private static transient boolean[] $jacocoData;
    /**
     * Probe array for the inner FinishImport task. It is cached on the outer class and read and
     * filled by FinishImport.$jacocoInit.
     */
    private static transient boolean[] finishImportJacocoData;
    /**
     * Set in onCreate by casting getApplication(). It is used only to check getStorageMountedFlag
     * before the copy starts.
     */
    private V1GolfLib application;
    /**
     * Target file name built as currentTimeMillis plus a three-letter extension, e.g.
     * "1234567890123.3gp". Later code strips the last four characters to get the SwingID and the
     * thumbnail name, so it relies on a dot followed by exactly three characters.
     */
    String Display_Name = null;
    /**
     * Created and shown in FinishImport.onPreExecute. It is dismissed in onPostExecute, or in
     * onDestroy if the activity goes away first.
     */
    private ProgressDialog dialog;

    public V1GAImport() {
        $jacocoInit()[0] = true;
    }

    /**
     * Runs the whole validation chain on the incoming intent. A copy is started only when the
     * action is SEND, a stream Uri is present, its scheme is content or file, a path was resolved,
     * the video is not square, the path is outside the app data directory, the extension is
     * allowed, Display_Name is set and storage is mounted.
     */
    public void onCreate(Bundle savedInstanceState) {
        boolean[] $jacocoInit = $jacocoInit();
        super.onCreate(savedInstanceState);
        $jacocoInit[1] = true;

        // Value 1 is Window.FEATURE_NO_TITLE. Window features must be requested before any content
        // view is attached.
        requestWindowFeature(1);
        $jacocoInit[2] = true;

        this.application = (V1GolfLib) getApplication();
        $jacocoInit[3] = true;

        // Logs a page view with Flurry. The session it belongs to is opened in onStart, which runs
        // after onCreate.
        FlurryAgent.onPageView();
        $jacocoInit[4] = true;

        Intent intent = getIntent();
        $jacocoInit[5] = true;
        // Any action other than SEND shows Import2 with a short toast (duration 0 is LENGTH_SHORT,
        // 1 is LENGTH_LONG) and closes the activity.
        if (!"android.intent.action.SEND".equals(intent.getAction())) {
            Toast.makeText(getApplicationContext(), getString(R.string.Import2), 0).show();
            $jacocoInit[130] = true;
            finish();
            $jacocoInit[131] = true;
        } else {
            $jacocoInit[6] = true;
            Bundle bundle = intent.getExtras();
            $jacocoInit[7] = true;
            // The shared item must arrive as the EXTRA_STREAM extra. Text-only shares stop here
            // with Import2.
            if (!bundle.containsKey("android.intent.extra.STREAM")) {
                Toast.makeText(getApplicationContext(), getString(R.string.Import2), 0).show();
                $jacocoInit[127] = true;
                finish();
                $jacocoInit[128] = true;
            } else {
                $jacocoInit[8] = true;
                Uri uri = (Uri) bundle.getParcelable("android.intent.extra.STREAM");
                if (uri == null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.Import2), 0).show();
                    $jacocoInit[124] = true;
                    finish();
                    $jacocoInit[125] = true;
                } else {
                    $jacocoInit[9] = true;
                    String scheme = uri.getScheme();
                    // Stays -1 unless the provider row has an "_id" column. The -1 is what gets
                    // passed to the MediaStore thumbnail lookup when no id is found.
                    int videoId = -1;
                    $jacocoInit[10] = true;
                    // For a null scheme, or any scheme other than content or file, none of the
                    // import steps run.
                    if (scheme == null) {
                        $jacocoInit[11] = true;
                    } else if (!scheme.equals("content") && !scheme.equals("file")) {
                        $jacocoInit[13] = true;
                    } else {
                        // encodedPath is the source file to copy, bitmap_thumbnail is a thumbnail
                        // that may already be built, and res holds the two dimension strings. Both
                        // scheme branches fill them, and the shared checks below read them.
                        String encodedPath = null;
                        Bitmap bitmap_thumbnail = null;
                        String[] res = null;
                        if (scheme.equals("content")) {
                            $jacocoInit[12] = true;
                            $jacocoInit[15] = true;
                            ContentResolver contentResolver = getContentResolver();
                            if (contentResolver != null) {
                                try {
                                    $jacocoInit[16] = true;
                                    // A null projection returns every column. This cursor is only
                                    // used to read "_id"; the path and resolution come from
                                    // separate queries in getPath and getResolution.
                                    Cursor cursor = contentResolver.query(uri, null, null, null, null);
                                    // A provider that returns no cursor ends the import at once
                                    // with a long Import5 toast.
                                    if (cursor == null) {
                                        $jacocoInit[18] = true;
                                        Toast.makeText(getApplicationContext(), getString(R.string.Import5), 1).show();
                                        $jacocoInit[19] = true;
                                        finish();
                                        $jacocoInit[20] = true;
                                        return;
                                    }
                                    $jacocoInit[17] = true;
                                    // The boolean result is ignored. On an empty cursor the getInt
                                    // at "_id" throws, that is caught just below, and videoId
                                    // stays -1.
                                    cursor.moveToFirst();
                                    try {
                                        $jacocoInit[21] = true;
                                        // Both lookups can throw, for example on a non-numeric
                                        // download id in getResolution. If they do, res becomes
                                        // null, and encodedPath stays null unless getPath already
                                        // succeeded before the throw.
                                        encodedPath = getPath(this, uri);
                                        $jacocoInit[22] = true;
                                        String resolution = getResolution(this, uri);
                                        $jacocoInit[23] = true;
                                        Log.d("V1", "resolution1 = " + resolution);
                                        $jacocoInit[24] = true;
                                        // A resolution such as "1920x1080" splits into
                                        // ["1920","1080"]. A null resolution makes split throw,
                                        // and the catch sets res to null.
                                        res = resolution.split("x");
                                        $jacocoInit[25] = true;
                                    } catch (Exception ex) {
                                        res = null;
                                        $jacocoInit[26] = true;
                                    }
                                    try {
                                        if (encodedPath != null) {
                                            $jacocoInit[27] = true;
                                            // Takes the last three characters as the extension,
                                            // e.g. "/sdcard/DCIM/clip.mov" gives "mov" and
                                            // Display_Name "1234567890123.mov".
                                            String mime = encodedPath.substring(encodedPath.length() - 3, encodedPath.length());
                                            $jacocoInit[28] = true;
                                            // An mp4 source is stored under a .3gp name.
                                            // doInBackground copies the bytes unchanged, so only
                                            // the file name differs.
                                            if (mime.equals("mp4")) {
                                                $jacocoInit[29] = true;
                                                StringBuilder sb4 = new StringBuilder();
                                                sb4.append(System.currentTimeMillis());
                                                sb4.append(".3gp");
                                                this.Display_Name = sb4.toString();
                                                $jacocoInit[30] = true;
                                            } else {
                                                StringBuilder sb5 = new StringBuilder();
                                                sb5.append(System.currentTimeMillis());
                                                sb5.append(".");
                                                sb5.append(mime);
                                                this.Display_Name = sb5.toString();
                                                $jacocoInit[31] = true;
                                            }
                                            $jacocoInit[32] = true;
                                        } else {
                                            // With no resolvable path the name falls back to .3gp.
                                            // Because encodedPath is null, the import is later
                                            // rejected anyway.
                                            StringBuilder sb6 = new StringBuilder();
                                            sb6.append(System.currentTimeMillis());
                                            sb6.append(".3gp");
                                            this.Display_Name = sb6.toString();
                                            $jacocoInit[33] = true;
                                        }
                                        try {
                                            videoId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                                            $jacocoInit[34] = true;
                                        } catch (Exception ex) {
                                            $jacocoInit[35] = true;
                                        }
                                        // The cursor is closed before the thumbnail work so it is
                                        // not held while frames are decoded.
                                        cursor.close();
                                        try {
                                            $jacocoInit[36] = true;
                                            // Below API 8 the thumbnail comes from MediaStore by
                                            // row id. Otherwise it is decoded from the file path
                                            // when one is known, with the id lookup as the
                                            // fallback. Kind 1 is MINI_KIND in both APIs.
                                            if (Build.VERSION.SDK_INT < 8) {
                                                $jacocoInit[37] = true;
                                                bitmap_thumbnail = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, videoId, 1, null);
                                                $jacocoInit[41] = true;
                                            } else if (encodedPath != null) {
                                                $jacocoInit[39] = true;
                                                bitmap_thumbnail = ThumbnailUtils.createVideoThumbnail(encodedPath, 1);
                                                $jacocoInit[40] = true;
                                            } else {
                                                $jacocoInit[38] = true;
                                                bitmap_thumbnail = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, videoId, 1, null);
                                                $jacocoInit[41] = true;
                                            }
                                            $jacocoInit[42] = true;
                                        } catch (OutOfMemoryError e) {
                                            bitmap_thumbnail = null;
                                            $jacocoInit[43] = true;
                                            e.printStackTrace();
                                            $jacocoInit[44] = true;
                                        }
                                        $jacocoInit[45] = true;
                                    } catch (Exception ex) {
                                        bitmap_thumbnail = null;
                                        $jacocoInit[46] = true;
                                    }
                                } catch (Exception ex) {
                                    res = null;
                                    bitmap_thumbnail = null;
                                    encodedPath = null;
                                    $jacocoInit[46] = true;
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.Import2), 0).show();
                                $jacocoInit[47] = true;
                            }
                            $jacocoInit[48] = true;
                        } else {
                            $jacocoInit[14] = true;
                            // For a file Uri, getPath returns uri.getPath() because such a Uri is
                            // never a document Uri.
                            encodedPath = getPath(this, uri);
                            $jacocoInit[49] = true;
                            Log.d("V1", "scheme = " + scheme);
                            $jacocoInit[50] = true;
                            Log.d("V1", "Encoded_Path = " + encodedPath);
                            $jacocoInit[51] = true;
                            // Metadata key 19 is METADATA_KEY_VIDEO_HEIGHT and 18 is
                            // METADATA_KEY_VIDEO_WIDTH. res is built here as height then width,
                            // but the only later use is an equality test, so the order does not
                            // matter.
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            $jacocoInit[52] = true;
                            retriever.setDataSource(encodedPath);
                            $jacocoInit[53] = true;
                            if (retriever.extractMetadata(19) == null) {
                                $jacocoInit[54] = true;
                            } else {
                                $jacocoInit[55] = true;
                                int height = Integer.parseInt(retriever.extractMetadata(19));
                                $jacocoInit[56] = true;
                                int width = Integer.parseInt(retriever.extractMetadata(18));
                                $jacocoInit[57] = true;
                                String resolution = height + "x" + width;
                                $jacocoInit[58] = true;
                                res = resolution.split("x");
                                $jacocoInit[59] = true;
                            }
                            StringBuilder sb3 = new StringBuilder();
                            sb3.append(System.currentTimeMillis());
                            sb3.append(".");
                            // The extension is the last three characters of the Uri's last
                            // segment, e.g. "swing.mov" gives "1234567890123.mov". Unlike the
                            // content branch, mp4 is not renamed here.
                            sb3.append(uri.getLastPathSegment().substring(uri.getLastPathSegment().length() - 3));
                            this.Display_Name = sb3.toString();
                            $jacocoInit[60] = true;
                        }
                        // A video with equal dimensions is not imported
                        try {
                            if (res == null) {
                                $jacocoInit[61] = true;
                            } else if (res[0] == null) {
                                $jacocoInit[62] = true;
                            } else if (res[1] == null) {
                                $jacocoInit[63] = true;
                            } else {
                                $jacocoInit[64] = true;
                                Log.d("V1", res[0]);
                                $jacocoInit[65] = true;
                                Log.d("V1", res[1]);
                                $jacocoInit[66] = true;
                                // Equal strings such as "720" and "720" clear encodedPath, which
                                // sends the flow into the type == null branch. That branch repeats
                                // this test to choose the Import9 message.
                                if (res[0].equals(res[1])) {
                                    $jacocoInit[68] = true;
                                    encodedPath = null;
                                } else {
                                    $jacocoInit[67] = true;
                                }
                            }
                            $jacocoInit[69] = true;
                        } catch (Exception ex) {
                            $jacocoInit[70] = true;
                        }

                        // Files inside the app's own data directory cannot be imported. Clearing
                        // the path makes the type check fail with Import6.
                        if (encodedPath != null && isInsideAppDataDir(encodedPath)) {
                            encodedPath = null;
                        }

                        String type;
                        if (encodedPath == null) {
                            $jacocoInit[71] = true;
                            type = null;
                        } else {
                            $jacocoInit[72] = true;
                            // Takes the three-character tail used for the whitelist below, e.g.
                            // ".jpeg" or ".mpeg" both give "peg".
                            type = encodedPath.substring(encodedPath.length() - 3, encodedPath.length());
                            $jacocoInit[73] = true;
                        }
                        Log.d("V1", "v1ga import encoded Path = " + encodedPath);
                        $jacocoInit[74] = true;
                        Log.d("V1", "v1ga import Display_Name Path = " + this.Display_Name);
                        // No usable path. The square test is repeated only to pick the message:
                        // Import9 for equal dimensions, Import6 for everything else, including
                        // missing or malformed res.
                        if (type == null) {
                            $jacocoInit[75] = true;
                            try {
                                boolean squareVideo = false;
                                if (res == null) {
                                    $jacocoInit[112] = true;
                                } else if (res[0] == null) {
                                    $jacocoInit[113] = true;
                                } else if (res[1] == null) {
                                    $jacocoInit[114] = true;
                                } else if (res[0].equals(res[1])) {
                                    squareVideo = true;
                                } else {
                                    $jacocoInit[115] = true;
                                }
                                if (squareVideo) {
                                    $jacocoInit[116] = true;
                                    Toast.makeText(getApplicationContext(), getString(R.string.Import9), 0).show();
                                    $jacocoInit[117] = true;
                                } else {
                                    Toast.makeText(getApplicationContext(), getString(R.string.Import6), 0).show();
                                    $jacocoInit[118] = true;
                                }
                                $jacocoInit[119] = true;
                            } catch (Exception ex) {
                                $jacocoInit[120] = true;
                                Toast.makeText(getApplicationContext(), getString(R.string.Import6), 0).show();
                                $jacocoInit[121] = true;
                            }
                            finish();
                            $jacocoInit[122] = true;
                        } else {
                            $jacocoInit[76] = true;
                            // The tail is lowercased so "MOV" and "mov" are treated alike. Any
                            // tail outside the six accepted values shows Import8 and ends the
                            // activity.
                            String ext = type.toLowerCase();
                            boolean supportedType = true;
                            if (ext.equals("peg")) {
                                $jacocoInit[77] = true;
                            } else if (ext.equals("mov")) {
                                $jacocoInit[78] = true;
                            } else if (ext.equals("avi")) {
                                $jacocoInit[79] = true;
                            } else if (ext.equals("3gp")) {
                                $jacocoInit[80] = true;
                            } else if (ext.equals("mp4")) {
                                $jacocoInit[81] = true;
                            } else if (ext.equals("wmv")) {
                                $jacocoInit[82] = true;
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.Import8), 0).show();
                                $jacocoInit[110] = true;
                                finish();
                                $jacocoInit[111] = true;
                                supportedType = false;
                            }
                            if (supportedType) {
                                // Display_Name can still be null here when the content branch
                                // threw before naming the file. That case shows Import7.
                                if (this.Display_Name != null) {
                                    $jacocoInit[83] = true;
                                    StringBuilder sb7 = new StringBuilder();
                                    // The thumbnail name is the image directory plus Display_Name
                                    // without its last four characters, plus ".jpg", e.g.
                                    // "1234567890123.3gp" becomes "1234567890123.jpg".
                                    // onPostExecute rebuilds the same name for the Thumb column.
                                    sb7.append(StorageManager.getImageDirectory(this));
                                    String str = this.Display_Name;
                                    sb7.append(str.substring(0, str.length() - 4));
                                    sb7.append(".jpg");
                                    File file = new File(sb7.toString());
                                    try {
                                        $jacocoInit[84] = true;
                                        // A thumbnail from the content branch is reused.
                                        // Otherwise, on API 8 and above, it is decoded from
                                        // encodedPath, which is known to be non-null here.
                                        if (bitmap_thumbnail != null) {
                                            $jacocoInit[85] = true;
                                        } else if (Build.VERSION.SDK_INT < 8) {
                                            $jacocoInit[86] = true;
                                        } else {
                                            try {
                                                $jacocoInit[87] = true;
                                                bitmap_thumbnail = ThumbnailUtils.createVideoThumbnail(encodedPath, 1);
                                                $jacocoInit[88] = true;
                                            } catch (OutOfMemoryError e) {
                                                $jacocoInit[89] = true;
                                                e.printStackTrace();
                                                $jacocoInit[90] = true;
                                            }
                                        }
                                        if (bitmap_thumbnail == null) {
                                            $jacocoInit[91] = true;
                                        } else {
                                            try {
                                                $jacocoInit[92] = true;
                                                // Writes the thumbnail as JPEG at quality 75. A
                                                // write failure is only logged, and the video import
                                                // continues without a thumbnail file.
                                                bitmap_thumbnail.compress(Bitmap.CompressFormat.JPEG, 75, new FileOutputStream(file));
                                                $jacocoInit[93] = true;
                                            } catch (Exception e2) {
                                                $jacocoInit[94] = true;
                                                e2.printStackTrace();
                                                $jacocoInit[95] = true;
                                            }
                                            $jacocoInit[96] = true;
                                        }
                                        // The copy starts only when the application reports
                                        // mounted storage. Otherwise Import2 is shown and the
                                        // activity closes.
                                        if (this.application.getStorageMountedFlag()) {
                                            if (encodedPath != null) {
                                                $jacocoInit[97] = true;
                                                // Passes the source path and the destination path,
                                                // which is the movie directory plus Display_Name.
                                                // THREAD_POOL_EXECUTOR runs the copy on the shared
                                                // pool instead of the serial default executor. The
                                                // activity stays open until onPostExecute finishes
                                                // it.
                                                FinishImport finishImport = new FinishImport();
                                                String[] strArr = new String[2];
                                                strArr[0] = encodedPath;
                                                StringBuilder sb8 = new StringBuilder();
                                                sb8.append(StorageManager.getMovieDirectory());
                                                sb8.append(this.Display_Name);
                                                strArr[1] = sb8.toString();
                                                finishImport.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, strArr);
                                                $jacocoInit[98] = true;
                                            } else {
                                                Toast.makeText(getApplicationContext(), getString(R.string.Import2), 0).show();
                                                $jacocoInit[99] = true;
                                                finish();
                                                $jacocoInit[100] = true;
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), getString(R.string.Import2), 0).show();
                                            $jacocoInit[101] = true;
                                            finish();
                                            $jacocoInit[102] = true;
                                        }
                                        $jacocoInit[103] = true;
                                    } catch (Exception ex2) {
                                        $jacocoInit[104] = true;
                                        Toast.makeText(getApplicationContext(), getString(R.string.Import5), 0).show();
                                        $jacocoInit[105] = true;
                                        finish();
                                        $jacocoInit[106] = true;
                                    }
                                    $jacocoInit[107] = true;
                                } else {
                                    Toast.makeText(getApplicationContext(), getString(R.string.Import7), 0).show();
                                    $jacocoInit[108] = true;
                                    finish();
                                    $jacocoInit[109] = true;
                                }
                            }
                        }
                    }
                    $jacocoInit[123] = true;
                }
                $jacocoInit[126] = true;
            }
            $jacocoInit[129] = true;
        }
        $jacocoInit[132] = true;
    }

    /**
     * Returns true when path is the app data directory itself or lies under it. Canonical paths
     * resolve ".." and symbolic links, and appending the separator keeps a sibling such as
     * ".../pkgX" from matching ".../pkg". An IOException counts as inside, so the file is
     * rejected.
     */
    private boolean isInsideAppDataDir(String path) {
        try {
            String base = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Uses the same Uri dispatch as getPath. Only the downloads, media-document and plain content
     * branches query the "resolution" column through getResolutionColumn; the external-storage,
     * photos-authority and file branches return the same strings getPath would. Returns null when
     * no branch applies.
     */
    public static String getResolution(Context context, Uri uri) {
        Uri uri2 = null;
        boolean[] $jacocoInit = $jacocoInit();
        int isKitKat;
        // DocumentsContract exists only from API 19, so document Uris are checked only there.
        // Older devices go straight to the scheme checks at the end.
        if (Build.VERSION.SDK_INT >= 19) {
            $jacocoInit[133] = true;
            isKitKat = 1;
        } else {
            $jacocoInit[134] = true;
            isKitKat = 0;
        }
        $jacocoInit[135] = true;
        if (isKitKat == 0) {
            $jacocoInit[136] = true;
        } else if (!DocumentsContract.isDocumentUri(context, uri)) {
            $jacocoInit[137] = true;
        } else {
            $jacocoInit[138] = true;
            if (isExternalStorageDocument(uri)) {
                $jacocoInit[139] = true;
                String docId = DocumentsContract.getDocumentId(uri);
                $jacocoInit[140] = true;
                // A document id such as "primary:DCIM/clip.mp4" splits into the volume and a
                // relative path. Only the primary volume is mapped, under
                // getExternalStorageDirectory(); any other volume returns null.
                String[] split = docId.split(":");
                $jacocoInit[141] = true;
                if ("primary".equalsIgnoreCase(split[0])) {
                    $jacocoInit[142] = true;
                    StringBuilder sb = new StringBuilder();
                    sb.append(Environment.getExternalStorageDirectory());
                    sb.append("/");
                    sb.append(split[1]);
                    String sb2 = sb.toString();
                    $jacocoInit[143] = true;
                    return sb2;
                }
                $jacocoInit[144] = true;
                $jacocoInit[167] = true;
                return null;
            }
            if (isDownloadsDocument(uri)) {
                $jacocoInit[145] = true;
                String resId = DocumentsContract.getDocumentId(uri);
                $jacocoInit[146] = true;
                Uri downloadsUri = Uri.parse("content://downloads/public_downloads");
                // A non-numeric download id throws NumberFormatException out of this method.
                // onCreate catches it and treats the resolution as unknown.
                long downloadId = Long.valueOf(resId);
                $jacocoInit[147] = true;
                Uri contentUri = ContentUris.withAppendedId(downloadsUri, downloadId);
                $jacocoInit[148] = true;
                String resolutionColumn = getResolutionColumn(context, contentUri, null, null);
                $jacocoInit[149] = true;
                return resolutionColumn;
            }
            if (!isMediaDocument(uri)) {
                $jacocoInit[150] = true;
                $jacocoInit[167] = true;
                return null;
            }
            $jacocoInit[151] = true;
            String docId2 = DocumentsContract.getDocumentId(uri);
            $jacocoInit[152] = true;
            // A media document id such as "video:42" selects the video table and queries it with
            // "_id=?" bound to "42".
            String[] split2 = docId2.split(":");
            String type = split2[0];
            $jacocoInit[153] = true;
            if ("image".equals(type)) {
                uri2 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                $jacocoInit[154] = true;
            } else if ("video".equals(type)) {
                uri2 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                $jacocoInit[155] = true;
            } else if (!"audio".equals(type)) {
                $jacocoInit[156] = true;
            } else {
                uri2 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                $jacocoInit[157] = true;
            }
            String[] selectionArgs = {split2[1]};
            $jacocoInit[158] = true;
            String resolutionColumn2 = getResolutionColumn(context, uri2, "_id=?", selectionArgs);
            $jacocoInit[159] = true;
            return resolutionColumn2;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            $jacocoInit[160] = true;
            if (isGooglePhotosUri(uri)) {
                $jacocoInit[161] = true;
                String lastPathSegment = uri.getLastPathSegment();
                $jacocoInit[162] = true;
                return lastPathSegment;
            }
            String resolutionColumn3 = getResolutionColumn(context, uri, null, null);
            $jacocoInit[163] = true;
            return resolutionColumn3;
        } else if (!"file".equalsIgnoreCase(uri.getScheme())) {
            $jacocoInit[164] = true;
        } else {
            $jacocoInit[165] = true;
            String path = uri.getPath();
            $jacocoInit[166] = true;
            return path;
        }
        $jacocoInit[167] = true;
        return null;
    }

    /**
     * Reads the "resolution" column of the first matching row, or returns null when there is no
     * cursor or no row. The cursor is closed on all three exits: found, not found, and thrown,
     * where it is closed before the Throwable is rethrown to the caller.
     */
    public static String getResolutionColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        boolean[] $jacocoInit = $jacocoInit();
        Cursor cursor = null;
        String res = null;
        boolean found = false;
        String[] column = {"resolution"};
        try {
            $jacocoInit[168] = true;
            cursor = context.getContentResolver().query(uri, column, selection, selectionArgs, null);
            $jacocoInit[169] = true;
            if (cursor == null) {
                $jacocoInit[170] = true;
            } else if (!cursor.moveToFirst()) {
                $jacocoInit[171] = true;
            } else {
                $jacocoInit[172] = true;
                int column_index = cursor.getColumnIndexOrThrow("resolution");
                $jacocoInit[173] = true;
                res = cursor.getString(column_index);
                found = true;
            }
        } catch (Throwable e) {
            if (cursor == null) {
                $jacocoInit[181] = true;
            } else {
                $jacocoInit[182] = true;
                cursor.close();
                $jacocoInit[183] = true;
            }
            $jacocoInit[184] = true;
            throw e;
        }

        if (found) {
            $jacocoInit[175] = true;
            cursor.close();
            $jacocoInit[176] = true;
            $jacocoInit[177] = true;
            return res;
        }

        if (cursor == null) {
            $jacocoInit[178] = true;
        } else {
            $jacocoInit[179] = true;
            cursor.close();
            $jacocoInit[180] = true;
        }

        $jacocoInit[185] = true;
        return null;
    }

    /**
     * Turns a shared Uri into a filesystem path. On API 19 and above, document Uris are decoded
     * per provider; otherwise content Uris are resolved by their "_data" column and file Uris by
     * their path. Returns null for unhandled cases, which onCreate treats as not importable.
     */
    public static String getPath(Context context, Uri uri) {
        Uri uri2 = null;
        boolean[] $jacocoInit = $jacocoInit();
        int isKitKat;
        if (Build.VERSION.SDK_INT >= 19) {
            $jacocoInit[186] = true;
            isKitKat = 1;
        } else {
            $jacocoInit[187] = true;
            isKitKat = 0;
        }
        $jacocoInit[188] = true;
        if (isKitKat == 0) {
            $jacocoInit[189] = true;
        } else if (!DocumentsContract.isDocumentUri(context, uri)) {
            $jacocoInit[190] = true;
        } else {
            $jacocoInit[191] = true;
            if (isExternalStorageDocument(uri)) {
                $jacocoInit[192] = true;
                String docId = DocumentsContract.getDocumentId(uri);
                $jacocoInit[193] = true;
                String[] split = docId.split(":");
                $jacocoInit[194] = true;
                // Only the primary external volume is mapped to a path, e.g.
                // "primary:Movies/a.mp4" becomes getExternalStorageDirectory() plus
                // "/Movies/a.mp4". Other volumes give null.
                if ("primary".equalsIgnoreCase(split[0])) {
                    $jacocoInit[195] = true;
                    StringBuilder sb = new StringBuilder();
                    sb.append(Environment.getExternalStorageDirectory());
                    sb.append("/");
                    sb.append(split[1]);
                    String sb2 = sb.toString();
                    $jacocoInit[196] = true;
                    return sb2;
                }
                $jacocoInit[197] = true;
                $jacocoInit[220] = true;
                return null;
            }
            if (isDownloadsDocument(uri)) {
                $jacocoInit[198] = true;
                String id = DocumentsContract.getDocumentId(uri);
                $jacocoInit[199] = true;
                Uri downloadsUri = Uri.parse("content://downloads/public_downloads");
                // Some download ids carry the absolute path after a "raw:" prefix. Dropping the
                // four prefix characters returns that path directly, e.g. "raw:/storage/x.mp4"
                // gives "/storage/x.mp4".
                if (id.startsWith("raw:")) {
                    return id.substring(4);
                }
                long downloadId;
                try {
                    downloadId = Long.valueOf(id);
                } catch (NumberFormatException e) {
                    return getDataColumn(context, uri, null, null);
                }
                $jacocoInit[200] = true;
                Uri contentUri = ContentUris.withAppendedId(downloadsUri, downloadId);
                $jacocoInit[201] = true;
                String dataColumn = getDataColumn(context, contentUri, null, null);
                $jacocoInit[202] = true;
                return dataColumn;
            }
            if (!isMediaDocument(uri)) {
                $jacocoInit[203] = true;
                $jacocoInit[220] = true;
                return null;
            }
            $jacocoInit[204] = true;
            String docId2 = DocumentsContract.getDocumentId(uri);
            $jacocoInit[205] = true;
            String[] split2 = docId2.split(":");
            String type = split2[0];
            $jacocoInit[206] = true;
            if ("image".equals(type)) {
                uri2 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                $jacocoInit[207] = true;
            } else if ("video".equals(type)) {
                uri2 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                $jacocoInit[208] = true;
            } else if (!"audio".equals(type)) {
                $jacocoInit[209] = true;
            } else {
                uri2 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                $jacocoInit[210] = true;
            }
            // split2[1] is the row id after the colon. It is bound to "_id=?" against the table
            // chosen above.
            String[] selectionArgs = {split2[1]};
            $jacocoInit[211] = true;
            String dataColumn2 = getDataColumn(context, uri2, "_id=?", selectionArgs);
            $jacocoInit[212] = true;
            return dataColumn2;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            $jacocoInit[213] = true;
            // Uris with this authority return their last path segment as is, without a provider
            // query.
            if (isGooglePhotosUri(uri)) {
                $jacocoInit[214] = true;
                String lastPathSegment = uri.getLastPathSegment();
                $jacocoInit[215] = true;
                return lastPathSegment;
            }
            String dataColumn3 = getDataColumn(context, uri, null, null);
            $jacocoInit[216] = true;
            return dataColumn3;
        } else if (!"file".equalsIgnoreCase(uri.getScheme())) {
            $jacocoInit[217] = true;
        } else {
            $jacocoInit[218] = true;
            String path = uri.getPath();
            $jacocoInit[219] = true;
            return path;
        }
        $jacocoInit[220] = true;
        return null;
    }

    /**
     * Same cursor handling as getResolutionColumn, but it reads "_data", the column that holds a
     * file path. Returns the first row's value or null, and closes the cursor on every exit.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        boolean[] $jacocoInit = $jacocoInit();
        Cursor cursor = null;
        String res = null;
        boolean found = false;
        String[] column = {"_data"};
        try {
            $jacocoInit[221] = true;
            cursor = context.getContentResolver().query(uri, column, selection, selectionArgs, null);
            $jacocoInit[222] = true;
            if (cursor == null) {
                $jacocoInit[223] = true;
            } else if (!cursor.moveToFirst()) {
                $jacocoInit[224] = true;
            } else {
                $jacocoInit[225] = true;
                int column_index = cursor.getColumnIndexOrThrow("_data");
                $jacocoInit[226] = true;
                res = cursor.getString(column_index);
                found = true;
            }
        } catch (Throwable e) {
            if (cursor == null) {
                $jacocoInit[234] = true;
            } else {
                $jacocoInit[235] = true;
                cursor.close();
                $jacocoInit[236] = true;
            }
            $jacocoInit[237] = true;
            throw e;
        }

        if (found) {
            $jacocoInit[228] = true;
            cursor.close();
            $jacocoInit[229] = true;
            $jacocoInit[230] = true;
            return res;
        }

        if (cursor == null) {
            $jacocoInit[231] = true;
        } else {
            $jacocoInit[232] = true;
            cursor.close();
            $jacocoInit[233] = true;
        }

        $jacocoInit[238] = true;
        return null;
    }

    /**
     * Matches the external-storage documents provider authority. getPath and getResolution map its
     * ids to paths under external storage.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        boolean[] $jacocoInit = $jacocoInit();
        boolean equals = "com.android.externalstorage.documents".equals(uri.getAuthority());
        $jacocoInit[239] = true;
        return equals;
    }

    /**
     * Matches the downloads documents provider authority, whose ids are numeric or carry a "raw:"
     * prefix.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        boolean[] $jacocoInit = $jacocoInit();
        boolean equals = "com.android.providers.downloads.documents".equals(uri.getAuthority());
        $jacocoInit[240] = true;
        return equals;
    }

    /**
     * Matches the media documents provider authority, whose ids have the form "type:id".
     */
    public static boolean isMediaDocument(Uri uri) {
        boolean[] $jacocoInit = $jacocoInit();
        boolean equals = "com.android.providers.media.documents".equals(uri.getAuthority());
        $jacocoInit[241] = true;
        return equals;
    }

    /**
     * Matches a fixed authority string. Such Uris are answered with their last path segment
     * instead of a query.
     */
    public static boolean isGooglePhotosUri(Uri uri) {
        boolean[] $jacocoInit = $jacocoInit();
        boolean equals = "com.google.android.apps.photos.content".equals(uri.getAuthority());
        $jacocoInit[242] = true;
        return equals;
    }

    /**
     * Copies the shared video into the app's movie directory and then records it in the app
     * database. It takes two string parameters, source path then destination path. A null result
     * means the copy failed; "" means success.
     */
    private class FinishImport extends AsyncTask<String, Void, String> {
        private FinishImport() {
            $jacocoInit()[0] = true;
        }

        /**
         * The dialog cannot be cancelled, so the user cannot dismiss it during the copy. If show()
         * fails, for example because the window is gone, the failure is logged and the copy still
         * runs.
         */
        protected void onPreExecute() {
            boolean[] $jacocoInit = $jacocoInit();
            V1GAImport.this.dialog = new ProgressDialog(V1GAImport.this);
            $jacocoInit[1] = true;
            V1GAImport.this.dialog.setMessage(V1GAImport.this.getString(R.string.exporting_video));
            $jacocoInit[2] = true;
            V1GAImport.this.dialog.setCancelable(false);
            try {
                $jacocoInit[3] = true;
                V1GAImport.this.dialog.show();
                $jacocoInit[4] = true;
            } catch (Exception e) {
                $jacocoInit[5] = true;
                e.printStackTrace();
                $jacocoInit[6] = true;
            }
            $jacocoInit[7] = true;
        }

        /**
         * Streams urls[0] into urls[1] in 32 KB blocks until read returns -1, then flushes and
         * closes. Any exception is logged and returns null, which onPostExecute reports as
         * Import5.
         */
        protected String doInBackground(String... urls) {
            boolean[] $jacocoInit = $jacocoInit();
            try {
                FileInputStream fis = new FileInputStream(urls[0]);
                $jacocoInit[8] = true;
                FileOutputStream fos = new FileOutputStream(urls[1]);
                byte[] buf = new byte[32768];
                $jacocoInit[9] = true;
                int len;
                while ((len = fis.read(buf)) != -1) {
                    $jacocoInit[10] = true;
                    fos.write(buf, 0, len);
                    $jacocoInit[11] = true;
                }
                fos.flush();
                $jacocoInit[12] = true;
                fos.close();
                $jacocoInit[13] = true;
                fis.close();
                $jacocoInit[14] = true;
            } catch (Exception e) {
                $jacocoInit[15] = true;
                e.printStackTrace();
                $jacocoInit[16] = true;
                return null;
            }
            $jacocoInit[17] = true;
            return "";
        }

        /**
         * Runs on the UI thread after the copy. It dismisses the dialog, reports a failed copy, or
         * else logs a Flurry event, builds the database row and inserts it. Every path ends by
         * finishing the activity.
         */
        protected void onPostExecute(String string) {
            boolean[] $jacocoInit = $jacocoInit();
            if (V1GAImport.this.dialog == null) {
                $jacocoInit[18] = true;
            } else if (!V1GAImport.this.dialog.isShowing()) {
                $jacocoInit[19] = true;
            } else {
                $jacocoInit[20] = true;
                V1GAImport.this.dialog.dismiss();
                $jacocoInit[21] = true;
            }
            if (string == null) {
                Toast.makeText(V1GAImport.this.getApplicationContext(), V1GAImport.this.getString(R.string.Import5), 0).show();
                V1GAImport.this.finish();
                return;
            }
            // The Flurry "type" value "7" matches the SwingType stored in the row below.
            HashMap<String, String> flurryParams = new HashMap<>();
            $jacocoInit[22] = true;
            flurryParams.put("FromActivity", "V1GAImport");
            $jacocoInit[23] = true;
            flurryParams.put("FileName", V1GAImport.this.Display_Name);
            $jacocoInit[24] = true;
            flurryParams.put("type", "7");
            $jacocoInit[25] = true;
            FlurryAgent.onEvent("Importing Video", flurryParams);
            $jacocoInit[26] = true;
            // Keeps the first two letters of the current language so a Configuration with that
            // locale can be built after the English lookup.
            String oldLocale = Locale.getDefault().getLanguage().substring(0, 2).toLowerCase();
            $jacocoInit[27] = true;
            // Find the position of the "Imported" label in the English label list
            Configuration englishConf = V1GAImport.this.getResources().getConfiguration();
            $jacocoInit[28] = true;
            englishConf.locale = new Locale("en");
            $jacocoInit[29] = true;
            DisplayMetrics metricsEnglish = new DisplayMetrics();
            $jacocoInit[30] = true;
            V1GAImport.this.getWindowManager().getDefaultDisplay().getMetrics(metricsEnglish);
            $jacocoInit[31] = true;
            // A Resources object built for English reads R.array.labels, so the search below
            // matches the English word whatever the device language. pos is the 1-based index of
            // "Imported", e.g. index 2 gives pos 3, and it stays 0 if the label is absent.
            Resources resEnglish = new Resources(V1GAImport.this.getAssets(), metricsEnglish, englishConf);
            $jacocoInit[32] = true;
            String[] srchArray = resEnglish.getStringArray(R.array.labels);
            $jacocoInit[33] = true;
            int pos = 0;
            int cnt = 0;
            while (true) {
                if (cnt > srchArray.length - 1) {
                    $jacocoInit[34] = true;
                    break;
                }
                $jacocoInit[35] = true;
                if (srchArray[cnt].equals("Imported")) {
                    pos = cnt + 1;
                    $jacocoInit[36] = true;
                    break;
                }
                cnt++;
                $jacocoInit[37] = true;
            }
            // Restore the previous locale
            Configuration conf = V1GAImport.this.getResources().getConfiguration();
            $jacocoInit[38] = true;
            conf.locale = new Locale(oldLocale);
            $jacocoInit[39] = true;
            DisplayMetrics metrics = new DisplayMetrics();
            $jacocoInit[40] = true;
            V1GAImport.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            $jacocoInit[41] = true;
            new Resources(V1GAImport.this.getAssets(), metrics, conf);
            try {
                $jacocoInit[42] = true;
                Date date = new Date();
                $jacocoInit[43] = true;
                ContentValues uriValue = new ContentValues();
                $jacocoInit[44] = true;
                // SwingID is Display_Name without its four-character extension, e.g.
                // "1234567890123.3gp" becomes "1234567890123", the same stem used for the
                // thumbnail.
                uriValue.put("SwingID", V1GAImport.this.Display_Name.substring(0, V1GAImport.this.Display_Name.length() - 4));
                $jacocoInit[45] = true;
                uriValue.put("Path", V1GAImport.this.Display_Name);
                $jacocoInit[46] = true;
                uriValue.put("Description", V1GAImport.this.getString(R.string.imported_video));
                $jacocoInit[47] = true;
                uriValue.put("StatusID", "0");
                $jacocoInit[48] = true;
                uriValue.put("InstructorName", "1");
                $jacocoInit[49] = true;
                // Stores the import time in whole seconds, e.g. 1234567890123 ms becomes
                // 1234567890.
                uriValue.put("Date", Long.valueOf(TimeUnit.SECONDS.convert(date.getTime(), TimeUnit.MILLISECONDS)));
                $jacocoInit[50] = true;
                // Pro builds take the academy id from the "V1Pro_AcademyID" preference, falling
                // back to default_academy. Other builds always use default_academy.
                if (Utils.isProApp(V1GAImport.this)) {
                    $jacocoInit[51] = true;
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(V1GAImport.this);
                    $jacocoInit[52] = true;
                    uriValue.put("AcademyID", settings.getString("V1Pro_AcademyID", V1GAImport.this.getString(R.string.default_academy)));
                    $jacocoInit[53] = true;
                } else {
                    uriValue.put("AcademyID", V1GAImport.this.getString(R.string.default_academy));
                    $jacocoInit[54] = true;
                }
                StringBuilder sb = new StringBuilder();
                sb.append(StorageManager.getImageDirectory());
                sb.append(V1GAImport.this.Display_Name.substring(0, V1GAImport.this.Display_Name.length() - 4));
                sb.append(".jpg");
                uriValue.put("Thumb", sb.toString());
                $jacocoInit[55] = true;
                uriValue.put("DeleteFlag", Boolean.valueOf(false));
                $jacocoInit[56] = true;
                uriValue.put("Organize", Integer.valueOf(pos));
                $jacocoInit[57] = true;
                uriValue.put("SwingType", Integer.valueOf(7));
                $jacocoInit[58] = true;
                uriValue.put("AccountID", "0");
                $jacocoInit[59] = true;
                uriValue.put("AccountID_ISA", "0");
                $jacocoInit[60] = true;
                uriValue.put("Downloaded_Flag", 1);
                $jacocoInit[61] = true;
                MediaMetadataRetriever m = new MediaMetadataRetriever();
                $jacocoInit[62] = true;
                // Reads metadata from the copied file, not the source. Key 24 is
                // METADATA_KEY_VIDEO_ROTATION, available from API 17. Only "90" maps to
                // Orientation 1; any other rotation, or an older device, stores 0.
                m.setDataSource(StorageManager.getMovieDirectory() + V1GAImport.this.Display_Name);
                if (Build.VERSION.SDK_INT >= 17) {
                    $jacocoInit[63] = true;
                    String rotation = m.extractMetadata(24);
                    $jacocoInit[64] = true;
                    if ("90".equals(rotation)) {
                        $jacocoInit[65] = true;
                        uriValue.put("Orientation", 1);
                        $jacocoInit[66] = true;
                    } else {
                        uriValue.put("Orientation", 0);
                        $jacocoInit[67] = true;
                    }
                    $jacocoInit[68] = true;
                } else {
                    uriValue.put("Orientation", 0);
                    $jacocoInit[69] = true;
                }
                uriValue.put("StoreID", Integer.valueOf(0));
                $jacocoInit[70] = true;
                // The insert goes to the app's own provider, whose authority is the package name
                // plus ".library.db". Success shows Import1 and closes the activity.
                V1GAImport.this.getContentResolver().insert(Uri.parse("content://" + V1GAImport.this.getPackageName() + ".library.db/create_video"), uriValue);
                $jacocoInit[71] = true;
                Toast.makeText(V1GAImport.this.getApplicationContext(), V1GAImport.this.getString(R.string.Import1), 0).show();
                $jacocoInit[72] = true;
                V1GAImport.this.finish();
                $jacocoInit[73] = true;
            } catch (Exception e) {
                $jacocoInit[74] = true;
                e.printStackTrace();
                $jacocoInit[75] = true;
                Toast.makeText(V1GAImport.this.getApplicationContext(), V1GAImport.this.getString(R.string.Import5), 0).show();
                $jacocoInit[76] = true;
                V1GAImport.this.finish();
                $jacocoInit[77] = true;
            }
            $jacocoInit[78] = true;
        }

        /**
         * Lazily obtains and caches this task's 82-slot probe array in the outer class field.
         * Later calls return the cached array.
         */
        private boolean[] $jacocoInit() {
            boolean[] $jacocoData = finishImportJacocoData;
            if ($jacocoData != null) {
                return $jacocoData;
            }
            boolean[] $jacocoData2 = Offline.getProbes(-9033959547797992162L, "com/v1/v1golf2/library/V1GAImport$FinishImport", 82);
            finishImportJacocoData = $jacocoData2;
            return $jacocoData2;
        }
    }

    /**
     * Dismissing a dialog that is still showing before the activity is destroyed avoids leaking
     * its window when the activity closes during a copy. System.gc() is only a request to the
     * runtime.
     */
    protected void onDestroy() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this.dialog == null) {
            $jacocoInit[243] = true;
        } else if (!this.dialog.isShowing()) {
            $jacocoInit[244] = true;
        } else {
            $jacocoInit[245] = true;
            this.dialog.dismiss();
            $jacocoInit[246] = true;
        }
        System.gc();
        $jacocoInit[247] = true;
        super.onDestroy();
        $jacocoInit[248] = true;
    }

    public void onStart() {
        boolean[] $jacocoInit = $jacocoInit();
        super.onStart();
        $jacocoInit[249] = true;
        // Opens the Flurry session for this screen using the flurry_id string. onStop closes it,
        // so the two calls stay paired across the visible lifetime.
        FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
        $jacocoInit[250] = true;
    }

    public void onStop() {
        boolean[] $jacocoInit = $jacocoInit();
        super.onStop();
        $jacocoInit[251] = true;
        FlurryAgent.onEndSession(this);
        $jacocoInit[252] = true;
    }

    /**
     * Lazily obtains the outer class's 255-slot probe array and caches it in $jacocoData. Every
     * method fetches it first and then marks branch indices.
     */
    private static boolean[] $jacocoInit() {
        boolean[] $jacocoData = V1GAImport.$jacocoData;
        if ($jacocoData != null) {
            return $jacocoData;
        }
        boolean[] $jacocoData2 = Offline.getProbes(1399217212875686152L, "com/v1/v1golf2/library/V1GAImport", 255);
        V1GAImport.$jacocoData = $jacocoData2;
        return $jacocoData2;
    }
}
