/*
 * Backs up the app's media and locker metadata to a folder the user picks with the system
 * document-tree picker. createChooserIntent opens the picker under BACKUP_REQUEST_CODE. The caller
 * then passes the activity result to onResultReceived, which wraps the picked tree URI in a
 * DocumentFile and starts a background thread running backupFiles. backupFiles creates a "V1 golf"
 * folder and five subfolders. It writes one JSON per movie file that has a locker record, then
 * copies the movie, image, drawing and generic directories file by file through the
 * ContentResolver.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.documentfile.provider.DocumentFile;

import com.v1.v1golf2.library.dao.AppDatabaseFactory;
import com.v1.v1golf2.library.dao.LockerItem;
import com.v1.v1golf2.library.dao.LockerItemDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class BackupHelper {

	/**
	 * Request code that links the picker launch to its result; onResultReceived ignores results
	 * with any other code.
	 */
	static int BACKUP_REQUEST_CODE = 21861;

	public BackupHelper() {
	}

	/**
	 * The picker is started here, so the chosen folder comes back through the activity's
	 * onActivityResult and not through the returned intent.
	 */
	static Intent createChooserIntent(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
		activity.startActivityForResult(intent, BACKUP_REQUEST_CODE);
		return intent;
	}

	static void onResultReceived(final Context context, int requestCode, Intent resultData) {
		if (requestCode == BACKUP_REQUEST_CODE) {
			// A result with no data URI gives a null folder, and then nothing is backed up.
			final DocumentFile file = getFile(context, resultData.getData());
			if (file != null) {
				Log.d("V1 BackupHelper",
						"User requested that we store files in " + file.getName() + ". Does file exist? " + file.exists() + ". Is this a directory? " +
								file.isDirectory());
				// Backup runs off the calling thread because it reads and writes every file in
				// several directories.
				Thread backupThread = new Thread(() -> backupFiles(context, file));
				backupThread.setName("BackupThread");
				backupThread.start();
			}
		}
	}

	/**
	 * Returns null when no URI came back; otherwise wraps the picked tree URI.
	 */
	private static DocumentFile getFile(Context context, Uri folderUri) {
		if (folderUri == null) {
			return null;
		}

		DocumentFile folder = DocumentFile.fromTreeUri(context, folderUri);
		return folder;
	}

	/**
	 * The JSONs folder is built from the movie directory's file names, so each movie gets a JSON
	 * only if a locker record matches it.
	 */
	static void backupFiles(Context context, DocumentFile directory) {
		DocumentFile backupFolder = directory.createDirectory("V1 golf");
		DocumentFile jsonFolder = backupFolder.createDirectory("JSONs");
		createJSON(context, new File(StorageManager.getMovieDirectory()), jsonFolder);
		DocumentFile moviesFolder = backupFolder.createDirectory("Movies");
		copyFiles(context, new File(StorageManager.getMovieDirectory()), moviesFolder);
		DocumentFile picturesFolder = backupFolder.createDirectory("Pictures");
		copyFiles(context, new File(StorageManager.getImageDirectory()), picturesFolder);
		DocumentFile documentsFolder = backupFolder.createDirectory("Documents");
		copyFiles(context, new File(StorageManager.getDrawingDirectory()), documentsFolder);
		DocumentFile genericFolder = backupFolder.createDirectory("Generic");
		copyFiles(context, new File(StorageManager.getGenericDirectory()), genericFolder);
		Log.d("V1 Golf", "Done backing up!");
	}

	/**
	 * For each file in src, looks up the locker record by the name without its extension and
	 * writes it as <name>.json. Files with no record are skipped. A read or write failure is
	 * logged, and the loop moves on to the next file.
	 */
	private static void createJSON(Context context, File src, DocumentFile dest) {
		ContentResolver contentResolver = context.getContentResolver();
		for (File child : src.listFiles()) {
			try {
				JSONObject json = getLockerJSON(StorageManager.stripExtension(child));
				if (json == null) {
					continue;
				}
				DocumentFile jsonFile = dest.createFile("application/json", StorageManager.stripExtension(child) + ".json");
				PrintWriter outputWriter = new PrintWriter(contentResolver.openOutputStream(jsonFile.getUri()));
				outputWriter.print(json.toString());
				outputWriter.close();
			} catch (JSONException e) {
				e.printStackTrace();
				Log.wtf("V1 Golf", "JSON object failed to read. " + e.getMessage());
			} catch (IOException e) {
				e.printStackTrace();
				Log.wtf("V1 Golf", "JSON object failed to write. " + e.getMessage());
			}
		}
	}

	private static JSONObject getLockerJSON(String path) throws JSONException {
		LockerItemDao lockerDao = AppDatabaseFactory.getDatabase().lockerItemDao();
		// The file name is wrapped in % wildcards, so the query matches any stored path that
		// contains the name anywhere.
		LockerItem item = lockerDao.loadLikePath("%" + StorageManager.getFileName(path) + "%");
		JSONObject json = item == null ? null : item.toJSON();
		return json;
	}

	static void copyFiles(Context context, File sourceDirectory, DocumentFile targetDirectory) {
		ContentResolver contentResolver = context.getContentResolver();
		// Each entry gets one destination file with the same name and a type from getMimeType;
		// subdirectories are not walked.
		for (File child : sourceDirectory.listFiles()) {
			DocumentFile destChild = targetDirectory.createFile(getMimeType(child), child.getName());
			copyFile(child, destChild, contentResolver);
		}
	}

	/**
	 * Copies in 1 KB chunks. Try-with-resources closes both streams, and an IOException is only
	 * printed.
	 */
	private static void copyFile(File sourceFile, DocumentFile destFile, ContentResolver contentResolver) {
		try (InputStream inputStream = new FileInputStream(sourceFile);
			 OutputStream fileOutputStream = contentResolver.openOutputStream(destFile.getUri())) {
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, and the loop also stops on 0.
			while ((length = inputStream.read(buffer)) > 0) {
				fileOutputStream.write(buffer, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the name has no extension or MimeTypeMap does not know the extension.
	 */
	private static String getMimeType(File file) {
		String type = null;
		String extension = StorageManager.getExtension(file.getName());
		if (extension != null) {
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		}
		return type;
	}
}
