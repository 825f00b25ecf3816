/*
 * Serves the app's local SQLite data through a content provider. Each registered URI path names
 * one fixed operation, so a caller picks the table, filter and sort by path segments rather than
 * by sending SQL. The tables are locker for video rows, plus queue, store, organize, inbox and
 * students. onCreate registers every path on the static matcher, builds the static helper with its
 * single cached connection, and loads the strings the locker list needs. insert, update, delete
 * and query each switch on the match code and build their where clause from URI segments; the
 * first three then notify observers of the URI they were called with. Most queries go through a
 * SQLiteQueryBuilder and come back positioned on their first row. Three codes instead build a
 * MatrixCursor in Java: the locker list from loadNewData, and the per-Organize and per-StatusID
 * summaries, which call query again with internal URIs and keep only the counts.
 */
package com.v1.v1golf2.library;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.v1.v1golf2.library.dao.AppDatabase;
import com.v1.v1golf2.library.dao.AppDatabaseFactory;
import com.v1.v1golf2.library.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Almost all state is static: the matcher, helper, projection maps, status strings and error
 * cursor are filled by the static block and onCreate. The static loadNewData reads them without an
 * instance.
 */
public class V1GolfDbContentProvider extends ContentProvider
{
    /**
     * Set in onCreate and used by every operation, including the static loadNewData. A call that
     * arrives before onCreate has run finds it null.
     */
    static DatabaseHelper mDbHelper;

    /**
     * Same three names as CURSOR_ERROR_COLUMNS and the columns loadNewData builds, so the error
     * row and the locker rows share one shape.
     */
    private static final String[] CURSOR_COLUMNS = new String[] 
    {
    	"_id",
  		"name",
  		"description"
    };
    
    /**
     * Match codes for the paths registered in onCreate. The switches in insert, update, delete and
     * query dispatch on these numbers alone, so every code must stay distinct. Gaps and
     * declaration order carry no meaning.
     */
    private static final int FETCH_USED_LABELS = 0;
    private static final int FETCH_LABELED_SWINGS = 1;
    private static final int FETCH_MODELS = 2;
    private static final int FETCH_MODELS_V1GP = 89;
    private static final int FETCH_MODELS_NONV1GP = 90;
    private static final int CREATE_VIDEO = 3;
    private static final int FETCH_SWINGS_ORANIZEDID = 4;
    private static final int CREATE_QUEUED = 5;
    private static final int DELETE_SWING = 6;
    private static final int DELETE_SWING_SWINGID = 7;
    private static final int DELETE_QUEUED = 8;
    private static final int DELETE_QUEUED_SWINGID = 9;
    private static final int DELETE_ALL_SWING = 10;
    private static final int DELETE_ALL_MODEL = 12;
    private static final int DELETE_ALL_MODEL_V1GP = 91;
    private static final int DELETE_ALL_MODEL_NONV1GP = 92;
    private static final int DELETE_ALL_MODELDRILL = 11;
    private static final int DELETE_ALL_DRILL = 13;
    private static final int DELETE_ALL_CAPIMP = 14;
    private static final int DELETE_ALL_QUEUE = 15;
    private static final int FETCH_STATUSIDS = 16;
    private static final int FETCH_ALL_VIDEO = 17;
    private static final int FETCH_DRILLS = 18;
    
    private static final int FETCH_RECENT_QUEUED = 21;
    private static final int FETCH_SWING = 22;
    private static final int FETCH_SWING_SWINGID = 23;
    private static final int FETCH_SWING_PATH = 24;
    private static final int FETCH_SWING_STATUSID = 25;
    private static final int FETCH_SWING_DESC = 26;
    private static final int FETCH_QUEUED_SWINGID = 28;
    private static final int COUNT_DOWNLOADED_MODELS = 29;
    private static final int COUNT_DOWNLOADING_VIDEO = 30;
    private static final int UPDATE_UPLOAD_SWINGID = 31;
    private static final int UPDATE_SWING_SWINGID = 32;
    private static final int UPDATE_SWING_MISC = 33;
    private static final int UPDATE_SWINGS_ACCOUNTS = 36;
    private static final int UPDATE_SWINGS_MARK = 37;
    private static final int DELETE_SWINGS_MARK = 38;
    private static final int LOCKER = 39;
    private static final int FETCH_USED_LABELS2 = 40;
    private static final int FETCH_STATUSIDS2 = 41;
    private static final int FETCH_QUEUED_PATH = 42;
    private static final int FETCH_STORE = 43;
    private static final int DELETE_ALL_STORE = 44;
    private static final int CREATE_STORE = 45;
    private static final int FETCH_ALL_STORE = 46;
    private static final int FETCH_STORE_SPORTID = 47;
    private static final int UPDATE_STORE_PURCHASED = 48;
    private static final int FETCH_STORE_PRODUCTID = 50;
    private static final int FETCH_STORE_PURCHASED = 51;
    private static final int DELETE_ALL_BEAM = 52;
    private static final int FETCH_LABELED_SWINGS_DESC = 53;
    private static final int FETCH_SWINGS_ORANIZEDID_DESC = 54;
    private static final int FETCH_DRILLS2 = 55;
    private static final int CREATE_INBOX = 56;
    private static final int CREATE_STUDENT = 57;
    private static final int FETCH_INBOX = 58;
    private static final int DELETE_INBOX = 59;
    private static final int FETCH_STUDENT_ACCOUNTID = 60;
    private static final int FETCH_STUDENTS = 61;
    private static final int FETCH_STUDENTS_HISTORY_VIDEOS = 62;
    private static final int FETCH_STUDENT_SWINGID = 63;
    private static final int FETCH_STUDENTS_HISTORY_LESSONS = 64;
    private static final int FETCH_INBOX_INSTRUCTOR = 65;
    private static final int FETCH_INBOX_SWINGID = 66;
    private static final int FETCH_OUTBOX_INSTRUCTOR = 67;
    private static final int FETCH_STUDENT_STUDENTID = 68;
    private static final int UPDATE_STUDENT_STUDENTID = 69;
    private static final int UPDATE_INBOX_SWINGID = 70;
    private static final int FETCH_SENT_INSTRUCTOR = 71;
    private static final int FETCH_OUTBOX_SWINGID = 72;
    private static final int UPDATE_LOCKER_PATH = 73;
    private static final int FETCH_SWING_SWINGID_SWINGTYPE = 77;
    private static final int DELETE_INBOX_SWINGID = 78;
    private static final int FETCH_SENT_SWINGID = 79;
    private static final int FETCH_WRAPUP_DRILLS = 80;
    private static final int FETCH_LESSON_VIDEOS = 81;
    private static final int UPDATE_STORE_PRODUCTID = 82;
    private static final int FETCH_SWING_SWINGID2 = 83;
    private static final int DELETE_STUDENT = 84;
    private static final int FETCH_EVERY_VIDEO = 85;
    private static final int FETCH_STUDENT_EMAIL = 88;
    
    private static final int DELETE_ALL_ACCEPT = 75;
    private static final int DELETE_ALL_LESSONS = 76;
    
    private static final int UPDATE_SWING = 86;
    
    private static final int DELETE_ALL_INBOX = 74;	// Deletes all inbox items
    
    private static final int FETCH_FEED = 87;
    
    /**
     * Identity maps filled in the static block. Once a map is set on the query builder, a null
     * projection selects exactly the mapped columns. So swingsProjectionMap returns no
     * InstructorID or SportID, and column order follows the HashMap, which is why readers look
     * columns up by name.
     */
    private static HashMap<String, String> labelsProjectionMap;
    private static HashMap<String, String> statusProjectionMap;
    private static HashMap<String, String> inboxProjectionMap;
    private static HashMap<String, String> swingsProjectionMap;
    private static HashMap<String, String> queueProjectionMap;
    private static HashMap<String, String> storeProjectionMap;
    private static HashMap<String, String> studentsProjectionMap;
    /**
     * LiveFolder1 and LiveFolder2 are read from resources in onCreate and become the name and
     * description of the error row.
     */
    static String LiveFolder1, LiveFolder2, LiveFolder3, LiveFolder4;
    /**
     * Loaded from resources in onCreate. loadNewData turns StatusID 0 to 3 into these texts.
     */
    static String new_string, assigned_string, accepted_string, analyzed_string;
    
    /**
     * Built in onCreate as _id -2 plus the two LiveFolder strings. A negative id cannot clash with
     * a row id that SQLite assigns, which is always positive.
     */
    private static Object[] ERROR_MESSAGE_ROW;
    private static final String[] CURSOR_ERROR_COLUMNS = new String[] 
	{
		"_id",
		"name",
		"description"
    };
    /**
     * One static cursor, returned by the LOCKER query whenever no account is logged in or loading
     * fails. It holds the error row only if the string lookups in onCreate succeeded.
     */
    private static MatrixCursor sErrorCursor = new MatrixCursor(CURSOR_ERROR_COLUMNS);
    
    /**
     * Starts with NO_MATCH, so a URI matching no registered path returns -1 and lands on a default
     * case, which throws IllegalArgumentException.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    
    /* Key value pairs */
    public static final String KEY_ROWID = "_id";
    /**
     * Column names shared by the CREATE statements, projection maps and where clauses. Renaming
     * one changes every query, but tables already on a device keep their old columns unless
     * onUpgrade alters them.
     */
    public static final String KEY_SWINGID = "SwingID";
    public static final String KEY_TITLE = "Title";
    public static final String KEY_PATH = "Path";
    public static final String KEY_ORIENTATION = "Orientation";
    public static final String KEY_DESC = "Description";
    public static final String KEY_STATUS = "StatusID";
    public static final String KEY_INSTRUCTOR = "InstructorName";
    public static final String KEY_INSTRUCTORID = "InstructorID";
    public static final String KEY_LESSONFLAG = "LessonFlag";
    public static final String KEY_STUDENTID = "StudentID";
    public static final String KEY_DATE = "Date";
    public static final String KEY_DATE_UPLOAD = "DateUpload";
    public static final String KEY_DATE_ACCEPT = "DateAccept";
    public static final String KEY_DATE_SENT = "DateSent";
    public static final String KEY_STOREID = "StoreID";
    public static final String KEY_PACKSTOREIDS = "PackStoreIDs";
    public static final String KEY_ACADEMY = "AcademyID";
    public static final String KEY_ACADEMYNAME = "AcademyName";
    public static final String KEY_THUMB = "Thumb";
    public static final String KEY_DELFLAG = "DeleteFlag";
    public static final String KEY_ORGANIZE = "Organize";
    public static final String KEY_SWINGTYPE = "SwingType";
    public static final String KEY_ACCOUNTID = "AccountID";
    public static final String KEY_ACCOUNTID_ISA = "AccountID_ISA";
    public static final String KEY_DLFLAG = "Downloaded_Flag";
    public static final String KEY_LOCKERID = "LockerID";
    
    public static final String KEY_TIPID = "TipID";
    
    public static final String KEY_FIRSTNAME = "FirstName";
    public static final String KEY_PHOTO = "PhotoPath";
    public static final String KEY_LASTNAME = "LastName";
    public static final String KEY_ORGANIZE_NAME = "OrganizeName";
    public static final String KEY_STATUS_NAME = "StatusIDName";
    public static final String KEY_ORGANIZE_HEADER = "OrganizeHeader";
    public static final String KEY_STATUS_HEADER = "StatusIDHeader";
    
    public static final String KEY_PURCHASEDFLAG = "PurchasedFlag";
    public static final String KEY_PRODUCTURL = "ProductURL";
    public static final String KEY_PRODUCTID = "AndroidProductID";
    public static final String KEY_ITEMTYPE = "ItemType";
    public static final String KEY_PRICE = "Price";
    
    public static final String KEY_PHONE = "PhoneNumber";
    public static final String KEY_EMAIL = "Email";
    public static final String KEY_SMSFLAG = "SMSFlag";
    public static final String KEY_DISTANCE = "DistanceFlag";
    public static final String KEY_NOTES = "Notes";
    
    public static final String KEY_SOCIAL = "Social";
    
    public static final String KEY_COUNT = "Count";
    
    public static final String KEY_MEDIAID = "MediaID";
    public static final String KEY_SPORTID = "SportID";

    /**
     * Columns loadNewData asks for; it reads _id, Description, AcademyID, Date and StatusID from
     * them by name.
     */
    private static final String[] LOCKER_COLUMN_NAMES = new String[] 
    {               
	    KEY_ROWID,
        KEY_SWINGID,
	    KEY_DESC,
	    KEY_DATE,
	    KEY_ACCOUNTID,
	    KEY_ACCOUNTID_ISA,
        KEY_ACADEMY,
        KEY_STATUS
    };
    /**
     * Shape of the cursor StoredVideos builds: the Organize value, its row count, its label text,
     * and a header of the form label (count).
     */
    private static final String[] STORED_COLUMNS = new String[]
    {
    	KEY_ROWID,
        KEY_ORGANIZE,
        KEY_COUNT,
        KEY_ORGANIZE_NAME,
        KEY_ORGANIZE_HEADER
    };
    /**
     * Same layout for StatusIDs, keyed by StatusID instead of Organize.
     */
    private static final String[] STATUS_COLUMNS = new String[]
    {
    	KEY_ROWID,
    	KEY_STATUS,
    	KEY_COUNT,
    	KEY_STATUS_NAME,
    	KEY_STATUS_HEADER
    };
    
    /**
     * The inbox joins and FETCH_STUDENT_SWINGID spell out "inbox" and "students" as literals.
     * Renaming DATABASE_TABLE6 or DATABASE_TABLE7 also means changing those strings.
     */
    private static final String DATABASE_TABLE = "locker";
    private static final String DATABASE_TABLE3 = "queue";
    private static final String DATABASE_TABLE5 = "store";
    private static final String DATABASE_TABLE6 = "inbox";
    private static final String DATABASE_TABLE7 = "students";
    
	// Database file name
    static final String DATABASE_NAME = "v1android";
    
    // Database version
    private static final int DATABASE_VERSION = 168;
    
