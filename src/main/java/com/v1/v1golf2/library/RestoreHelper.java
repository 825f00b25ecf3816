package com.v1.v1golf2.library;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import com.v1.v1golf2.library.dao.AppDatabaseFactory;
import com.v1.v1golf2.library.dao.LockerItem;
import com.v1.v1golf2.library.dao.LockerItemDao;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class, working with BackupHelper, allows users to restore media from a previous backup.
 * Backup images, videos, drawings and generic files are copied to the application media directories,
 * and the JSONs are restored to the database.
 */
public class RestoreHelper {

    /**
     * Request code passed to startActivityForResult; onResultReceived ignores any result that does
     * not carry it.
     */
    static int RESTORE_REQUEST_CODE = 34298;

    /**
     * Presents a directory picker for the user to choose which folder to restore from.
     *
     * @param activity The calling activity, needed for Android starting an intent.
     */
    static Intent createChooserIntent(final Activity activity) {
        Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        // The picker opens here, and the chosen tree comes back through the activity result, which
        // is handed to onResultReceived.
        activity.startActivityForResult(i, RESTORE_REQUEST_CODE);
        return i;
    }

    /**
     * A user has selected a directory for the backup, restore any files in this directory to the appropriate locations.
     *
     * @param context    The calling context.
     * @param requestCode      The activity result code used for intents.
     * @param resultData The result data received by this intent.
     */
    static void onResultReceived(final Context context, int requestCode, Intent resultData){
        // Only process restore requests
        if(requestCode != RESTORE_REQUEST_CODE)
            return;
        // A result with no URI yields null, and then nothing is restored.
        DocumentFile restoreDirectory = getFile(context, resultData.getData());
        if(restoreDirectory == null)
            return;
        Log.d("V1 BackupHelper", "User requested that we restore files from " + restoreDirectory.getName() + ". Does file exist? " + restoreDirectory.exists() + ". Is this a directory? " + restoreDirectory.isDirectory());
        // Restore the files in a separate thread
        Thread hl = new Thread(() -> restoreFiles(context, restoreDirectory));
        hl.setName("RestoreThread");
        hl.start();
    }

    /**
     * Given a file URI, return a file object.
     */
    private static DocumentFile getFile(Context context, Uri fileUri){
        if(fileUri == null)
            return null;
        return DocumentFile.fromTreeUri(context, fileUri);
    }

    /**
     * Restores JSONs to the database and backup files to the app directories. If the directory does not match the
     * structure that BackupHelper created, this method returns without restoring anything.
     *
     * @param context A calling context
     * @param restoreDirectory The directory to restore files from.
     */
    public static void restoreFiles(final Context context, final DocumentFile restoreDirectory) {
        // Only the four media folders are required. The JSONs folder may be absent, and
        // restoreJSON handles that.
        if(!validateDirectory(restoreDirectory)) {
            // TODO: Log this error and alert the user.
            return;
        }
        // validateDirectory has confirmed that a child with each of these four names exists, so
        // these findFile calls return non-null folders.
        restoreFolder(context, restoreDirectory.findFile("Movies"), StorageManager.getMovieDirectory());
        restoreFolder(context, restoreDirectory.findFile("Pictures"), StorageManager.getImageDirectory());
        restoreFolder(context, restoreDirectory.findFile("Documents"), StorageManager.getDrawingDirectory());
        restoreFolder(context, restoreDirectory.findFile("Generic"), StorageManager.getGenericDirectory());
        // Insert the JSONs after the files.
        restoreJSON(context, restoreDirectory.findFile("JSONs"));

        Log.d("V1 Golf", "Done Restoring!");
    }

    private static void appendDatabase(final String toRestore, final String databaseName) {

    }

