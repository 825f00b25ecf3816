package com.v1.v1golf2.library;

import android.app.Application;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.facebook.Request;
import com.facebook.Session;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.v1.v1golf2.library.API.AAMService;
import com.v1.v1golf2.library.API.ProAppCheckService;
import com.v1.v1golf2.library.API.V1PlusCheck;
import com.v1.v1golf2.library.API.V1PlusCheckService;
import com.v1.v1golf2.library.LegacyAPI.LegacyAPIService;
import com.v1.v1golf2.library.LegacyAPI.LegacyV1PlusCheckService;
import com.v1.v1golf2.library.models.User;
import com.v1.v1golf2.library.tasks.ProAppCheck;
import com.v1.v1golf2.library.tasks.SelectLibraryTask;
import com.v1.v1golf2.library.tasks.SelectLibraryTaskV1GP;
import com.v1.v1golf2.library.tasks.V1GolfPlus;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The application: app-wide preferences, storage directories, the logged-in user,
 * the licence checks and the store catalogue.
 */
public class V1GolfLib extends Application {

	public static final boolean DEBUG_PRIME = false;

	public SharedPreferences app_preferences;
	public SharedPreferences.Editor editor;
	/* Play product ids of the store items */
	public ArrayList<String> googlePlayIDs = new ArrayList<String>();

	private User currentUser;

	/* the Sony camera chosen on the connect screen, and the remote API the capture screen talks to it through */
	private ServerDevice targetServerDevice;
	private SimpleRemoteApi remoteApi;