    // Table creation SQL statements
    private static final String DATABASE_CREATE = "create table " + DATABASE_TABLE + " (_id "
		+"integer primary key autoincrement, "
		+ KEY_SWINGID + " text not null,"
		+ KEY_PATH + " text not null,"
		+ KEY_DESC + " text not null,"
		+ KEY_STATUS + " text not null,"
		+ KEY_INSTRUCTOR + " text not null,"
		+ KEY_DATE + " long not null,"
		+ KEY_ACADEMY + " text not null,"
		+ KEY_THUMB + " text not null,"
		+ KEY_DELFLAG + " boolean not null,"
		+ KEY_ORGANIZE + " int not null,"
		+ KEY_SWINGTYPE + " int not null,"
		+ KEY_ACCOUNTID + " text not null,"
		+ KEY_ACCOUNTID_ISA + " text not null,"
        + KEY_DLFLAG + " int not null,"
        + KEY_ORIENTATION + " int not null,"
        + KEY_STOREID + " int not null,"
        + KEY_INSTRUCTORID + " text,"
		+ KEY_STUDENTID + " text,"
		+ KEY_SPORTID + " text"
        + ");";
    
    private static final String DATABASE_CREATE2 = "create table "
		+ "tips" + " (_id "
		+ "integer primary key autoincrement, "
		+ KEY_TIPID + " text not null,"
		+ KEY_DESC + " text not null"
		+ ");";
    
    /**
     * Queue table. DELETE_QUEUED removes rows by MediaID; DELETE_QUEUED_SWINGID and
     * FETCH_QUEUED_SWINGID match on SwingID and AcademyID. onUpgrade drops and recreates this
     * table, so queued rows do not survive an upgrade.
     */
    private static final String DATABASE_CREATE3 = "create table " + DATABASE_TABLE3 + " (_id "
		+"integer primary key autoincrement, "
		+ KEY_MEDIAID + " text not null,"
		+ KEY_PATH + " text not null,"
		+ KEY_SWINGID + " text not null,"
        + KEY_SWINGTYPE + " int not null,"
		+ KEY_ACADEMY + " text not null,"
		+ KEY_DESC + " text not null"
        + ");";
    
    /**
     * Store table. StoreID is the key for FETCH_STORE and UPDATE_STORE_PURCHASED, and
     * AndroidProductID for FETCH_STORE_PRODUCTID and UPDATE_STORE_PRODUCTID. onUpgrade also drops
     * it and rebuilds it empty.
     */
    private static final String DATABASE_CREATE5 = "create table " + DATABASE_TABLE5 + " (_id "
		+"integer primary key autoincrement, "
		+ KEY_STOREID + " integer not null,"
		+ KEY_ACCOUNTID_ISA + " text not null,"
		+ KEY_TITLE + " text not null,"
		+ KEY_DESC + " text not null,"
		+ KEY_SPORTID + " text not null,"
		+ KEY_ACADEMY + " text not null,"
		+ KEY_ITEMTYPE + " text not null,"
		+ KEY_DATE + " text not null,"
		+ KEY_PURCHASEDFLAG + " int not null,"
		+ KEY_PRICE + " text not null,"
		+ KEY_PRODUCTID + " text,"
		+ KEY_PRODUCTURL + " text,"
        + KEY_PACKSTOREIDS + " text"
        + ");";
    
    /**
     * Inbox table, created by onCreate only when Utils.isProApp is true, and never by onUpgrade.
     * LessonFlag is a text column compared with 0, 1 and 2 by the inbox, outbox and sent queries.
     * StudentID joins to students._id.
     */
    private static final String DATABASE_INBOX = "create table " + DATABASE_TABLE6 + " (_id "
		+"integer primary key autoincrement,"
		+ KEY_INSTRUCTORID + " text not null,"
		+ KEY_LESSONFLAG + " text not null,"
		+ KEY_LOCKERID + " integer,"
		+ KEY_SWINGID + " text not null,"
		+ KEY_ACADEMY + " text not null,"
		+ KEY_STUDENTID + " integer not null,"
		+ KEY_DESC + " text,"
		+ KEY_DATE_UPLOAD + " long not null,"
		+ KEY_DATE_ACCEPT + " long,"
		+ KEY_DATE_SENT + " long,"
		+ KEY_SPORTID + " text,"
		+ KEY_THUMB + " text,"
		+ KEY_PATH + " path,"
        + KEY_INSTRUCTOR + " text,"
        + KEY_SOCIAL + " integer,"
        + KEY_SMSFLAG + " boolean,"
        + KEY_DISTANCE + " boolean"
        + ");";
    
    /**
     * Students table, created alongside inbox. Its _id is what inbox.StudentID and
     * locker.StudentID point at. FETCH_STUDENT_EMAIL and FETCH_STUDENT_ACCOUNTID look rows up by
     * Email and by AccountID_ISA.
     */
    private static final String DATABASE_STUDENTS = "create table " + DATABASE_TABLE7 + " (_id "
		+"integer primary key autoincrement, "
		+ KEY_FIRSTNAME + " text not null,"
		+ KEY_LASTNAME + " text not null,"
		+ KEY_PHOTO + " text,"
		+ KEY_EMAIL + " text not null,"
		+ KEY_PHONE + " text,"
		+ KEY_SMSFLAG + " boolean,"
		+ KEY_NOTES + " text,"
		+ KEY_ACCOUNTID_ISA + " text not null"
        + ");";
    
    /**
     * Label table. onCreate and onUpgrade insert its rows in a fixed order, so each label's _id is
     * its position in that list, starting at 1.
     */
    private static final String DATABASE_CREATE7 = "create table " + "organize" + " (_id "
        +"integer primary key autoincrement, "
        + KEY_DESC + " text not null"
        + ");";
    
    /**
     * Same columns as the locker table, in the same order, under another table name.
     */
    private static final String DATABASE_CREATE_TEMP = "create table " + "locker_temp" + " (_id "
		+"integer primary key autoincrement, "
		+ KEY_SWINGID + " text not null,"
		+ KEY_PATH + " text not null,"
		+ KEY_DESC + " text not null,"
		+ KEY_STATUS + " text not null,"
		+ KEY_INSTRUCTOR + " text not null,"
		+ KEY_DATE + " long not null,"
		+ KEY_ACADEMY + " text not null,"
		+ KEY_THUMB + " text not null,"
		+ KEY_DELFLAG + " boolean not null,"
		+ KEY_ORGANIZE + " int not null,"
		+ KEY_SWINGTYPE + " int not null,"
		+ KEY_ACCOUNTID + " text not null,"
		+ KEY_ACCOUNTID_ISA + " text not null,"
		+ KEY_DLFLAG + " int not null,"
		+ KEY_ORIENTATION + " int not null,"
		+ KEY_STOREID + " int not null,"
		+ KEY_INSTRUCTORID + " text,"
		+ KEY_STUDENTID + " text,"
		+ KEY_SPORTID + " text"
		+ ");";
    
    /**
     * Fills the projection maps before any instance exists. Each entry maps a column to itself, so
     * the maps only limit which columns a query returns; they rename nothing.
     */
    static
    {
        studentsProjectionMap = new HashMap<String, String>();
        studentsProjectionMap.put(KEY_ROWID, KEY_ROWID);
        studentsProjectionMap.put(KEY_FIRSTNAME, KEY_FIRSTNAME);
        studentsProjectionMap.put(KEY_LASTNAME, KEY_LASTNAME);
        studentsProjectionMap.put(KEY_PHOTO, KEY_PHOTO);
        studentsProjectionMap.put(KEY_EMAIL, KEY_EMAIL);
        studentsProjectionMap.put(KEY_PHONE, KEY_PHONE);
        studentsProjectionMap.put(KEY_SMSFLAG, KEY_SMSFLAG);
        studentsProjectionMap.put(KEY_NOTES, KEY_NOTES);
        studentsProjectionMap.put(KEY_ACCOUNTID_ISA, KEY_ACCOUNTID_ISA);
        
        labelsProjectionMap = new HashMap<String, String>();
        labelsProjectionMap.put(KEY_ROWID, KEY_ROWID);
        labelsProjectionMap.put(KEY_ORGANIZE, KEY_ORGANIZE);
        
        statusProjectionMap = new HashMap<String, String>();
        statusProjectionMap.put(KEY_ROWID, KEY_ROWID);
        statusProjectionMap.put(KEY_STATUS, KEY_STATUS);
        
        inboxProjectionMap = new HashMap<String, String>();
        inboxProjectionMap.put(KEY_ROWID, KEY_ROWID);
        inboxProjectionMap.put(KEY_INSTRUCTORID, KEY_INSTRUCTORID);
        inboxProjectionMap.put(KEY_LESSONFLAG, KEY_LESSONFLAG);
        inboxProjectionMap.put(KEY_LOCKERID, KEY_LOCKERID);
        inboxProjectionMap.put(KEY_SWINGID, KEY_SWINGID);
        inboxProjectionMap.put(KEY_ACADEMY, KEY_ACADEMY);
        inboxProjectionMap.put(KEY_STUDENTID, KEY_STUDENTID);
        inboxProjectionMap.put(KEY_DESC, KEY_DESC);
        inboxProjectionMap.put(KEY_DATE_UPLOAD, KEY_DATE_UPLOAD);
        inboxProjectionMap.put(KEY_DATE_ACCEPT, KEY_DATE_ACCEPT);
        inboxProjectionMap.put(KEY_DATE_SENT, KEY_DATE_SENT);
        inboxProjectionMap.put(KEY_SPORTID, KEY_SPORTID);
        inboxProjectionMap.put(KEY_PATH, KEY_PATH);
        
        swingsProjectionMap = new HashMap<String, String>();
        swingsProjectionMap.put(KEY_ROWID, KEY_ROWID);
        swingsProjectionMap.put(KEY_SWINGID, KEY_SWINGID);
        swingsProjectionMap.put(KEY_PATH, KEY_PATH);
        swingsProjectionMap.put(KEY_DESC, KEY_DESC);
        swingsProjectionMap.put(KEY_STATUS, KEY_STATUS);
        swingsProjectionMap.put(KEY_INSTRUCTOR, KEY_INSTRUCTOR);
        swingsProjectionMap.put(KEY_DATE, KEY_DATE);
        swingsProjectionMap.put(KEY_ACADEMY, KEY_ACADEMY);
        swingsProjectionMap.put(KEY_THUMB, KEY_THUMB);
        swingsProjectionMap.put(KEY_DELFLAG, KEY_DELFLAG);
        swingsProjectionMap.put(KEY_ORGANIZE, KEY_ORGANIZE);
        swingsProjectionMap.put(KEY_SWINGTYPE, KEY_SWINGTYPE);
        swingsProjectionMap.put(KEY_ACCOUNTID, KEY_ACCOUNTID);
        swingsProjectionMap.put(KEY_ACCOUNTID_ISA, KEY_ACCOUNTID_ISA);
        swingsProjectionMap.put(KEY_DLFLAG, KEY_DLFLAG);
        swingsProjectionMap.put(KEY_ORIENTATION, KEY_ORIENTATION);
        swingsProjectionMap.put(KEY_STOREID, KEY_STOREID);
        swingsProjectionMap.put(KEY_STUDENTID, KEY_STUDENTID);
        
        queueProjectionMap = new HashMap<String, String>();
        queueProjectionMap.put(KEY_ROWID, KEY_ROWID);
        queueProjectionMap.put(KEY_MEDIAID, KEY_MEDIAID);
        queueProjectionMap.put(KEY_PATH, KEY_PATH);
        queueProjectionMap.put(KEY_SWINGID, KEY_SWINGID);
        queueProjectionMap.put(KEY_SWINGTYPE, KEY_SWINGTYPE);
        queueProjectionMap.put(KEY_ACADEMY, KEY_ACADEMY);
        queueProjectionMap.put(KEY_DESC, KEY_DESC);
        
        storeProjectionMap = new HashMap<String, String>();
        storeProjectionMap.put(KEY_ROWID, KEY_ROWID);
        storeProjectionMap.put(KEY_STOREID, KEY_STOREID);
        storeProjectionMap.put(KEY_ACCOUNTID_ISA, KEY_ACCOUNTID_ISA);
        storeProjectionMap.put(KEY_TITLE, KEY_TITLE);
        storeProjectionMap.put(KEY_DESC, KEY_DESC);
        storeProjectionMap.put(KEY_SPORTID, KEY_SPORTID);
        storeProjectionMap.put(KEY_ACADEMY, KEY_ACADEMY);
        storeProjectionMap.put(KEY_ITEMTYPE, KEY_ITEMTYPE);
        storeProjectionMap.put(KEY_DATE, KEY_DATE);
        storeProjectionMap.put(KEY_PURCHASEDFLAG, KEY_PURCHASEDFLAG);
        storeProjectionMap.put(KEY_PRICE, KEY_PRICE);
        storeProjectionMap.put(KEY_PRODUCTID, KEY_PRODUCTID);
        storeProjectionMap.put(KEY_PRODUCTURL, KEY_PRODUCTURL);
        storeProjectionMap.put(KEY_PACKSTOREIDS, KEY_PACKSTOREIDS);
    }
    
    /**
     * Left empty because getContext returns null until the platform attaches the provider, so all
     * setup waits for onCreate.
     */
    public V1GolfDbContentProvider ()
	{
    	
	}

