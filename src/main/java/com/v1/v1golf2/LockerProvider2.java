/*
 * A read-only content provider that feeds a live folder from the local "locker" table. query reads
 * account ids from default preferences and returns a fixed two-row message cursor when both are
 * "0" or when loading throws. Otherwise loadNewData builds a four-column MatrixCursor, which is
 * wrapped in MyCursor so a requery reloads it. Insert, update and delete change nothing.
 */
package com.v1.v1golf2;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;

import java.util.concurrent.TimeUnit;

public class LockerProvider2 extends ContentProvider{
	
	private static final String[] CURSOR_COLUMNS = { "_id", "name", "description", "intent" };
	private static final String[] CURSOR_ERROR_COLUMNS = { "_id", "name", "description" };
	private static final Object[] ERROR_MESSAGE_ROW = { -2, "No videos found", "Log into your V1 account" };
	private static final Object[] ERROR_MESSAGE_ROW2 = { -1, "Edit Settings", "You may also need to enable Live Folders in Settings" };
	/**
	 * loadNewData reads columns by index, so this order matters: 0 _id, 1 SwingID, 2 Description,
	 * 3 Date, 6 AcademyID, 7 StatusID.
	 */
	private static final String[] LOCKER_COLUMN_NAMES = { "_id", "SwingID", "Description", "Date", "AccountID", "AccountID_ISA", "AcademyID", "StatusID" };
	private static final String AUTHORITY = "com.v1.v1golf2.locker";
    private static final int LIVE_FOLDER_LOCKER = 4;
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Static and filled once in the static block, so every query returns the same message cursor.
     */
    private static MatrixCursor sErrorCursor = new MatrixCursor(CURSOR_ERROR_COLUMNS);
    SharedPreferences app_preferences;
	SharedPreferences.Editor editor;
	String Login_String = "";
	String Login_String2 = "";
	/**
	 * Static but only assigned in onCreate, so the static loadNewData depends on the provider
	 * having been created.
	 */
	private static V1GolfDbAdapter mDbHelper;
    
    static {
        URI_MATCHER.addURI(AUTHORITY, "locker", LIVE_FOLDER_LOCKER);
        sErrorCursor.addRow(ERROR_MESSAGE_ROW);
        sErrorCursor.addRow(ERROR_MESSAGE_ROW2);
    }

	
	
    @Override
    public boolean onCreate() {
        mDbHelper = new V1GolfDbAdapter(getContext());
    	
        return true;
    }
    
    public static MatrixCursor loadNewData(ContentProvider cp, String AccountID, String AccountID_ISA) {

    	    			
		MatrixCursor mc = new MatrixCursor(CURSOR_COLUMNS);
		
		Cursor allContacts = null;
 
		try {
			// Setup the database
			SQLiteDatabase db = mDbHelper.open2();
			
			allContacts = db.query(true, "locker", LOCKER_COLUMN_NAMES,
					"AccountID=? and AccountID_ISA=? and SwingType=9", new String[] { AccountID, AccountID_ISA },
					null, null, "Date desc", null);

			while (allContacts.moveToNext()) {
				String status="";
				// StatusID values 0–3 map to labels; any other value leaves the status empty.
				switch (allContacts.getInt(7))
				{
					case 0 : 
						status = "New";
						break;
					case 1 : 
						status = "Assigned";
						break;
					case 2 : 
						status = "Accepted";
						break;
					case 3 : 
						status = "Analyzed";
						break;
				}
				// Date is stored as text seconds; 14400 is added before converting to
				// milliseconds. For example, "1000" gives 15400 seconds, which is 15,400,000 ms.
				// Non-numeric text throws, and query turns that into the message cursor.
				Object[] rowObject = {allContacts.getInt(0),
						allContacts.getString(2),
						allContacts.getString(6)+" - "+DateFormat.format("MM/dd/yyy hh:mm:ss a",(TimeUnit.MILLISECONDS.convert(Integer.parseInt(allContacts.getString(3))+14400,TimeUnit.SECONDS)))+" - "+status,						
						Uri.parse("v1golf2://"+allContacts.getString(1))
						};
				mc.addRow(rowObject);
			}

		} finally {
			allContacts.close();
		}

        return mc;
    }

	@Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

		Cursor cursor = null;
		
		app_preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		Login_String = app_preferences.getString("LiveFolderUser", "0");
		Login_String2 = app_preferences.getString("LiveFolderUser_ISA", "0");

		String current_id = Login_String;
		String current_id_ISA = Login_String2;
		Log.d("V1","V1GA: "+current_id);
		Log.d("V1","ISA: "+current_id_ISA);
		// Only when both ids are "0" does the query skip the database.
		if (current_id.equals("0") && current_id_ISA.equals("0")) {
			return sErrorCursor;
		} else {
			try {

				MatrixCursor mc = loadNewData(this, current_id,current_id_ISA);
				// Registers for change notifications on the queried uri, so observers of that uri
				// are told when the data changes.
				mc.setNotificationUri(getContext().getContentResolver(), uri);
				cursor = new MyCursor(mc, this, current_id,current_id_ISA);
			} catch (Throwable throwable) {
				return sErrorCursor;
			}

			return cursor;
		}
    }
	    
    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.item/vnd.v1.swingid";
    }



	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

}