	@Override
	public void onCreate() {
		super.onCreate();
		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = app_preferences.edit();
		Intercom.initialize(this, "android_sdk-0000000000000000000000000000000000000000", "a0a0a0a0");
		AAMService.globalApplication = this;
		// the image loader that the lists and the feed show thumbnails with
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this));
		if (!getCurrentUser().getAccessToken().equals(""))
			AAMService.setActiveUser(getCurrentUser());
		// the directory names that screens read without a context
		StorageManager.getMovieDirectory(this);
		StorageManager.getImageDirectory(this);
		StorageManager.getDrawingDirectory(this);
		StorageManager.getGenericDirectory(this);
	}

	/* the messenger knows the logged-in user by the account id and e-mail address */
	public void registerIntercomUser() {
		Intercom.client().registerIdentifiedUser(Registration.create()
				.withUserId(app_preferences.getString("LoggedInUser_ISA", "0"))
				.withEmail(app_preferences.getString("emailAddress", "")));
	}

	/* 0 = Google Play, 1 = Amazon, 2 = Barnes & Noble (Nook) */
	public int getNonMarketCode() {
		if (Build.MANUFACTURER.equals("Amazon"))
			return 1;
		if (Build.MANUFACTURER.equalsIgnoreCase("BarnesAndNoble"))
			return 2;
		return 0;
	}

	public static boolean isKindleFire() {
		return Build.MANUFACTURER.equals("Amazon")
				&& (Build.MODEL.equals("Kindle Fire") || Build.MODEL.startsWith("KF"));
	}

	/* storage */

	public boolean getStorageMountedFlag() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/* true when the primary shared storage is built in, so it is there even when not reported mounted */
	public Boolean getNonRemovableFlag() {
		return !Environment.isExternalStorageRemovable();
	}

	/* 0 = the primary storage is a removable card; 1 = built-in storage and a card; 2 = built-in storage only */
	public int getHasInternalCode() {
		if (!getNonRemovableFlag())
			return 0;
		return getSdCardRoot() != null ? 1 : 2;
	}

	/* root of the removable card, else of the primary storage */
	public String getExternalDirectory() {
		String card = getSdCardRoot();
		return card != null ? card : Environment.getExternalStorageDirectory().getPath();
	}

	/* root under which v1golf/Android/data/<package>/files/ is kept */
	public String getStorageDirectoryLegacy() {
		if (getHasInternalCode() == 1 && !app_preferences.getBoolean("UseInternal", false))
			return getSdCardRoot();
		return Environment.getExternalStorageDirectory().getPath();
	}

	public String getStorageDirectory() {
		return filesDirectory(getStorageDirectoryLegacy());
	}

	/* the files directory on the other storage, where the data was before a switch */
	public String getOldDirectory() {
		String current = getStorageDirectoryLegacy();
		String primary = Environment.getExternalStorageDirectory().getPath();
		return filesDirectory(current.equals(primary) ? getExternalDirectory() : primary);
	}

	private String filesDirectory(String root) {
		return root + "/v1golf/Android/data/" + getPackageName() + "/files/";
	}

	private String getSdCardRoot() {
		File[] dirs = getExternalFilesDirs(null);
		for (int i = 1; i < dirs.length; i++) {
			if (dirs[i] != null && Environment.isExternalStorageRemovable(dirs[i])) {
				String path = dirs[i].getPath();
				int index = path.indexOf("/Android/data/");
				return index > 0 ? path.substring(0, index) : path;
			}
		}
		return null;
	}

	/* copies the database to the generic directory, where SyncData imports it from */
	public void backupDatabase() {
		if (!getStorageMountedFlag())
			return;
		File db = getDatabasePath("v1android");
		if (!db.exists())
			return;
		try {
			// the rows still in the write-ahead log go into the database file first
			DatabaseUtils.longForQuery(V1GolfDbContentProvider.mDbHelper.getWritableDatabase(), "PRAGMA wal_checkpoint(TRUNCATE)", null);
			new File(StorageManager.getGenericDirectory(this)).mkdirs();
			FileUtils.copyFile(new FileInputStream(db), new FileOutputStream(StorageManager.getProperFilePath("v1android")));
		} catch (Exception e) {
			Log.e("V1", "database backup failed", e);
		}
	}

	public boolean checkPlayServices() {
		return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
	}

	/* account */

	public User getCurrentUser() {
		if (currentUser == null)
			currentUser = User.loadFromSharedPreferences(app_preferences);
		return currentUser;
	}

	public void setCurrentUser(User user) {
		setCurrentUser(user, true);
	}

	/* save: also keep the user in the preferences */
	public void setCurrentUser(User user, boolean save) {
		currentUser = user;
		// the JSON API services sign their calls as this user and refresh its token through the application
		AAMService.setActiveUser(user);
		AAMService.globalApplication = this;
		if (save)
			user.saveToSharedPreferences(app_preferences);
	}

	public void clearCurrentUser() {
		currentUser = null;
		AAMService.setActiveUser(null);
	}

	/* checks: String[]{Authorized, LockFlag, NotifyFlag} as "True"/"False" */
	public String[] runProAppCheck(String academyId, String instructorId) {
		try {
			ProAppCheckService service = BuildConfig.useJsonApi ? new com.v1.v1golf2.library.API.ProAppCheck()
					: new com.v1.v1golf2.library.LegacyAPI.ProAppCheck();
			return new ProAppCheck(service)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, academyId, instructorId).get();
		} catch (Exception e) {
			return null;
		}
	}

	public Boolean runV1GolfPlusCheck(String accountId, String type, String token, String sku) {
		try {
			V1PlusCheckService service = BuildConfig.useJsonApi ? new V1PlusCheck() : new LegacyV1PlusCheckService();
			return new V1GolfPlus(service, accountId, type, token, sku)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
		} catch (Exception e) {
			return false;
		}
	}

	/* the models and drills library of the logged-in account (and V1 Golf Plus models in the golf app) */
	public void buildLibrary() {
		new SelectLibraryTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		if (getPackageName().equals("com.v1.v1golf2"))
			new SelectLibraryTaskV1GP(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/* store: reads the catalogue, keeps the Play product ids, rewrites the store table when it changed */
	public void buildStore(boolean force) {
		try {
			String xml = new LegacyAPIService().get("/android/xml_store.asp?Package=" + getPackageName()
					+ "&PurchaseAccount=" + app_preferences.getString("LoggedInUser_ISA", "0"));
			ArrayList<ContentValues> items = parseStore(xml);
			googlePlayIDs.clear();
			for (ContentValues item : items) {
				String productId = item.getAsString("AndroidProductID");
				if (productId != null && !productId.equals(""))
					googlePlayIDs.add(productId);
			}
			if (!force && xml.hashCode() == app_preferences.getInt("storeHash", 0))
				return;
			String base = "content://" + getPackageName() + ".library.db/";
			getContentResolver().delete(Uri.parse(base + "delete_all_store"), null, null);
			for (ContentValues item : items)
				getContentResolver().insert(Uri.parse(base + "create_store"), item);
			editor.putInt("storeHash", xml.hashCode());
			editor.putBoolean("storeChanged", true);
			editor.commit();
		} catch (Exception e) {
			Log.e("V1", "store build failed", e);
		}
	}

	private ArrayList<ContentValues> parseStore(String xml) throws Exception {
		ArrayList<ContentValues> items = new ArrayList<ContentValues>();
		XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
		xpp.setInput(new StringReader(xml));
		ContentValues item = null;
		String tag = "";
		for (int event = xpp.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xpp.next()) {
			if (event == XmlPullParser.START_TAG) {
				tag = xpp.getName();
				if (tag.equals("StoreRecord"))
					item = new ContentValues();
			} else if (event == XmlPullParser.TEXT && item != null && !tag.equals("StoreRecord") && !tag.equals("")) {
				item.put(tag, xpp.getText());
			} else if (event == XmlPullParser.END_TAG) {
				if (xpp.getName().equals("StoreRecord")) {
					item.put("AccountID_ISA", app_preferences.getString("LoggedInUser_ISA", "0"));
					if (!item.containsKey("PurchasedFlag"))
						item.put("PurchasedFlag", 0);
					items.add(item);
					item = null;
				}
				tag = "";
			}
		}
		return items;
	}

	/* Sony camera */

	public ServerDevice getTargetServerDevice() {
		return targetServerDevice;
	}

	public void setTargetServerDevice(ServerDevice device) {
		targetServerDevice = device;
	}

	public void setRemoteApi(SimpleRemoteApi api) {
		remoteApi = api;
	}

	/* Facebook */

	public boolean isFacebookLoggedIn() {
		Session session = Session.getActiveSession();
		return session != null && session.isOpened();
	}

	public boolean checkFacebookPublish() {
		return isFacebookLoggedIn() && Session.getActiveSession().getPermissions().contains("publish_actions");
	}

	public void postVideoToFacebook(String path, String description) {
		try {
			Request request = Request.newUploadVideoRequest(Session.getActiveSession(), new File(path), null);
			request.getParameters().putString("description", description);
			request.executeAsync();
		} catch (FileNotFoundException e) {
			Log.e("V1", "no video to post: " + path);
		}
	}
}