    /**
     * Reads JSON files from the JSON folder and saves them as locker items in the database.
     *
     * @param context A calling context
     * @param jsonFiles The folder of JSON files to restore.
     */
    private static void restoreJSON(final Context context, final DocumentFile jsonFiles) {
        // The DAO is obtained before the null check, so the database is opened even when there is
        // no JSONs folder.
        LockerItemDao lockerdb = AppDatabaseFactory.getDatabase().lockerItemDao();
        ContentResolver resolver = context.getContentResolver();
        if(jsonFiles == null)
            return;
        // Each file is handled alone. A read or parse failure is logged, that file is skipped and
        // the rest are still saved.
        for(DocumentFile jsonFile : jsonFiles.listFiles()){
            try {
                JSONObject j = readJSON(resolver, jsonFile);
                LockerItem l = LockerItem.fromJSON(j);
                lockerdb.save(l);
            } catch (IOException e) {
                e.printStackTrace();
                Log.wtf("V1 Golf", "Failed to read file. " + e.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
                Log.wtf("V1 Golf", "Failed to parse json. " + e.getMessage());
            }
        }
    }

    private static JSONObject readJSON(final ContentResolver resolver, final DocumentFile toRead) throws IOException, JSONException {
        InputStream inputStream = resolver.openInputStream(toRead.getUri());
        // InputStreamReader without a charset decodes with the platform default.
        BufferedReader bReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder result = new StringBuilder();
        String line = bReader.readLine();
        while (line != null){
            // Line breaks are put back as "\n". JSON treats them as whitespace, so parsing is
            // unaffected.
            result.append(line).append("\n");
            line = bReader.readLine();
        }
        bReader.close();
        return new JSONObject(result.toString());
    }

    /**
     * Determines if the given directory is in the format that BackupHelper created.
     *
     * @param directory The directory to check.
     * @return true if the input directory matches that in BackupHelper and false otherwise.
     */
    private static boolean validateDirectory(final DocumentFile directory){
        if(directory == null) {
            return false;
        }
        // Extra children such as "JSONs" are allowed. Each match removes one name, so the check
        // passes only when all four names were seen.
        ArrayList<String> folderNames = new ArrayList<>(Arrays.asList("Movies", "Pictures", "Documents", "Generic"));
        for(DocumentFile folder : directory.listFiles()){
            folderNames.remove(folder.getName());
        }
        return folderNames.isEmpty();
    }

    /**
     * Copies the files of a backup folder into the given destination directory, creating it if needed.
     *
     * @param context A calling context.
     * @param directory The backup folder to copy from.
     * @param destination The path of the directory to copy into.
     */
    public static void restoreFolder(final Context context, final DocumentFile directory, final String destination) {
        File movieDestination = new File(destination);
        // mkdirs also creates any missing parents. Its result is not checked, and a failure shows
        // up later as per-file IOExceptions.
        if(!movieDestination.exists()){
            movieDestination.mkdirs();
        }
        copyFiles(context, directory, movieDestination);
    }

    /**
     * Copies all files in the document folder to the target file folder.
     *
     * @param context A calling context.
     * @param documentFolder A DocumentFile folder and content that needs to be copied.
     * @param targetFile A folder to copy files into.
     */
    static void copyFiles(final Context context, final DocumentFile documentFolder, final File targetFile){
        ContentResolver resolver = context.getContentResolver();

        for (DocumentFile file : documentFolder.listFiles()) {
            try(InputStream inputStream = resolver.openInputStream(file.getUri())) {
                // Each copy keeps the name of its source document. An existing file of that name
                // is truncated and overwritten.
                File outputFile = new File(targetFile, file.getName());
                // Skips any name that resolves outside the target, for example "../x", instead of
                // writing there.
                if(!isInsideDirectory(targetFile, outputFile))
                    continue;
                if(!outputFile.exists())
                    outputFile.createNewFile();
                try(OutputStream outputStream = new FileOutputStream(outputFile)) {
                    int bufferSize = 1024;
                    byte[] buffer = new byte[bufferSize];
                    int len = 0;
                    // read returns -1 at end of stream. It cannot return 0 here because the buffer
                    // is not empty.
                    while ((len = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, len);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Determines if the given file resolves to a location directly or indirectly within the given directory.
     */
    private static boolean isInsideDirectory(final File directory, final File file) throws IOException {
        // Canonical paths resolve "..", "." and symbolic links before the prefix test.
        String directoryPath = directory.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The trailing separator stops "/data/Movies2/a" from matching "/data/Movies". The
        // directory itself does not count as inside it.
        String prefix = directoryPath.endsWith(File.separator) ? directoryPath : directoryPath + File.separator;
        return filePath.startsWith(prefix);
    }
}