	@Override
    public boolean onCreate()
    {
		// Every path lives under the authority made of the package name plus ".library.db". In the
		// patterns, # matches one all-digit segment and * matches any one segment. So
		// fetch_labeled_swings/2 matches, while fetch_labeled_swings/x matches nothing and throws.
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_used_labels"
                , FETCH_USED_LABELS);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_labeled_swings/#"
                , FETCH_LABELED_SWINGS);
		// Segment 1 is the search text, or "$" for none, and segment 2 is a digit that picks the
		// sort. For example, fetch_models/$/3 lists every SwingType 10 row with AccountID 0, by
		// Date descending first.
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_models/*/#"
				, FETCH_MODELS);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_models_v1gp/*/#"
				, FETCH_MODELS_V1GP);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_models_nonv1gp/*/#"
				, FETCH_MODELS_NONV1GP);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "create_video"
				, CREATE_VIDEO);
		// Both segments must be digits. The first is the Organize value, placed directly into the
		// where clause; the second is the sort selector.
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_swings_organizedid/#/#"
				, FETCH_SWINGS_ORANIZEDID);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "create_queued"
				, CREATE_QUEUED);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "delete_swing/#"
				, DELETE_SWING);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "delete_swing_swingid/*"
				, DELETE_SWING_SWINGID);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "delete_queued/*"
				, DELETE_QUEUED);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "delete_queued_swingid/*/*"
				, DELETE_QUEUED_SWINGID);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "delete_all_swing"
				, DELETE_ALL_SWING);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "delete_all_modeldrill"
				, DELETE_ALL_MODELDRILL);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "delete_all_model"
				, DELETE_ALL_MODEL);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "delete_all_model_v1gp"
				, DELETE_ALL_MODEL_V1GP);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "delete_all_model_nonv1gp"
				, DELETE_ALL_MODEL_NONV1GP);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "delete_all_drill"
				, DELETE_ALL_DRILL);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "delete_all_capimp"
				, DELETE_ALL_CAPIMP);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "delete_all_queue"
				, DELETE_ALL_QUEUE);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "delete_all_accept"
				, DELETE_ALL_ACCEPT);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "delete_all_lessons"
				, DELETE_ALL_LESSONS);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_statusids/*/*"
				, FETCH_STATUSIDS);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_all_video/*/*"
				, FETCH_ALL_VIDEO);
        URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_feed/*/*"
                , FETCH_FEED);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_drills/*/#"
				, FETCH_DRILLS);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_drills2/*/#"
				, FETCH_DRILLS2);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_recent_queued"
				, FETCH_RECENT_QUEUED);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_swing/#"
				, FETCH_SWING);
		// Registered in both a one-segment and a two-segment form. UriMatcher compares segment
		// counts, so each URI reaches exactly one code.
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_swing_swingid/*/*"
				, FETCH_SWING_SWINGID);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_swing_swingid/*"
				, FETCH_SWING_SWINGID2);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_swing_path/*"
				, FETCH_SWING_PATH);
		// Four segments: AccountID, AccountID_ISA, StatusID and a sort digit. StatusIDs builds
		// this URI itself with the sort fixed at 0.
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_swing_statusid/*/*/*/*"
				, FETCH_SWING_STATUSID);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_swing_desc/*/*/*/*"
				, FETCH_SWING_DESC);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_queued_swingid/*/*"
				, FETCH_QUEUED_SWINGID);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "count_downloaded_models"
				, COUNT_DOWNLOADED_MODELS);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "count_downloading_video"
				, COUNT_DOWNLOADING_VIDEO);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "update_upload_swingid/*"
				, UPDATE_UPLOAD_SWINGID);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "update_swing_swingid/*"
				, UPDATE_SWING_SWINGID);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "update_swing_misc/*"
				, UPDATE_SWING_MISC);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "update_swings_accounts"
				, UPDATE_SWINGS_ACCOUNTS);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "update_swings_mark/*/*"
				, UPDATE_SWINGS_MARK);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "delete_swings_mark"
				, DELETE_SWINGS_MARK);
		// Takes no segments; the LOCKER case reads the account from shared preferences instead.
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "locker"
				, LOCKER);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_used_labels2"
				, FETCH_USED_LABELS2);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_statusids2/*/*"
				, FETCH_STATUSIDS2);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_queued_path/*"
				, FETCH_QUEUED_PATH);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_store/*"
				, FETCH_STORE);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "delete_all_store"
				, DELETE_ALL_STORE);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "create_store"
				, CREATE_STORE);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_all_store"
				, FETCH_ALL_STORE);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_store_sportid/*"
				, FETCH_STORE_SPORTID);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "update_store_purchased/#"
				, UPDATE_STORE_PURCHASED);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_store_productid/*"
				, FETCH_STORE_PRODUCTID);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_store_purchased"
				, FETCH_STORE_PURCHASED);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "delete_all_beam"
				, DELETE_ALL_BEAM);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_swings_organizedid_desc/#/#"
				, FETCH_SWINGS_ORANIZEDID_DESC);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_labeled_swings_desc/#"
				, FETCH_LABELED_SWINGS_DESC);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "create_inbox"
				, CREATE_INBOX);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "create_student"
				, CREATE_STUDENT);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_inbox/*"
				, FETCH_INBOX);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_inbox_instructor/*"
				, FETCH_INBOX_INSTRUCTOR);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "delete_inbox/*"
				, DELETE_INBOX);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "delete_all_inbox"
				, DELETE_ALL_INBOX);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_student_accountid/*"
				, FETCH_STUDENT_ACCOUNTID);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_students"
				, FETCH_STUDENTS);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_students_history_videos/*/*"
				, FETCH_STUDENTS_HISTORY_VIDEOS);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_student_swingid/*"
				, FETCH_STUDENT_SWINGID);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_students_history_lessons/*/*"
				, FETCH_STUDENTS_HISTORY_LESSONS);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_inbox_swingid/*/*"
				, FETCH_INBOX_SWINGID);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_outbox_instructor/*"
				, FETCH_OUTBOX_INSTRUCTOR);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_student_studentid/*"
				, FETCH_STUDENT_STUDENTID);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_student_email/*"
				, FETCH_STUDENT_EMAIL);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "update_student_studentid/*"
				, UPDATE_STUDENT_STUDENTID);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "update_inbox_swingid/*"
				, UPDATE_INBOX_SWINGID);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_sent_instructor/*"
				, FETCH_SENT_INSTRUCTOR);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_outbox_swingid/*/*"
				, FETCH_OUTBOX_SWINGID);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "update_locker_path"
				, UPDATE_LOCKER_PATH);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_swing_swingid_swingtype/*/*/*"
				, FETCH_SWING_SWINGID_SWINGTYPE);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "delete_inbox_swingid/*"
				, DELETE_INBOX_SWINGID);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_sent_swingid/*/*"
				, FETCH_SENT_SWINGID);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_wrapup_drills/*/*"
				, FETCH_WRAPUP_DRILLS);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_lesson_videos/*/*"
				, FETCH_LESSON_VIDEOS);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "update_store_productid/*"
				, UPDATE_STORE_PRODUCTID);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "delete_student/*"
				, DELETE_STUDENT);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "fetch_every_video"
				, FETCH_EVERY_VIDEO);
		URI_MATCHER.addURI(getContext().getPackageName() + ".library.db", "update_swing/#"
				, UPDATE_SWING);
    	
		// Initialize room
        final AppDatabase appDatabase = AppDatabaseFactory.getDatabase(getContext());
        // The helper wraps the Room open helper from AppDatabaseFactory and forces it open in its
        // constructor. It then opens its own connection on the DATABASE_NAME file, using a factory
        // that yields LeaklessCursor objects.
        mDbHelper = new DatabaseHelper(getContext(), new LeaklessCursorFactory(),
        		appDatabase.getOpenHelper());
    	
		try
		{
			// These four strings back loadNewData's status text. If a lookup throws, onCreate
			// returns early: the strings not yet read stay null and sErrorCursor gets no row.
			new_string = getContext().getString(R.string.neww);
			assigned_string = getContext().getString(R.string.assigned);
			accepted_string = getContext().getString(R.string.accepted);
			analyzed_string = getContext().getString(R.string.analyzed);
			LiveFolder1 = getContext().getString(R.string.LiveFolder1);
			LiveFolder2 = getContext().getString(R.string.LiveFolder2);

			ERROR_MESSAGE_ROW = new Object[]
			{
				-2,
				LiveFolder1,
				LiveFolder2
			};

			sErrorCursor.addRow(ERROR_MESSAGE_ROW);
		}
		catch (Exception e)
		{
			return false;
		}
		return false;
    }
    
    /**
     * Owns the raw SQLiteDatabase used for every provider operation, plus the schema code. It is
     * not an SQLiteOpenHelper: both accessors hand out the same cached connection from getDb.
     * onCreate and onUpgrade act on whatever database they are given; getDb never calls them.
     */
    static class DatabaseHelper
    {
    	private Context myContext;
        private SQLiteDatabase.CursorFactory cf;
    	/**
    	 * Cached connection. It is null until the first getDb call, and getDb replaces it with a
    	 * new connection whenever it finds it closed.
    	 */
    	SQLiteDatabase oldDb;
    	/**
    	 * Room's open helper. importDatabase closes and reopens Room through AppDatabaseFactory,
    	 * not through this reference.
    	 */
    	public SupportSQLiteOpenHelper pmDbHelper;
        
        DatabaseHelper(Context context, SQLiteDatabase.CursorFactory cf, SupportSQLiteOpenHelper db)
        {
            myContext = context;
            this.cf = cf;
        	this.pmDbHelper = db;
        	
        	// Opening through the support helper runs Room's create, migration and open callbacks
        	// now, at provider start, rather than inside a later provider call. The SELECT 1
        	// result is discarded.
        	SupportSQLiteDatabase unused = db.getReadableDatabase();
        	unused.query("SELECT 1;");
        }
        
        /**
         * Returns the cached connection while it is open. Otherwise it opens the DATABASE_NAME
         * file by path, creating it if absent, with write-ahead logging. No schema step runs here,
         * so the tables must already exist for queries to find them.
         */
        public SQLiteDatabase getDb() {
        	if (oldDb != null && oldDb.isOpen()) return oldDb;
        	oldDb = SQLiteDatabase.openDatabase(myContext.getDatabasePath(DATABASE_NAME).toString(), cf,
        			SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING, new DatabaseErrorHandler() {
				
				// Only logs. Passing a handler replaces the platform default, which deletes the
				// corrupt file, so corruption reported on this connection leaves the file where it
				// is.
				@Override
				public void onCorruption(SQLiteDatabase dbObj) {
					Log.e("V1DB", "******** Corruption ********");
				}
			});
        	oldDb.enableWriteAheadLogging();
        	return oldDb;
        }
        
        /**
         * Replaces the live database file with a copy of filepath. If the source is missing it
         * returns false and leaves the disk untouched; the helper's connection is already closed
         * by then and reopens on the next getDb. On success, both connections are shut and the old
         * file deleted before the copy, then Room is opened again.
         */
        public boolean importDatabase(String filepath) throws IOException {
           // Destination path of the application database
           String oldFile =  myContext.getDatabasePath(DATABASE_NAME).getPath();
           // Close the database
           close();
        
           // dbOld is the import source and dbNew the live database path.
           File dbOld = new File(filepath);
           File dbNew = new File(oldFile);
        
           // Copy one file into the other
           if (dbOld.exists()) {
              // On a first import the databases directory may not exist yet, and FileOutputStream
              // cannot create parent directories.
              if(!dbNew.exists()) {
                  dbNew.getParentFile().mkdirs();
              }
              Log.d("V1", "importing database");
              AppDatabaseFactory.closeDatabase(); // Room's connection too, which would go on reading the deleted file
              SQLiteDatabase.deleteDatabase(dbNew); // with its log, which a connection still open would otherwise replay onto the copy
              FileInputStream Stream1 = new FileInputStream(dbOld);
              FileOutputStream Stream2 = new FileOutputStream(dbNew);
              FileUtils.copyFile(Stream1, Stream2);
              // Room is reopened only after the copy completes, so its first read sees the new
              // file.
              AppDatabaseFactory.initDatabase(myContext);
        
              // Opens a fresh connection on the copied file through getDb and closes it again; the
              // next provider call reopens it.
              getWritableDatabase().close();
              return true;
           } else {
               return false;
           }
        }
        
		/**
		 * Builds the whole schema and seed data on the database it is handed. Each seed insert
		 * follows the CREATE of its table.
		 */
		public void onCreate(SQLiteDatabase db)
		{
			Log.d("V1", "creating database");
			db.execSQL(DATABASE_CREATE);
			// Seeds one placeholder locker row with SwingType -1 and Organize 1. The SwingType >=
			// 0 filters in the labelled, organize and every-video queries skip it.
			// FETCH_USED_LABELS filters only on Organize, though, so Organize 1 is reported for as
			// long as this row exists.
			db.execSQL("insert into "
				+ DATABASE_TABLE
				+ " (SwingID, Path, Description, StatusID, InstructorName, Date, AcademyID, Thumb, DeleteFlag, Organize, SwingType, AccountID, AccountID_ISA, Downloaded_Flag, Orientation, StoreID, SportID) values ('0', 'asdf', 'asdf', '-1', 'asdf', 'Today', 'XXXX', 'asdf', 0, 1, -1, '0', '0', 0, 0, 0, '');");

			db.execSQL(DATABASE_CREATE3);
			db.execSQL(DATABASE_CREATE5);
			db.execSQL(DATABASE_CREATE7);
			Log.d("V1", "is pro app = " + Utils.isProApp(myContext));
			// Inbox and students exist only if Utils.isProApp is true at creation time. On other
			// installs the inbox and student URIs reach a table that does not exist. query then
			// returns null from its catch block, and insert gets -1 as the row id.
			if(Utils.isProApp(myContext))
			{
				db.execSQL(DATABASE_INBOX);
				db.execSQL(DATABASE_STUDENTS);
			}
            
            // One specific package name gets the first label list; every other package gets the
            // second. Both lists have 17 rows. All, Captured, Drills, Favorites, Locker, Models,
            // Synced, Student Lessons, Student Videos and Beamed sit at the same _id in both (1,
            // 2, 4, 6, 9, 10, 13, 15, 16 and 17); the slots between them hold different labels.
            if (myContext.getPackageName().equals("com.v1.rightviewpro")) // Right view pro
            {
						
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('All');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Captured');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Catcher View');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Drills');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Fastball');");
                db.execSQL("insert into "
                    + "organize"
                    + " (Description) values ('Favorites');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Front View');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Imported');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Locker');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Models');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Not Well Hit');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Off Speed');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Synced');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Well Hit');");
                db.execSQL("insert into "
                    + "organize"
                    + " (Description) values ('Student Lessons');");
                db.execSQL("insert into "
                    + "organize"
                    + " (Description) values ('Student Videos');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Beamed');");
            }
            else // Right view v1 video
            {
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('All');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Captured');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Down-the-line');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Drills');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Face-on');");
                db.execSQL("insert into "
                    + "organize"
                    + " (Description) values ('Favorites');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Imported');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Irons');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Locker');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Models');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('New');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Other');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Synced');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Woods');");
                db.execSQL("insert into "
                    + "organize"
                    + " (Description) values ('Student Lessons');");
                db.execSQL("insert into "
                    + "organize"
                    + " (Description) values ('Student Videos');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Beamed');");
			}
		}
        
		/**
		 * Brings an older file up to date in steps. Each block adds the locker columns that
		 * versions below its threshold lack, so a file can skip several versions at once. Then
		 * queue, organize and store are dropped and rebuilt; locker rows are kept. For example,
		 * from 150 to 168 the 152, 155 and 158 blocks add InstructorID, StudentID and SportID, and
		 * the first block does nothing because 150 is not below 135.
		 */
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion)
		{
			Log.d("V1", "oldVersion = " + oldVersion);
			Log.d("V1", "newVersion = " + newVersion);
			
			if(newVersion > oldVersion && newVersion >= 137)
			{
				// Only files from before version 135 lack StoreID and Orientation. ALTER TABLE can
				// add a NOT NULL column only with a non-null default, and DEFAULT 0 fills it on
				// existing rows.
				if(oldVersion < 135)
				{
					db.execSQL("ALTER TABLE " + DATABASE_TABLE + " ADD COLUMN " + KEY_STOREID + " INTEGER NOT NULL DEFAULT 0");
					db.execSQL("ALTER TABLE " + DATABASE_TABLE + " ADD COLUMN " + KEY_ORIENTATION + " INTEGER NOT NULL DEFAULT 0");
					
					// For one specific package name, this also sets modelsDrillsChanged in the
					// default preferences. commit writes it synchronously, before the upgrade goes
					// on.
					if(myContext.getPackageName().equals("com.v1.rightviewpro"))
					{
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(myContext);
						SharedPreferences.Editor edit = prefs.edit();
						edit.putBoolean("modelsDrillsChanged", true);
						edit.commit();
					}
				}
			}
			
			if(newVersion > oldVersion && newVersion >= 152)
			{
				if(oldVersion < 152)
				{
					// These three later columns are nullable in DATABASE_CREATE too, so an
					// upgraded table and a freshly created one accept the same inserts.
					db.execSQL("ALTER TABLE " + DATABASE_TABLE + " ADD COLUMN " + KEY_INSTRUCTORID + " TEXT DEFAULT ''");
				}
			}
			
			if(newVersion > oldVersion && newVersion >= 155)
			{
				if(oldVersion < 155)
				{
					db.execSQL("ALTER TABLE " + DATABASE_TABLE + " ADD COLUMN " + KEY_STUDENTID + " TEXT DEFAULT ''");
				}
			}
			
			if(newVersion > oldVersion && newVersion >= 158)
			{
				if(oldVersion < 158)
				{
					db.execSQL("ALTER TABLE " + DATABASE_TABLE + " ADD COLUMN " + KEY_SPORTID + " TEXT DEFAULT ''");
				}
			}
            
            // Runs on every upgrade, whatever the versions. Queued rows, store items and the label
            // list start over; the label list is then reseeded with the same rows onCreate
            // inserts.
            db.execSQL("DROP TABLE IF EXISTS queue");
            db.execSQL("DROP TABLE IF EXISTS organize");
            db.execSQL("DROP TABLE IF EXISTS store");
            db.execSQL(DATABASE_CREATE3);
            db.execSQL(DATABASE_CREATE5);
            db.execSQL(DATABASE_CREATE7);
            
            if (myContext.getPackageName().equals("com.v1.rightviewpro")) // Right view pro
            {
						
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('All');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Captured');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Catcher View');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Drills');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Fastball');");
                db.execSQL("insert into "
                    + "organize"
                    + " (Description) values ('Favorites');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Front View');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Imported');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Locker');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Models');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Not Well Hit');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Off Speed');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Synced');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Well Hit');");
                db.execSQL("insert into "
                    + "organize"
                    + " (Description) values ('Student Lessons');");
                db.execSQL("insert into "
                    + "organize"
                    + " (Description) values ('Student Videos');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Beamed');");

            }
            else // Right view v1 video
            {
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('All');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Captured');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Down-the-line');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Drills');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Face-on');");
                db.execSQL("insert into "
                    + "organize"
                    + " (Description) values ('Favorites');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Imported');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Irons');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Locker');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Models');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('New');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Other');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Synced');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Woods');");
                db.execSQL("insert into "
                    + "organize"
                    + " (Description) values ('Student Lessons');");
                db.execSQL("insert into "
                    + "organize"
                    + " (Description) values ('Student Videos');");
				db.execSQL("insert into "
					+ "organize"
					+ " (Description) values ('Beamed');");
			}
			
		}
        
	    /**
	     * Goes through getDb, so calling it while the connection is already closed opens a new one
	     * just to close it.
	     */
	    public void close()
	    {
	        getDb().close();
	    } 
        
        /**
         * Both accessors return the same connection from getDb; there is no separate read-only
         * connection.
         */
        public SQLiteDatabase getWritableDatabase() {
        	return getDb();
        }
        
        public SQLiteDatabase getReadableDatabase() {
        	return getDb();
        }
        
	}
    
    /**
     * Inner class, so each instance belongs to a provider instance. It turns every cursor the
     * helper's connection creates into a LeaklessCursor.
     */
    class LeaklessCursorFactory implements SQLiteDatabase.CursorFactory {

        @Override
        public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
            return new LeaklessCursor(db, masterQuery, editTable, query);
        }
    }

    /**
     * An SQLiteCursor that also keeps the database it was created on; close passes straight
     * through to SQLiteCursor.
     */
    public class LeaklessCursor extends SQLiteCursor {

        final static String TAG = "LeaklessCursor";

        final SQLiteDatabase mDatabase;

        public LeaklessCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
            super(db, driver, editTable, query);
            mDatabase = db;
        }

        @Override
        public void close() {
            super.close();
        }

    }
    
    /**
     * Adds one row to the table the URI selects and returns the URI with the new row id appended.
     * SQLiteDatabase.insert reports failure by returning -1 rather than throwing, so a failed
     * insert yields a URI ending in /-1. Observers are notified either way.
     */
    @Override
    public Uri insert(Uri uri, ContentValues initialValues)
    {
    	ContentValues values;
        if (initialValues != null)
        {
            // Works on a copy, so the caller's ContentValues is never modified here.
            values = new ContentValues(initialValues);

        }
        else
        {
            values = new ContentValues();
        }
        long rowID;
    	
        
    	SQLiteDatabase db = mDbHelper.getWritableDatabase();
        
    	// Only the five create paths insert. Any other URI throws, including one registered for a
    	// query.
    	switch (URI_MATCHER.match(uri))
    	{
    		case CREATE_VIDEO:
    			rowID = db.insert(DATABASE_TABLE, null, values);
    			break;
    		case CREATE_QUEUED:
    			rowID = db.insert(DATABASE_TABLE3, null, values);
    			break;
    		case CREATE_STORE:
    			rowID = db.insert(DATABASE_TABLE5, null, values);
    			break;
    		case CREATE_INBOX:
    			rowID = db.insert(DATABASE_TABLE6, null, values);
    			break;
    		case CREATE_STUDENT:
    			rowID = db.insert(DATABASE_TABLE7, null, values);
    			break;
    		default:
    			throw new IllegalArgumentException("Unknown URI " + uri);
    	}
    	
    	// Notifies on the create URI that was passed in, not on the returned URI with the id
    	// appended.
    	getContext().getContentResolver().notifyChange(uri, null); 
    	return ContentUris.withAppendedId(uri, rowID);
    }
    
    /**
     * Applies the values to rows chosen only by the URI; the selection and selectionArgs
     * parameters are ignored. On API 8 and later each case uses CONFLICT_IGNORE, so a row whose
     * update would break a constraint is left as it was and not counted. Returns the number of
     * rows changed.
     */
    @Override
    public int update(Uri uri, ContentValues initialValues, String selection, String[] selectionArgs)
    {
        ContentValues values;
        if (initialValues != null)
        {
            values = new ContentValues(initialValues);

        }
        else
        {
            values = new ContentValues();
        }
    	int count;
    	    	
        List<String> pathSegments;
        
    	SQLiteDatabase db = mDbHelper.getWritableDatabase();
    	
    	if (Build.VERSION.SDK_INT >= 8) {
    		switch (URI_MATCHER.match(uri))
	    	{
	    		case UPDATE_UPLOAD_SWINGID:
	    			// UPDATE_UPLOAD_SWINGID and UPDATE_SWING_MISC build the same statement: every
	    			// locker row whose SwingID equals the escaped last segment, whatever its
	    			// AcademyID.
	    			count = db.updateWithOnConflict(DATABASE_TABLE, values,
		        		KEY_SWINGID + "=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()), null,
		        		SQLiteDatabase.CONFLICT_IGNORE
		        	);
	    			break;
	    		case UPDATE_SWING_SWINGID:
	    			// Unlike the case above, this one also matches on AcademyID. It takes that
	    			// value from the values being written, so the caller must include AcademyID
	    			// for any row to match.
	    			count = db.updateWithOnConflict(DATABASE_TABLE, values, KEY_SWINGID + "=? and " + KEY_ACADEMY + "=?",
		            		new String[] {uri.getLastPathSegment(), (String) values.get(KEY_ACADEMY)},
		            		SQLiteDatabase.CONFLICT_IGNORE);
	    			break;
	    		case UPDATE_SWING_MISC:
	    			count = db.updateWithOnConflict(DATABASE_TABLE, values,
		        		KEY_SWINGID + "=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()), null,
		        		SQLiteDatabase.CONFLICT_IGNORE
		        	);
	    			break;
	            case UPDATE_SWINGS_ACCOUNTS:
	            	// The where clause reads AccountID and AccountID_ISA from the values being
	            	// written. With AccountID 5 and AccountID_ISA 7, it matches rows holding (5,
	            	// 0) or (0, 7) and sets both columns on each to (5, 7). A row carrying only
	            	// one of the two ids thus gets both.
	            	count = db.updateWithOnConflict(DATABASE_TABLE, values,
	            		"(" + KEY_ACCOUNTID + "=" + values.get(KEY_ACCOUNTID) + " and " + KEY_ACCOUNTID_ISA + "=0)" +
	            		" OR (" + KEY_ACCOUNTID + "=0" + " and " + KEY_ACCOUNTID_ISA + "=" + values.get(KEY_ACCOUNTID_ISA) + ")", null, SQLiteDatabase.CONFLICT_IGNORE
	                );
	            
		            break;
	    		case UPDATE_SWINGS_MARK:
	    			pathSegments = uri.getPathSegments();
		            
	    			// Sets DeleteFlag true, stored as 1, on every SwingType 9 row of the account
	    			// pair in segments 1 and 2. DELETE_SWINGS_MARK later deletes the SwingType 9
	    			// rows still flagged, so a row whose flag is cleared in between survives.
	    			values.put(KEY_DELFLAG, true);
		            
	            	count = db.updateWithOnConflict(DATABASE_TABLE, values,
	            		KEY_ACCOUNTID + "=" + DatabaseUtils.sqlEscapeString(pathSegments.get(1)) + " and " + KEY_ACCOUNTID_ISA + "=" + DatabaseUtils.sqlEscapeString(pathSegments.get(2)) +
	            		" and " + KEY_SWINGTYPE + "=9", null, SQLiteDatabase.CONFLICT_IGNORE
	                );
		            
		            break;
	    		case UPDATE_STORE_PURCHASED:
	    			// The # pattern admits only digits, so the id goes into the clause as is:
	    			// update_store_purchased/42 becomes StoreID=42.
	    			count = db.updateWithOnConflict(DATABASE_TABLE5, values,
		        		KEY_STOREID + "=" + uri.getLastPathSegment(), null,
		        		SQLiteDatabase.CONFLICT_IGNORE
		        	);
	    			break;
	    		case UPDATE_STORE_PRODUCTID:
	    			// The pre-API 8 branch below has no case for this URI or for
	    			// UPDATE_STUDENT_STUDENTID, so on those versions both throw
	    			// IllegalArgumentException.
	    			count = db.updateWithOnConflict(DATABASE_TABLE5, values,
	    				KEY_PRODUCTID + "=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()), null,
		        		SQLiteDatabase.CONFLICT_IGNORE
		        	);
	    			break;
	    		case UPDATE_STUDENT_STUDENTID:
	    			count = db.updateWithOnConflict(DATABASE_TABLE7, values,
	    				KEY_ROWID + "=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()), null,
		        		SQLiteDatabase.CONFLICT_IGNORE
		        	);
	    			break;
	    		case UPDATE_INBOX_SWINGID:
	    			count = db.updateWithOnConflict(DATABASE_TABLE6, values,
	    				KEY_SWINGID + "=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()), null,
		        		SQLiteDatabase.CONFLICT_IGNORE
		        	);
	    			break;
	    		case UPDATE_LOCKER_PATH:
	    			// An empty where clause means no WHERE at all, so every locker row receives
	    			// the values.
	    			count = db.updateWithOnConflict(DATABASE_TABLE, values,
    					"", null,
	    				SQLiteDatabase.CONFLICT_IGNORE
	    			);
	    			break;
	    		case UPDATE_SWING:
	    			// The row id comes from a # segment, so only digits reach the clause.
	    			count = db.updateWithOnConflict(DATABASE_TABLE, values,
    					KEY_ROWID + "=" + uri.getLastPathSegment(), null,
	    				SQLiteDatabase.CONFLICT_IGNORE
	    			);
	    			break;
	    		default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
	    	}
    	} else {
	    	// Same cases with plain update, which aborts and throws on a constraint violation
	    	// instead of skipping the row.
	    	switch (URI_MATCHER.match(uri))
	    	{
	    		case UPDATE_UPLOAD_SWINGID:
	    			count = db.update(DATABASE_TABLE, values,
		        		KEY_SWINGID + "=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()), null
		        	);
	    			break;
	    		case UPDATE_SWING_SWINGID:
	    			count = db.update(DATABASE_TABLE, values, KEY_SWINGID + "=? and " + KEY_ACADEMY + "=?",
		            		new String[] {uri.getLastPathSegment(), (String) values.get(KEY_ACADEMY)});
	    			break;
	    		case UPDATE_SWING_MISC:
	    			count = db.update(DATABASE_TABLE, values,
		        		KEY_SWINGID + "=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()), null
		        	);
	    			break;
	            case UPDATE_SWINGS_ACCOUNTS:
	            	count = db.update(DATABASE_TABLE, values,
		            		"(" + KEY_ACCOUNTID + "=" + values.get(KEY_ACCOUNTID) + " and " + KEY_ACCOUNTID_ISA + "=0)" +
		            		" OR (" + KEY_ACCOUNTID + "=0" + " and " + KEY_ACCOUNTID_ISA + "=" + values.get(KEY_ACCOUNTID_ISA) + ")", null
		            );
		            break;
	    		case UPDATE_SWINGS_MARK:
	    			pathSegments = uri.getPathSegments();
		            
	    			values.put(KEY_DELFLAG, true);
		            
	            	count = db.update(DATABASE_TABLE, values,
	            		KEY_ACCOUNTID + "=" + DatabaseUtils.sqlEscapeString(pathSegments.get(1)) + " and " + KEY_ACCOUNTID_ISA + "=" + DatabaseUtils.sqlEscapeString(pathSegments.get(2)) +
	            		" and " + KEY_SWINGTYPE + "=9", null
	                );
		            
		            break;
	    		case UPDATE_STORE_PURCHASED:
	    			count = db.update(DATABASE_TABLE5, values,
		        		KEY_STOREID + "=" + uri.getLastPathSegment(), null
		        	);
	    			break;
	    		case UPDATE_INBOX_SWINGID:
	    			count = db.update(DATABASE_TABLE6, values,
	    				KEY_SWINGID + "=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()), null
	    			);
	    			break;
	    		case UPDATE_LOCKER_PATH:
	    			count = db.update(DATABASE_TABLE, values,
    					"", null
	    			);
	    			break;
	    		case UPDATE_SWING:
	    			count = db.update(DATABASE_TABLE, values,
    					KEY_ROWID + "=" + uri.getLastPathSegment(), null
	    			);
	    			break;
	    		default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
	    	}
    	}
    	
        // Notifies even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null); 
        return count;
    }
    
    /**
     * Removes the rows the URI names and returns how many were deleted. As in update, the
     * selection arguments are ignored and an unknown path throws.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
    	int count;

    	SQLiteDatabase db = mDbHelper.getWritableDatabase();
    	
    	switch (URI_MATCHER.match(uri))
    	{
    		case DELETE_SWING:
                // The # segment means the row id is digits only.
                count = db.delete(DATABASE_TABLE, KEY_ROWID + "=" + uri.getLastPathSegment(), null
				);
                break;
	    	case DELETE_SWING_SWINGID:
	    		count = db.delete(DATABASE_TABLE, KEY_SWINGID + "=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()),
					null
				);
	            break;
	    	case DELETE_QUEUED:
	    		count = db.delete(DATABASE_TABLE3, KEY_MEDIAID + "=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()),
					null
				);
	            break;
	    	case DELETE_QUEUED_SWINGID:
	    		// Segments 1 and 2 are bound as arguments, so SwingID and AcademyID values need no
	    		// escaping.
	    		List<String> pathSegments = uri.getPathSegments();
	            
	    		count = db.delete(DATABASE_TABLE3, KEY_SWINGID + "=? and " + KEY_ACADEMY + "=?",
	    			new String[] { pathSegments.get(1), pathSegments.get(2) });
	            break;
	    	case DELETE_ALL_SWING:
				// The bulk cases delete by SwingType alone, across every account: 9, 16 and 15
				// here, 4 and 10 below, and 2 or 7 for DELETE_ALL_CAPIMP.
				count = db.delete(DATABASE_TABLE, KEY_SWINGTYPE + "=9", null
				);
	            break;
	    	case DELETE_ALL_ACCEPT:
				count = db.delete(DATABASE_TABLE, KEY_SWINGTYPE + "=16", null
				);
				break;
	    	case DELETE_ALL_LESSONS:
				count = db.delete(DATABASE_TABLE, KEY_SWINGTYPE + "=15", null
				);
				break;
			case DELETE_ALL_INBOX:
				// A where clause of "1" matches every row, so the inbox is emptied and count holds
				// the number of rows removed.
				count = db.delete(DATABASE_TABLE6, "1", null
				);
				break;
	    	case DELETE_ALL_MODELDRILL:
	            count = db.delete(DATABASE_TABLE, KEY_SWINGTYPE + "=4 or " +
					KEY_SWINGTYPE + "=10", null
				);
	            break;
	    	case DELETE_ALL_MODEL:
	            count = db.delete(DATABASE_TABLE, KEY_SWINGTYPE + "=10", null);
	            break;
	    	case DELETE_ALL_MODEL_V1GP:
	            // Splits SwingType 10 rows on the second character of Description, the same test
	            // FETCH_MODELS_V1GP and FETCH_MODELS_NONV1GP use. A Description whose second
	            // character is [ is deleted by this case; any other by the next. A one-character
	            // Description gives an empty substr, so it falls on the != side.
	            count = db.delete(DATABASE_TABLE, KEY_SWINGTYPE + "=10 and substr(" + KEY_DESC 
		    	 		+ ", " + 2 + ", " + 1 + ") = '['", null
		    	);
	            break;
	    	case DELETE_ALL_MODEL_NONV1GP:
	            count = db.delete(DATABASE_TABLE, KEY_SWINGTYPE + "=10 and substr(" + KEY_DESC 
		    	 		+ ", " + 2 + ", " + 1 + ") != '['", null
		    	);
	            break;
	    	case DELETE_ALL_DRILL:
	            count = db.delete(DATABASE_TABLE, KEY_SWINGTYPE + "=4", null);
	            break;
	    	case DELETE_ALL_CAPIMP:
	            count = db.delete(DATABASE_TABLE, KEY_SWINGTYPE + "=2 or " +
					KEY_SWINGTYPE + "=7", null);
	            break;
	    	case DELETE_ALL_QUEUE:
	            count = db.delete(DATABASE_TABLE3, "1", null);
	            break;
	    	case DELETE_ALL_STORE:
	            count = db.delete(DATABASE_TABLE5, "1", null);
	            break;
	    	case DELETE_ALL_BEAM:
	    		// The SwingType deleted is one more than the length of the labels resource array:
	    		// with 15 labels it deletes SwingType 16. StoredVideos treats the same number as
	    		// an Organize value.
	    		int keyType = getContext().getResources().getStringArray(R.array.labels).length + 1;
	    			
	    		count = db.delete(DATABASE_TABLE, KEY_SWINGTYPE + "=" + keyType, null);
	    		break;
	    	case DELETE_INBOX:
	            // Removes only rows for that InstructorID with LessonFlag 0; rows with 1 or 2
	            // stay. SQLite reads == as =.
	            count = db.delete(DATABASE_TABLE6, KEY_INSTRUCTORID + "=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()) +
					" and " +
					   KEY_LESSONFLAG + "==0", null);
	            break;
	    	case DELETE_INBOX_SWINGID:
	            count = db.delete(DATABASE_TABLE6, KEY_SWINGID + "=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()), null);
	            break;
	    	case DELETE_STUDENT:
	            count = db.delete(DATABASE_TABLE7, KEY_ROWID + "=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()), null);
	            break;
	    	case DELETE_SWINGS_MARK:
	            // Second half of the mark-and-delete started by UPDATE_SWINGS_MARK. It has no
	            // account filter, so flagged SwingType 9 rows of every account are removed.
	            count = db.delete(DATABASE_TABLE, KEY_DELFLAG + "=1 and " + KEY_SWINGTYPE + "=9", null);
                break;
	            
    		default:
                throw new IllegalArgumentException("Unknown URI " + uri);
    	}
    	
    	getContext().getContentResolver().notifyChange(uri, null); 
        return count;
    }
    
    /**
     * Each URI sets the table, projection map, where clause, grouping, sort and limit. The
     * caller's projection and selection are passed on, its sortOrder is ignored, and its
     * selectionArgs are replaced in the cases that bind their own. Cursors come back positioned on
     * their first row. An exception while running the built query is caught, and null is returned.
     */
    @Override
    public Cursor query (Uri uri, String [] projection, String selection, String [] selectionArgs,
                         String sortOrder)
    {
    	SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        Cursor c;
        // Starts as the caller's arguments. Cases that bind URI segments overwrite it, so a caller
        // selection with ? placeholders cannot be combined with them.
        String []mSelectionArgs = selectionArgs;  
        List<String> pathSegments;
        String mGroupBy = null;
        String mHaving = null;
        String mSortOrder = null;
        String mLimit = null;
        
        switch (URI_MATCHER.match(uri))
        {
        	// Returns one row per distinct Organize value above 0. With the GROUP BY, each row's
        	// _id comes from one row of its group.
        	case FETCH_USED_LABELS:
	            qb.setTables(DATABASE_TABLE);
	            qb.setProjectionMap(labelsProjectionMap);
	            qb.setDistinct(true);
	            qb.appendWhere(KEY_ORGANIZE + ">0");
                mGroupBy = KEY_ORGANIZE;
                break;
            case FETCH_USED_LABELS2:
	            // StoredVideos builds this cursor in Java, calling query again for
	            // fetch_used_labels and for one count per label.
	            c = StoredVideos();
	            
	            c.setNotificationUri(getContext().getContentResolver(), uri);
	            
	            if (c == null)
	            {
	            	return c;
	            }
	            
	            c.moveToFirst();
	                        
	            return c;
            case FETCH_LABELED_SWINGS:
	            qb.setTables(DATABASE_TABLE);
	            qb.setProjectionMap(swingsProjectionMap);
	            qb.setDistinct(true);
	            qb.appendWhere(KEY_SWINGTYPE + ">=0 and " + KEY_ORGANIZE + ">0");
                // Only the value 2 sorts by Date ascending. Any other digit, including the
                // Stored_Sort default 0, sorts descending.
                if (uri.getLastPathSegment().equals("2"))
                {
                	mSortOrder = KEY_DATE + " asc";
                }
	            else
	            {
	            	mSortOrder = KEY_DATE + " desc";
	            }
                break;
            case FETCH_LABELED_SWINGS_DESC:
	            qb.setTables(DATABASE_TABLE);
	            qb.setProjectionMap(swingsProjectionMap);
	            qb.setDistinct(true);
	            qb.appendWhere(KEY_SWINGTYPE + ">=0 and " + KEY_ORGANIZE + ">0");

	            // 0 sorts by StoreID, then Description ascending, with later Dates first inside
	            // equal descriptions. Any other digit reverses the last two keys.
	            if (uri.getLastPathSegment().equals("0"))
	            {
	            	mSortOrder = KEY_STOREID + " asc, " + KEY_DESC + " asc, " + KEY_DATE + " desc";
	            }
	            else
	            {
	            	mSortOrder = KEY_STOREID + " asc, " + KEY_DESC + " desc, " + KEY_DATE + " asc";
	            }

	            break;
            case FETCH_MODELS:
	            // Segments: 0 is the path name, 1 the search text or "$", and 2 the sort digit.
	            pathSegments = uri.getPathSegments();
	            
	            qb.setTables(DATABASE_TABLE);
	            qb.setProjectionMap(swingsProjectionMap);
	            qb.setDistinct(true);
	            // The search text is wrapped in % and quoted by sqlEscapeString, which escapes
	            // only quotes, so a % or _ inside it still acts as a LIKE wildcard. SQLite's LIKE
	            // ignores case for ASCII letters.
	            if(!pathSegments.get(1).equals("$"))	// Search criteria
	            {
	            	qb.appendWhere(
								KEY_DESC + " LIKE " + DatabaseUtils.sqlEscapeString("%" + pathSegments.get(1) + "%") + " and " +
								KEY_ACCOUNTID + "=0" + " and " +
								KEY_ACCOUNTID_ISA + "=0" +
								" and " + KEY_SWINGTYPE + "=10"
					);
		        }
	            else
	            {
	            	qb.appendWhere(
								KEY_ACCOUNTID + "=0" + " and " +
								KEY_ACCOUNTID_ISA + "=0" +
								" and " + KEY_SWINGTYPE + "=10"
					);
	            }
	            
	            // Sort digits 0 and 1 order by the first five characters of Description, then
	            // StoreID, then the full Description ascending or descending. 2 and 3 put Date
	            // ascending or descending in front. Any other digit leaves mSortOrder null, so
	            // rows come back in no defined order.
	            if (pathSegments.get(2).equals("0"))
	            	mSortOrder = "substr(" + KEY_DESC + ", 1, 5) asc, " + KEY_STOREID + " asc, " + KEY_DESC + " asc";
	            else if (pathSegments.get(2).equals("1"))
	            	mSortOrder = "substr(" + KEY_DESC + ", 1, 5) asc, " + KEY_STOREID + " asc, " + KEY_DESC + " desc";
	            else if (pathSegments.get(2).equals("2"))
	            	mSortOrder = KEY_DATE + " asc, " + "substr(" + KEY_DESC + ", 1, 5) asc, " + KEY_STOREID + " asc, " + KEY_DESC + " asc";
	            else if (pathSegments.get(2).equals("3"))
	            	mSortOrder = KEY_DATE + " desc, " + "substr(" + KEY_DESC + ", 1, 5) asc, " + KEY_STOREID + " asc, " + KEY_DESC + " asc";
	            
	            break;
            // Same as FETCH_MODELS plus the second-character test, split between this case and
            // FETCH_MODELS_NONV1GP exactly as the two DELETE_ALL_MODEL variants split it.
            case FETCH_MODELS_V1GP:
                pathSegments = uri.getPathSegments();
                
                qb.setTables(DATABASE_TABLE);
                qb.setProjectionMap(swingsProjectionMap);
                qb.setDistinct(true);
                if(!pathSegments.get(1).equals("$"))	// Search criteria
                {
                	qb.appendWhere(
								KEY_DESC + " LIKE " + DatabaseUtils.sqlEscapeString("%" + pathSegments.get(1) + "%") + " and " +
								KEY_ACCOUNTID + "=0" + " and " +
								KEY_ACCOUNTID_ISA + "=0" +
			    				" and " + KEY_SWINGTYPE + "=10" + " and substr(" + KEY_DESC 
			    				+ ", " + 2 + ", " + 1 + ") = '['"
					);
                }
                else
	            {
	            	qb.appendWhere(
								KEY_ACCOUNTID + "=0" + " and " +
								KEY_ACCOUNTID_ISA + "=0" +
			    				" and " + KEY_SWINGTYPE + "=10" + " and substr(" + KEY_DESC 
			    				+ ", " + 2 + ", " + 1 + ") = '['"
					);
	            }
                
	            if (pathSegments.get(2).equals("0"))
	            	mSortOrder = "substr(" + KEY_DESC + ", 1, 5) asc, " + KEY_STOREID + " asc, " + KEY_DESC + " asc";
	            else if (pathSegments.get(2).equals("1"))
	            	mSortOrder = "substr(" + KEY_DESC + ", 1, 5) asc, " + KEY_STOREID + " asc, " + KEY_DESC + " desc";
	            else if (pathSegments.get(2).equals("2"))
	            	mSortOrder = KEY_DATE + " asc, " + "substr(" + KEY_DESC + ", 1, 5) asc, " + KEY_STOREID + " asc, " + KEY_DESC + " asc";
	            else if (pathSegments.get(2).equals("3"))
	            	mSortOrder = KEY_DATE + " desc, " + "substr(" + KEY_DESC + ", 1, 5) asc, " + KEY_STOREID + " asc, " + KEY_DESC + " asc";
	            
                break;
            case FETCH_MODELS_NONV1GP:
                pathSegments = uri.getPathSegments();
                
                qb.setTables(DATABASE_TABLE);
                qb.setProjectionMap(swingsProjectionMap);
                qb.setDistinct(true);
                if(!pathSegments.get(1).equals("$"))	// Search criteria
                {
                	qb.appendWhere(
								KEY_DESC + " LIKE " + DatabaseUtils.sqlEscapeString("%" + pathSegments.get(1) + "%") + " and " +
								KEY_ACCOUNTID + "=0" + " and " +
								KEY_ACCOUNTID_ISA + "=0" +
			    				" and " + KEY_SWINGTYPE + "=10" + " and substr(" + KEY_DESC 
			    				+ ", " + 2 + ", " + 1 + ") != '['"
					);
                }
                else
	            {
	            	qb.appendWhere(
								KEY_ACCOUNTID + "=0" + " and " +
								KEY_ACCOUNTID_ISA + "=0" +
			    				" and " + KEY_SWINGTYPE + "=10" + " and substr(" + KEY_DESC 
			    				+ ", " + 2 + ", " + 1 + ") != '['"
					);
	            }
                
	            if (pathSegments.get(2).equals("0"))
	            	mSortOrder = "substr(" + KEY_DESC + ", 1, 5) asc, " + KEY_STOREID + " asc, " + KEY_DESC + " asc";
	            else if (pathSegments.get(2).equals("1"))
	            	mSortOrder = "substr(" + KEY_DESC + ", 1, 5) asc, " + KEY_STOREID + " asc, " + KEY_DESC + " desc";
	            else if (pathSegments.get(2).equals("2"))
	            	mSortOrder = KEY_DATE + " asc, " + "substr(" + KEY_DESC + ", 1, 5) asc, " + KEY_STOREID + " asc, " + KEY_DESC + " asc";
	            else if (pathSegments.get(2).equals("3"))
	            	mSortOrder = KEY_DATE + " desc, " + "substr(" + KEY_DESC + ", 1, 5) asc, " + KEY_STOREID + " asc, " + KEY_DESC + " asc";
	            
                break;
            // SwingType 4 rows with AccountID and AccountID_ISA both 0. Search and sort segments
            // work as in FETCH_MODELS.
            case FETCH_DRILLS:
	            pathSegments = uri.getPathSegments();
	            
	            qb.setTables(DATABASE_TABLE);
	            qb.setProjectionMap(swingsProjectionMap);
	            qb.setDistinct(true);
				if(!pathSegments.get(1).equals("$"))	// Search criteria
				{
		            qb.appendWhere(
						KEY_DESC + " LIKE " + DatabaseUtils.sqlEscapeString("%" + pathSegments.get(1) + "%") + " and " +
						KEY_ACCOUNTID + "=0" + " and " +
						KEY_ACCOUNTID_ISA + "=0" +
	    				" and " + KEY_SWINGTYPE + "=4"
					);
		        }
	            else
	            {
		            qb.appendWhere(
						KEY_ACCOUNTID + "=0" + " and " +
						KEY_ACCOUNTID_ISA + "=0" +
	    				" and " + KEY_SWINGTYPE + "=4"
					);
	            }
	            
	            if (pathSegments.get(2).equals("0"))
	            	mSortOrder = "substr(" + KEY_DESC + ", 1, 5) asc, " + KEY_STOREID + " asc, " + KEY_DESC + " asc";
	            else if (pathSegments.get(2).equals("1"))
	            	mSortOrder = "substr(" + KEY_DESC + ", 1, 5) asc, " + KEY_STOREID + " asc, " + KEY_DESC + " desc";
	            else if (pathSegments.get(2).equals("2"))
	            	mSortOrder = KEY_DATE + " asc, " + "substr(" + KEY_DESC + ", 1, 5) asc, " + KEY_STOREID + " asc, " + KEY_DESC + " asc";
	            else if (pathSegments.get(2).equals("3"))
	            	mSortOrder = KEY_DATE + " desc, " + "substr(" + KEY_DESC + ", 1, 5) asc, " + KEY_STOREID + " asc, " + KEY_DESC + " asc";
	            
	            break;
            // Builds exactly the same query as FETCH_DRILLS under a second path.
            case FETCH_DRILLS2:
	            pathSegments = uri.getPathSegments();
	            
	            qb.setTables(DATABASE_TABLE);
	            qb.setProjectionMap(swingsProjectionMap);
	            qb.setDistinct(true);
				if(!pathSegments.get(1).equals("$"))	// Search criteria
				{
		            qb.appendWhere(
						KEY_DESC + " LIKE " + DatabaseUtils.sqlEscapeString("%" + pathSegments.get(1) + "%") + " and " +
						KEY_ACCOUNTID + "=0" + " and " +
						KEY_ACCOUNTID_ISA + "=0" +
	    				" and " + KEY_SWINGTYPE + "=4"
					);
		        }
	            else
	            {
		            qb.appendWhere(
						KEY_ACCOUNTID + "=0" + " and " +
						KEY_ACCOUNTID_ISA + "=0" +
	    				" and " + KEY_SWINGTYPE + "=4"
					);
	            }
	            
	            if (pathSegments.get(2).equals("0"))
	            	mSortOrder = "substr(" + KEY_DESC + ", 1, 5) asc, " + KEY_STOREID + " asc, " + KEY_DESC + " asc";
	            else if (pathSegments.get(2).equals("1"))
	            	mSortOrder = "substr(" + KEY_DESC + ", 1, 5) asc, " + KEY_STOREID + " asc, " + KEY_DESC + " desc";
	            else if (pathSegments.get(2).equals("2"))
	            	mSortOrder = KEY_DATE + " asc, " + "substr(" + KEY_DESC + ", 1, 5) asc, " + KEY_STOREID + " asc, " + KEY_DESC + " asc";
	            else if (pathSegments.get(2).equals("3"))
	            	mSortOrder = KEY_DATE + " desc, " + "substr(" + KEY_DESC + ", 1, 5) asc, " + KEY_STOREID + " asc, " + KEY_DESC + " asc";
	            
	            break;
            case FETCH_SWINGS_ORANIZEDID:
	            pathSegments = uri.getPathSegments();
	            
	            qb.setTables(DATABASE_TABLE);
	            qb.setProjectionMap(swingsProjectionMap);
	            qb.setDistinct(true);
	            // Organize comes from a # segment and is placed in the clause directly. For
	            // example, fetch_swings_organizedid/3/2 selects Organize 3 rows with SwingType >=
	            // 0, by Date ascending. StoredVideos uses only the count of this result.
	            qb.appendWhere(KEY_SWINGTYPE + ">=0 and " +
				     KEY_ORGANIZE + "=" + pathSegments.get(1)
				);
	            
	            if (pathSegments.get(2).equals("2"))
	            	mSortOrder = KEY_DATE + " asc";
	            else
	            	mSortOrder = KEY_DATE + " desc";
	            
	            break;
            case FETCH_SWINGS_ORANIZEDID_DESC:
	            pathSegments = uri.getPathSegments();
	            
	            qb.setTables(DATABASE_TABLE);
	            qb.setProjectionMap(swingsProjectionMap);
	            qb.setDistinct(true);
	            qb.appendWhere(KEY_SWINGTYPE + ">=0 and " +
		    			KEY_ORGANIZE + "=" + pathSegments.get(1)
		    		);
	            
	            // 0 sorts by StoreID, then Description ascending, then later Dates first; any
	            // other digit flips the last two.
	            if (pathSegments.get(2).equals("0"))
	            	mSortOrder = KEY_STOREID + " asc, " + KEY_DESC + " asc, " + KEY_DATE + " desc";
	            else
	            	mSortOrder = KEY_STOREID + " asc, " + KEY_DESC + " desc, " + KEY_DATE + " asc";
	            
	            break;
            case FETCH_EVERY_VIDEO:
	            qb.setTables(DATABASE_TABLE);
	            qb.setProjectionMap(swingsProjectionMap);
	            qb.setDistinct(true);
	            // SwingType >= 0 is the only filter, which leaves out the -1 seed row.
	            qb.appendWhere(KEY_SWINGTYPE + ">=0");
	            
	            break;
        	case FETCH_ALL_VIDEO:
	            pathSegments = uri.getPathSegments();
	            
	            qb.setTables(DATABASE_TABLE);
	            qb.setProjectionMap(swingsProjectionMap);
	            qb.setDistinct(true);
	            // FETCH_ALL_VIDEO and FETCH_FEED select the same SwingType 9 rows of one account
	            // pair. They differ only in order: SwingID ascending here, Date descending for the
	            // feed. SwingID is text, so it sorts by characters, and "10" comes before "9".
	            qb.appendWhere(KEY_ACCOUNTID + "=" + DatabaseUtils.sqlEscapeString(pathSegments.get(1)) +
		    			" and " + KEY_ACCOUNTID_ISA + "=" + DatabaseUtils.sqlEscapeString(pathSegments.get(2)) + 
		    			" and " + KEY_SWINGTYPE + "=9");
	            
	            mSortOrder = KEY_SWINGID + " asc";
	            break;
        	case FETCH_FEED:
				pathSegments = uri.getPathSegments();

				qb.setTables(DATABASE_TABLE);
				qb.setProjectionMap(swingsProjectionMap);
				qb.setDistinct(true);
				qb.appendWhere(KEY_ACCOUNTID + "=" + DatabaseUtils.sqlEscapeString(pathSegments.get(1)) +
						" and " + KEY_ACCOUNTID_ISA + "=" + DatabaseUtils.sqlEscapeString(pathSegments.get(2)) +
						" and " + KEY_SWINGTYPE + "=9");

				mSortOrder = KEY_DATE + " desc";
				break;
            case FETCH_WRAPUP_DRILLS:
	            // The OR sits outside the parentheses, so SwingType 4 rows of every account are
	            // included and the account filter applies only to the SwingType 9 part. StatusID
	            // is a text column, so SQLite applies text affinity to the literal 3. It therefore
	            // matches a stored '3', as the quoted form does in FETCH_STUDENTS_HISTORY_LESSONS.
	            pathSegments = uri.getPathSegments();
	            
	            qb.setTables(DATABASE_TABLE);
	            qb.setProjectionMap(swingsProjectionMap);
	            qb.setDistinct(true);
	            
                // Drills plus this account's analyzed lesson videos
	            qb.appendWhere(
                	KEY_SWINGTYPE + "=4" + " or (" +
                	KEY_ACCOUNTID + "=" + DatabaseUtils.sqlEscapeString(pathSegments.get(1)) +
	    			" and " + KEY_ACCOUNTID_ISA + "=" + DatabaseUtils.sqlEscapeString(pathSegments.get(2)) + 
	    			" and " + KEY_SWINGTYPE + "=9" +
	    			" and " + KEY_STATUS + "=3)" // 3 = analyzed
                );
                
	            mSortOrder = KEY_DATE + " desc";
	            break;
            case FETCH_LESSON_VIDEOS:
	            pathSegments = uri.getPathSegments();
	            
	            qb.setTables(DATABASE_TABLE);
	            qb.setProjectionMap(swingsProjectionMap);
	            qb.setDistinct(true);
	            
	            // Four groups joined by OR: every SwingType 2 and 7 row, SwingType 10 rows with
	            // Downloaded_Flag 1, and this account's SwingType 9 rows with Downloaded_Flag 1
	            // and status other than 3. SwingType is an integer column, so descending order
	            // lists 10, then 9, 7 and 2.
	            qb.appendWhere(
                	KEY_SWINGTYPE + "=2" + " or " +
					KEY_SWINGTYPE + "=7" + " or " +
					"(" + KEY_SWINGTYPE + "=10" +
						" and " + KEY_DLFLAG + "=1) or " +
					"(" + KEY_ACCOUNTID + "=" + DatabaseUtils.sqlEscapeString(pathSegments.get(1)) +
	    				" and " + KEY_ACCOUNTID_ISA + "=" + DatabaseUtils.sqlEscapeString(pathSegments.get(2)) + 
	    				" and " + KEY_SWINGTYPE + "=9" +
	    				" and " + KEY_STATUS + "!=3" + // 3 = analyzed
	    				" and " + KEY_DLFLAG + "=1)"
                );
	            
	            mSortOrder = KEY_SWINGTYPE + " desc";
	            break;
            case FETCH_STATUSIDS:
	            pathSegments = uri.getPathSegments();
	            
	            qb.setTables(DATABASE_TABLE);
	            qb.setProjectionMap(statusProjectionMap);
	            qb.setDistinct(true);
	            // The builder wraps the whole appended where clause in one pair of parentheses
	            // before ANDing any caller selection, so the OR added next stays inside it. A row
	            // matches if it has this AccountID and AccountID_ISA pair, or if its InstructorID
	            // equals segment 2. GROUP BY StatusID then returns one row per status.
	            qb.appendWhere("(" +
			    			KEY_ACCOUNTID + "=" + DatabaseUtils.sqlEscapeString(pathSegments.get(1)) +
				    		" and " + KEY_ACCOUNTID_ISA + "=" + DatabaseUtils.sqlEscapeString(pathSegments.get(2)) +
				    		")"
	    		);
	            
	            // Checked for regular and instructor
	            qb.appendWhere(" OR " + KEY_INSTRUCTORID + "=" + DatabaseUtils.sqlEscapeString(pathSegments.get(2)));
                Log.d("V1DB", qb.toString());
	            mGroupBy = KEY_STATUS;
	            
	            break;
            case FETCH_STATUSIDS2:
	            pathSegments = uri.getPathSegments();
	            
	            // StatusIDs builds this cursor. It runs fetch_statusids, then one
	            // fetch_swing_statusid per status, keeping only the counts.
	            c = StatusIDs(pathSegments.get(1), pathSegments.get(2));
	            
	            c.setNotificationUri(getContext().getContentResolver(), uri);
	            
	            if (c == null)
	            {
	            	return c;
	            }
	            
	            c.moveToFirst();
	            
	            return c;
            case FETCH_SWING_STATUSID:
	            pathSegments = uri.getPathSegments();
	            
	            qb.setTables(DATABASE_TABLE);
	            qb.setProjectionMap(swingsProjectionMap);
	            qb.setDistinct(true);
	            // The three appendWhere calls form StatusID = x and ((account pair) OR
	            // InstructorID = segment 2). The ( opened in the first call closes at the end of
	            // the third, so the StatusID test applies to both alternatives.
	            qb.appendWhere(KEY_STATUS + "=" + DatabaseUtils.sqlEscapeString(pathSegments.get(3)) + " and (");
	            qb.appendWhere("(" +
			    			KEY_ACCOUNTID + "=" + DatabaseUtils.sqlEscapeString(pathSegments.get(1)) +
				    		" and " + KEY_ACCOUNTID_ISA + "=" + DatabaseUtils.sqlEscapeString(pathSegments.get(2)) +
				    		")"
	    		);
	            qb.appendWhere(" OR " + KEY_INSTRUCTORID + "=" + DatabaseUtils.sqlEscapeString(pathSegments.get(2)) + ")");
	            
	            // Sort digits 0 and 1 order by Description, 2 and 3 by Date, ascending then
	            // descending. Any other digit leaves the order undefined.
	            if (pathSegments.get(4).equals("0"))
	            	mSortOrder = KEY_DESC + " asc";
	            else if (pathSegments.get(4).equals("1"))
	            	mSortOrder = KEY_DESC + " desc";
	            else if (pathSegments.get(4).equals("2"))
	            	mSortOrder = KEY_DATE + " asc";
	            else if (pathSegments.get(4).equals("3"))
	            	mSortOrder = KEY_DATE + " desc";
	            
	            break;
            case FETCH_SWING_DESC:
	            pathSegments = uri.getPathSegments();
	            
	            qb.setTables(DATABASE_TABLE);
	            qb.setProjectionMap(swingsProjectionMap);
	            qb.setDistinct(true);
	            // SwingType 9 rows of one account pair whose Description contains segment 3,
	            // matched with LIKE. Segment 4 sorts as in FETCH_SWING_STATUSID.
	            qb.appendWhere(KEY_ACCOUNTID + "=" + DatabaseUtils.sqlEscapeString(pathSegments.get(1)) +
		    			" and " + KEY_ACCOUNTID_ISA + "=" + DatabaseUtils.sqlEscapeString(pathSegments.get(2)) +
		    			" and " + KEY_DESC + " like " + DatabaseUtils.sqlEscapeString("%" + pathSegments.get(3) + "%") +
		    			" and " + KEY_SWINGTYPE + "=9");
	            
	            if (pathSegments.get(4).equals("0"))
	            	mSortOrder = KEY_DESC + " asc";
	            else if (pathSegments.get(4).equals("1"))
	            	mSortOrder = KEY_DESC + " desc";
	            else if (pathSegments.get(4).equals("2"))
	            	mSortOrder = KEY_DATE + " asc";
	            else if (pathSegments.get(4).equals("3"))
	            	mSortOrder = KEY_DATE + " desc";
	            
	            break;
            case LOCKER:
            {
                // The account comes from the LoggedInUser and LoggedInUser_ISA preferences, each
                // defaulting to "0". Only when both are "0" is no user treated as logged in.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                String accountId = prefs.getString("LoggedInUser", "0");
                String accountIdIsa = prefs.getString("LoggedInUser_ISA", "0");
                
                // No logged in user
                if (accountId.equals("0") && accountIdIsa.equals("0"))
                {
                	// The shared error cursor is returned as is, with no notification URI set on
                	// it.
                	return sErrorCursor;
                }
                
                MatrixCursor lockerC;
                try {
                	// Any failure while loading, such as a Date that is not a whole number, falls
                	// back to the same error cursor.
                	lockerC = loadNewData(this, accountId, accountIdIsa);
                	lockerC.setNotificationUri(getContext().getContentResolver(), uri);
                	lockerC.moveToFirst();
                } catch (Exception e) {
                	e.printStackTrace();
                	return sErrorCursor;
                }
                return lockerC;
            }
        	case COUNT_DOWNLOADING_VIDEO:
	            qb.setTables(DATABASE_TABLE);
	            
	            // The caller's projection is replaced by _id alone, and the result serves for its
	            // count of rows whose Downloaded_Flag is 2.
	            projection = new String[] {KEY_ROWID};
	            
	            qb.setDistinct(true);
	            qb.appendWhere(KEY_DLFLAG + "=2" );
	            
	            break;
        	case COUNT_DOWNLOADED_MODELS:
	            qb.setTables(DATABASE_TABLE);
	            
	            // Projects Description with DISTINCT, so the count is of distinct descriptions:
	            // two SwingType 10 rows with Downloaded_Flag 1 and the same Description count
	            // once.
	            projection = new String[] {KEY_DESC};
	            
	            qb.setDistinct(true);
	            qb.appendWhere(KEY_SWINGTYPE + "=10" +
			    			" and " + KEY_DLFLAG + "=1");
	            
	            break;
        	case FETCH_QUEUED_SWINGID:
	            pathSegments = uri.getPathSegments();
	            
	            qb.setTables(DATABASE_TABLE3);
	            qb.setProjectionMap(queueProjectionMap);
	            qb.setDistinct(true);
	            qb.appendWhere(KEY_SWINGID + "=? and " + KEY_ACADEMY + "=?");
	            
	            // Both values are bound, replacing any selectionArgs the caller passed.
	            mSelectionArgs = new String[] { pathSegments.get(1), pathSegments.get(2)};
	            
	            break;
        	case FETCH_QUEUED_PATH:
	    		qb.setTables(DATABASE_TABLE3);
	            qb.setProjectionMap(queueProjectionMap);
	            qb.setDistinct(true);
	            // getLastPathSegment decodes the segment. A file path must therefore be sent with
	            // its slashes percent-encoded to stay one segment, and it reaches SQL with them
	            // restored.
	            qb.appendWhere(KEY_PATH + "=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
	    		
	            break;
	            
        	case FETCH_RECENT_QUEUED:
	            qb.setTables(DATABASE_TABLE3);
	            qb.setProjectionMap(queueProjectionMap);
	            qb.setDistinct(true);
	            
	            // Highest _id first with LIMIT 1 returns the last queue row inserted, since
	            // AUTOINCREMENT ids only grow.
	            mSortOrder = "_id desc";
	            mLimit = "1";	// Most recent queued video
	            
	            break;
        	case FETCH_SWING:
	            qb.setTables(DATABASE_TABLE);
	            qb.setProjectionMap(swingsProjectionMap);
	            qb.setDistinct(true);
	            // The # segment means the row id reaches the clause as digits only.
	            qb.appendWhere(KEY_ROWID + "=" + uri.getLastPathSegment());
	    		
	            break;
        	case FETCH_SWING_SWINGID:
	            pathSegments = uri.getPathSegments();
	            
	            qb.setTables(DATABASE_TABLE);
	            qb.setProjectionMap(swingsProjectionMap);
	            qb.setDistinct(true);
	            qb.appendWhere(KEY_SWINGID + "=?" + " and " + KEY_ACADEMY + "=?");
	            
	            mSelectionArgs = new String[] { pathSegments.get(1), pathSegments.get(2) };
	            
	            break;
        	case FETCH_SWING_SWINGID2:
	            pathSegments = uri.getPathSegments();
	            
	            qb.setTables(DATABASE_TABLE);
	            qb.setProjectionMap(swingsProjectionMap);
	            qb.setDistinct(true);
	            // The one-segment form binds only SwingID and requires an empty AcademyID, while
	            // FETCH_SWING_SWINGID binds both.
	            qb.appendWhere(KEY_SWINGID + "=?" + " and " + KEY_ACADEMY + "=''");
	            
	            mSelectionArgs = new String[] { pathSegments.get(1) };
	            
	            break;
        	case FETCH_SWING_SWINGID_SWINGTYPE:
	            pathSegments = uri.getPathSegments();
	            
	            qb.setTables(DATABASE_TABLE);
	            qb.setProjectionMap(swingsProjectionMap);
	            qb.setDistinct(true);
	            qb.appendWhere(KEY_SWINGID + "=?" + " and " + KEY_ACADEMY + "=?" + " and " + KEY_SWINGTYPE + "=?");
	            
	            // SwingType is bound as text. The column's integer affinity converts a numeric
	            // string such as "9" before comparing.
	            mSelectionArgs = new String[] { pathSegments.get(1), pathSegments.get(2), pathSegments.get(3) };
	            
	            break;
        	case FETCH_SWING_PATH:
	    		qb.setTables(DATABASE_TABLE);
	            qb.setProjectionMap(swingsProjectionMap);
	            qb.setDistinct(true);
	            qb.appendWhere(KEY_PATH + "=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
	    		
	            break;
            case FETCH_STORE_PRODUCTID:
                qb.setTables(DATABASE_TABLE5);
                qb.setProjectionMap(storeProjectionMap);
                qb.setDistinct(true);
                qb.appendWhere(KEY_PRODUCTID + "=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                
                break;
            case FETCH_STORE_PURCHASED:
                qb.setTables(DATABASE_TABLE5);
                qb.setProjectionMap(storeProjectionMap);
                qb.setDistinct(true);
                qb.appendWhere(KEY_PURCHASEDFLAG + "=1");
                
                mSortOrder = KEY_ITEMTYPE + " asc, " + KEY_DESC + " asc";
                
                break;
            case FETCH_STORE:
                qb.setTables(DATABASE_TABLE5);
                qb.setProjectionMap(storeProjectionMap);
                qb.setDistinct(true);
                qb.appendWhere(KEY_STOREID + "=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                
                break;
            case FETCH_ALL_STORE:
                qb.setTables(DATABASE_TABLE5);
                qb.setProjectionMap(storeProjectionMap);
                qb.setDistinct(true);
                
                mSortOrder = KEY_ITEMTYPE + " asc, " + KEY_TITLE + " asc";
                
                break;
            case FETCH_STORE_SPORTID:
                qb.setTables(DATABASE_TABLE5);
                qb.setProjectionMap(storeProjectionMap);
                qb.setDistinct(true);
                qb.appendWhere(KEY_SPORTID + "=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                
                break;
        	case FETCH_SENT_SWINGID:
                pathSegments = uri.getPathSegments();
                
                qb.setTables(DATABASE_TABLE6);
                qb.setDistinct(true);
                // The three inbox lookups by SwingID and AcademyID differ only in LessonFlag: 0
                // for FETCH_INBOX_SWINGID, 1 for FETCH_OUTBOX_SWINGID and 2 here. The instructor
                // lists below use the same values. No projection map is set, so any column may be
                // projected.
                qb.appendWhere(KEY_SWINGID + "=?" + " and " + KEY_ACADEMY + "=?" + " and " + KEY_LESSONFLAG + "==2");
	            
                mSelectionArgs = new String[] { pathSegments.get(1), pathSegments.get(2) };
                
                break;
        	case FETCH_INBOX_SWINGID:
                pathSegments = uri.getPathSegments();
                
                qb.setTables(DATABASE_TABLE6);
                qb.setDistinct(true);
                qb.appendWhere(KEY_SWINGID + "=?" + " and " + KEY_ACADEMY + "=?" + " and " + KEY_LESSONFLAG + "==0");
                
                mSelectionArgs = new String[] { pathSegments.get(1), pathSegments.get(2) };
                
                break;
        	case FETCH_OUTBOX_SWINGID:
        		pathSegments = uri.getPathSegments();
        			
        		qb.setTables(DATABASE_TABLE6);
        		qb.setDistinct(true);
        		qb.appendWhere(KEY_SWINGID + "=?" + " and " + KEY_ACADEMY + "=?" + " and " + KEY_LESSONFLAG + "==1");
        		
        		mSelectionArgs = new String[] { pathSegments.get(1), pathSegments.get(2) };
        		
        		break;
        	case FETCH_INBOX:
                // Joins students on inbox.StudentID. The left outer join keeps inbox rows with no
                // matching student, giving null student columns. Both tables have _id, so the
                // where clause names inbox._id to avoid an ambiguous column.
                qb.setTables(DATABASE_TABLE6 + " LEFT OUTER JOIN " + DATABASE_TABLE7 + " ON (" +
                			"students" + "." + KEY_ROWID +" = " + "inbox" + "." + KEY_STUDENTID + ")");
                qb.setDistinct(true);
                qb.appendWhere("inbox" + "." + KEY_ROWID + "=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                
                break;
        	case FETCH_INBOX_INSTRUCTOR:
                qb.setTables(DATABASE_TABLE6 + " LEFT OUTER JOIN " + DATABASE_TABLE7 + " ON (" +
                			"students" + "." + KEY_ROWID +" = " + "inbox" + "." + KEY_STUDENTID + ")");
                qb.setDistinct(true);
                // InstructorID and LessonFlag exist only in inbox, so they need no table prefix.
                // Rows come back by largest DateUpload first.
                qb.appendWhere(KEY_INSTRUCTORID + "=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()) +
				         " and " + KEY_LESSONFLAG + "==0");
                
                mSortOrder = KEY_DATE_UPLOAD + " desc";
                
	            break;
        	case FETCH_SENT_INSTRUCTOR:
                qb.setTables(DATABASE_TABLE6 + " LEFT OUTER JOIN " + DATABASE_TABLE7 + " ON (" +
	    			"students" + "." + KEY_ROWID +" = " + "inbox" + "." + KEY_STUDENTID + ")");
                qb.setDistinct(true);
                qb.appendWhere(KEY_INSTRUCTORID + "=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()) +
				         " and " + KEY_LESSONFLAG + "==2");
                
                mSortOrder = KEY_DATE_UPLOAD + " desc";
                
	            break;
            case FETCH_OUTBOX_INSTRUCTOR:
                qb.setTables(DATABASE_TABLE6 + " LEFT OUTER JOIN " + DATABASE_TABLE7 + " ON (" +
                			"students" + "." + KEY_ROWID +" = " + "inbox" + "." + KEY_STUDENTID + ")");
                qb.setDistinct(true);
                qb.appendWhere(KEY_INSTRUCTORID + "=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()) +
				         " and " + KEY_LESSONFLAG + "==1");
                
                mSortOrder = KEY_DATE_UPLOAD + " desc";
                
	            break;
            case FETCH_STUDENT_STUDENTID:
                qb.setTables(DATABASE_TABLE7);
                qb.setProjectionMap(studentsProjectionMap);
                qb.setDistinct(true);
                qb.appendWhere(KEY_ROWID + "=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                
                break;
            case FETCH_STUDENT_EMAIL:
                qb.setTables(DATABASE_TABLE7);
                qb.setProjectionMap(studentsProjectionMap);
                qb.setDistinct(true);
                qb.appendWhere(KEY_EMAIL + "=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                
                break;
            case FETCH_STUDENT_ACCOUNTID:
                qb.setTables(DATABASE_TABLE7);
                qb.setProjectionMap(studentsProjectionMap);
                qb.setDistinct(true);
                qb.appendWhere(KEY_ACCOUNTID_ISA + "=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                
                break;
            case FETCH_STUDENT_SWINGID:
                // Comma join of locker and students, made an inner join by the where clause's
                // StudentID match, so a locker row with no matching student returns nothing. The
                // projection is fixed here and names each column's table, because both tables have
                // _id and AccountID_ISA.
                qb.setTables(DATABASE_TABLE + ", " + DATABASE_TABLE7);
                
                projection = new String[] {
				    "students" + "." + KEY_FIRSTNAME,
				    "students" + "." + KEY_LASTNAME,
				    "students" + "." + KEY_EMAIL,
			        DATABASE_TABLE + "." + KEY_ACADEMY,
			        "students" + "." + KEY_ROWID,
			        DATABASE_TABLE + "." + KEY_THUMB,
			        "students" + "." + KEY_PHONE
		        	};
                
		        qb.setDistinct(true);
		        qb.appendWhere(DATABASE_TABLE + "." + KEY_SWINGID + "=" + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()) +
					" and " + "students" + "." + KEY_ROWID + " = " + DATABASE_TABLE + "." + KEY_STUDENTID);
                
                break;
            case FETCH_STUDENTS_HISTORY_VIDEOS:
                pathSegments = uri.getPathSegments();
                
                qb.setTables(DATABASE_TABLE);
                qb.setDistinct(true);
                // This case and FETCH_STUDENTS_HISTORY_LESSONS split one student's locker rows on
                // StatusID '3': not 3 here, 3 there. Together they cover every row of that
                // student. Segment 2 must be present for the path to match, but it is not read.
                qb.appendWhere(KEY_STUDENTID + "=" + DatabaseUtils.sqlEscapeString(pathSegments.get(1)) +
				         " and " + KEY_STATUS + "!='3'");
                
                mSortOrder = KEY_DATE + " desc";
                
	            break;
            case FETCH_STUDENTS:
                qb.setTables(DATABASE_TABLE7);
                qb.setDistinct(true);
                
                mSortOrder = KEY_LASTNAME + " asc";
                
	            break;
            case FETCH_STUDENTS_HISTORY_LESSONS:
                pathSegments = uri.getPathSegments();
                
                qb.setTables(DATABASE_TABLE);
                qb.setDistinct(true);
                qb.appendWhere(KEY_STUDENTID + "=" + DatabaseUtils.sqlEscapeString(pathSegments.get(1)) +
				         " and " + KEY_STATUS + "='3'");
                
                mSortOrder = KEY_DATE + " desc";
	            break;
    		default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        
        try {
        // Runs the assembled query on the shared connection. DISTINCT, GROUP BY, sort and LIMIT
        // come from the case; projection and selection come from the caller unless the case
        // replaced the projection.
        c = qb.query(	mDbHelper.getReadableDatabase(),
		        projection,
		        selection,
		        mSelectionArgs,
		        mGroupBy,
		        mHaving,
		        mSortOrder,
		        mLimit
        );
        

        // Lets the cursor observe change notifications for this URI.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        
        if (c == null)
        {
        	return c;
        }
        
        // Moves to the first row, or past the end when the result is empty. isAfterLast is
        // therefore already true for an empty result, and the loops in StoredVideos and StatusIDs
        // rely on this starting position.
        c.moveToFirst();
        
        return c;
        } catch (Exception e) {
            // On failure it notifies observers of the URI and returns null, so StoredVideos and
            // StatusIDs check every sub-query result for null before reading it.
            e.printStackTrace();
            getContext().getContentResolver().notifyChange(uri, null); 
            return null;
        }
    }

    /**
     * Reports no MIME type for any URI.
     */
    @Override
    public String getType(Uri uri)
    {
        return null;
    }
    
    /**
     * Lists one account's SwingType 9 locker rows by Date descending, as a MatrixCursor of _id,
     * Description, and a line made of AcademyID, the formatted Date and the status text. Date is
     * parsed as whole seconds and converted to milliseconds, so a stored 90 becomes 90000 before
     * formatting. A StatusID outside 0 to 3 leaves the status part blank. A Date that does not
     * parse throws to the caller.
     */
    public static MatrixCursor loadNewData(ContentProvider provider, String accountid, String isa)
    {
        String[] cols = new String[] { "_id", "name", "description" };
        MatrixCursor results = new MatrixCursor(cols);
        
        Cursor sc = null;
        
        try {
        	// Reads through the static helper directly rather than through query, so no URI
        	// matching or notification URI is involved. The true first argument adds DISTINCT.
        	sc = mDbHelper.getReadableDatabase().query(true, DATABASE_TABLE,
				LOCKER_COLUMN_NAMES,
				KEY_ACCOUNTID + "=" + accountid + " and " + KEY_ACCOUNTID_ISA + "=" + isa + " and " + KEY_SWINGTYPE + "=9",
				null, null, null, KEY_DATE + " desc", null
            );
        	
        	while(sc.moveToNext())
        	{
        		String status_string = "";
        		// StatusID is a text column read with getInt, which turns a numeric string such as
        		// "2" into 2.
        		int status = sc.getInt(sc.getColumnIndex(KEY_STATUS));
        		switch(status)
        		{
					case 0:
						status_string = new_string;
						break;
					case 1:
						status_string = assigned_string;
						break;
					case 2:
						status_string = accepted_string;
						break;
					case 3:
						status_string = analyzed_string;
						break;
        		}
        		
        		{
	        		// The third value reads AcademyID, then the formatted Date, then the status
	        		// text, separated by " - ". The hh and a in the pattern give a 12-hour clock
	        		// with an AM or PM marker.
	        		Object[] row = new Object[] {
	                    sc.getInt(sc.getColumnIndex(KEY_ROWID)),
	                    sc.getString(sc.getColumnIndex(KEY_DESC)),
	                    sc.getString(sc.getColumnIndex(KEY_ACADEMY)) + " - " +
				        DateFormat.format("MM/dd/yyy hh:mm:ss a", TimeUnit.MILLISECONDS.convert(Integer.parseInt(sc.getString(sc.getColumnIndex(KEY_DATE))), TimeUnit.SECONDS)) + " - " + status_string
	                };
        		results.addRow(row);
        		}
        	}
        } finally {
        	// Closes the source cursor even when a row throws; the MatrixCursor keeps its own
        	// copies of the values.
        	sc.close();
        }
        
        return results;
    }
    
    /**
     * Summarises the used Organize values as STORED_COLUMNS rows. For each value it finds the
     * label text and counts matching videos with a second query; that query is sorted by the
     * Stored_Sort preference, but only its count is read. A value equal to the labels array length
     * plus one is labelled with the beamed string; any other value n other than 1 takes array
     * entry n - 1. With 15 labels, Organize 4 reads entry 3 and Organize 16 reads the beamed
     * string.
     */
    private MatrixCursor StoredVideos()
    {
    	MatrixCursor results = new MatrixCursor(STORED_COLUMNS);
    	String [] gl = getContext().getResources().getStringArray(R.array.labels);
    	Cursor typesC = null;
    	try {
        	// Goes back through query with a provider URI, so the result arrives already on its
        	// first row and the loop starts without moveToFirst.
        	typesC = query(Uri.parse("content://" + getContext().getPackageName() + ".library.db" + "/" + "fetch_used_labels"), null, null, null, null);
        	
        	if(typesC != null)
        	{
        		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
        		int select = settings.getInt("Stored_Sort", 0);
                
        		// Loops on isAfterLast, with moveToNext at the end of the body, so an empty label
        		// list adds no rows.
        		while(!typesC.isAfterLast())
    			{
    				Cursor swingC;
    				String org = "";
    				if(typesC.getString(typesC.getColumnIndex(KEY_ORGANIZE)).equals("1"))
    				{
    					org = getContext().getString(R.string.all);
    					
    					// Organize 1 is counted with fetch_labeled_swings, so its count covers
    					// every row with SwingType >= 0 and any Organize above 0, not only
    					// Organize 1 rows.
    					swingC = query(Uri.parse("content://" + getContext().getPackageName() + ".library.db" + "/" + "fetch_labeled_swings" + "/" + select), null, null, null, null);
    				}
    				else
    				{
    					//If organize item is from beamed
						int size = getContext().getResources().getStringArray(R.array.labels).length + 1;
    					if(!typesC.getString(typesC.getColumnIndex(KEY_ORGANIZE)).equals("" + size))
							org = gl[Integer.parseInt(typesC.getString(typesC.getColumnIndex(KEY_ORGANIZE))) - 1].toString();
						else
							org = getContext().getString(R.string.beamed);
    						
    					// Queried only to get the count
    					swingC = query(Uri.parse("content://" + getContext().getPackageName() + ".library.db" + "/" + "fetch_swings_organizedid" + "/" + typesC.getString(typesC.getColumnIndex(KEY_ORGANIZE)) + "/" + select), null, null, null, null);
    				}
    				
					if(swingC != null)
					{
						// Count and header both come from swingC.getCount, so a label with three
						// matching rows gets the header label (3).
						Object[] row = new Object[] {
								typesC.getInt(typesC.getColumnIndex(KEY_ROWID)),
								typesC.getString(typesC.getColumnIndex(KEY_ORGANIZE)),
	    						swingC.getCount(),
						        org,
	                            org + " (" + swingC.getCount() + ")"	// organize header
	                    };
						results.addRow(row);
						
						// Each per-label cursor is closed once its count is taken. typesC is
						// closed in the finally block, even when a query or parse throws.
						swingC.close();
					}
					
    				typesC.moveToNext();
    			}
    		}
        } finally {
        	if(typesC != null) typesC.close();
        }
    	
        return results;
    }
    
    /**
     * Same pattern as StoredVideos, for the status values of one AccountID and AccountID_ISA pair.
     * fetch_statusids yields one row per StatusID, and a fetch_swing_statusid query supplies each
     * count. Status 0 and 3 take different resource strings when Utils.isProApp is true. Another
     * status keeps the previous row's text, since status_string is declared outside the loop. An
     * exception is caught silently, returning the rows already added.
     */
    private MatrixCursor StatusIDs(String accountid, String isa)
    {
    	MatrixCursor results = new MatrixCursor(STATUS_COLUMNS);
    	Cursor typesC = null;
    	try {
        	typesC = query(Uri.parse("content://" + getContext().getPackageName() + ".library.db" + "/" + "fetch_statusids" + "/" + accountid +
    				         "/" + isa), null, null, null, null);
        	
        	String status_string = "";
        	
        	while(typesC != null && !typesC.isAfterLast())
			{
    			// The trailing 0 picks the Description-ascending sort, which has no effect on the
    			// count taken from this cursor.
    			Cursor swingC = query(Uri.parse("content://" + getContext().getPackageName() + ".library.db" + "/" + "fetch_swing_statusid" + "/" + accountid +
                                 "/" + isa + "/" + typesC.getString(typesC.getColumnIndex(KEY_STATUS)) + "/" + "0"), null, null, null, null);
    			
				// StatusID text is parsed with Integer.parseInt, so a non-numeric status throws
				// and the summary ends at that row.
				int status = Integer.parseInt(typesC.getString(typesC.getColumnIndex(KEY_STATUS)));
				switch(status)
				{
					case 0:
						if(Utils.isProApp(getContext())) status_string = getContext().getString(R.string.v1pro_myvideos);
                        else status_string = getContext().getString(R.string.neww);
						break;
					case 1:
						status_string = getContext().getString(R.string.assigned);
						break;
					case 2:
						status_string = getContext().getString(R.string.accepted);
						break;
					case 3:
                        if(Utils.isProApp(getContext())) status_string = getContext().getString(R.string.v1pro_mydrills);
                        else status_string = getContext().getString(R.string.analyzed);
						break;
				}
				
				if(swingC != null)
				{
					Object[] row = new Object[] {
						typesC.getInt(typesC.getColumnIndex(KEY_ROWID)),
						typesC.getString(typesC.getColumnIndex(KEY_STATUS)),
						swingC.getCount(),
						status_string,
	                    status_string + " (" + swingC.getCount() + ")"
	                };
					results.addRow(row);
					
					swingC.close();
				}
				
				typesC.moveToNext();
			}
        } catch (Exception e) {
        	
        } finally {
        	// typesC is closed on every path, and the MatrixCursor is returned even when the loop
        	// stopped early.
        	if(typesC != null) typesC.close();
        }
    	
        return results;
    }
    
}
