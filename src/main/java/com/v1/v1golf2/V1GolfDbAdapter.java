/*
 * Keeps a local SQLite store of swing videos (table "locker"), tips, a media queue and a fixed
 * list of organize labels, and wraps each query, insert, update and delete in one method. A caller
 * must call open() or open2() before any other method, because every call goes through mDb, and
 * should call close() when done. Several methods work as one sequence:
 * updateSwings_MarkForDeletion flags an account's SwingType 9 rows, updateSwingbySwingID with
 * DeleteFlag false clears the flag on each row still wanted, and deleteSwings_MarkedForDeletion
 * then removes every row still flagged. Every fetch returns a Cursor that the caller owns and must
 * close.
 */
package com.v1.v1golf2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class V1GolfDbAdapter {
	
	/**
	 * Column names shared by the CREATE statements and every query below; a rename here must match
	 * the schema strings, which spell the names out literally.
	 */
	public static final String KEY_ROWID = "_id";
    public static final String KEY_SWINGID = "SwingID";
    public static final String KEY_PATH = "Path";
	public static final String KEY_DESC = "Description";
	public static final String KEY_STATUS = "StatusID";
	public static final String KEY_INSTRUCTOR = "InstructorName";
	public static final String KEY_DATE = "Date";
	public static final String KEY_ACADEMY = "AcademyID";
	public static final String KEY_THUMB = "Thumb";
	public static final String KEY_DELFLAG = "DeleteFlag";
	public static final String KEY_ORGANIZE = "Organize";
	public static final String KEY_SWINGTYPE = "SwingType";
	public static final String KEY_ACCOUNTID = "AccountID";
	public static final String KEY_ACCOUNTID_ISA = "AccountID_ISA";
	public static final String KEY_DLFLAG = "Downloaded_Flag";
	public static final String KEY_TIPID = "TipID";
	public static final String KEY_MEDIAID = "MediaID";
	public static final String KEY_ACADEMYNAME = "AcademyName";
    
	
	/**
	 * Only these four tables are created; DATABASE_TABLE7 names the organize label table.
	 */
	private static final String DATABASE_TABLE = "locker";
	private static final String DATABASE_TABLE2 = "tips";
    private static final String DATABASE_TABLE3 = "queue";
    private static final String DATABASE_TABLE7 = "organize";
    
    /**
     * Both stay null until open() or open2() runs, so any other method called earlier throws
     * NullPointerException.
     */
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    /**
     * Every column except _id is NOT NULL, so an insert that leaves any of them null fails.
     */
    private static final String DATABASE_CREATE =
        "create table locker (_id integer primary key autoincrement, SwingID text not null," +
        		"Path text not null," + 
        		"Description text not null," + 
        		"StatusID text not null," + 
        		"InstructorName text not null," + 
        		"Date long not null," +
        		"AcademyID text not null," +
        		"Thumb text not null," +
        		"DeleteFlag boolean not null," +
        		"Organize int not null," +
        		"SwingType int not null," +
        		"AccountID text not null," +
        		"AccountID_ISA text not null," +
        		"Downloaded_Flag int not null" +
        		");";
    
    private static final String DATABASE_CREATE2 =
            "create table tips (_id integer primary key autoincrement, TipID text not null," +
            		"Description text not null" + 
            		");";
    
    /**
     * Queue rows tie a MediaID to a file Path and SwingID; rows are never updated, only added,
     * read and deleted.
     */
    private static final String DATABASE_CREATE3 =
            "create table queue (_id integer primary key autoincrement, MediaID text not null," +
            		"Path text not null," + 
            		"SwingID text not null," + 
            		"SwingType int not null" + 
            		");";
    
    /**
     * Holds the label names whose _id values the locker's Organize column refers to.
     */
    private static final String DATABASE_CREATE7 =
            "create table organize (_id integer primary key autoincrement, " +
            "Description text not null);";

    
    private static final String DATABASE_NAME = "v1android";
    /**
     * Any change to this number makes the helper run onUpgrade on existing installs, which drops
     * and recreates every table.
     */
    private static final int DATABASE_VERSION = 117;

    private final Context mCtx;

    /**
     * Opens the database by name and version and builds or rebuilds the schema when the helper
     * asks for it.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        	
        	// The locker table starts with one row whose SwingType is -1, so queries that filter
        	// SwingType >= 0 or equal to a given type skip it; its Organize of 1 does appear in
        	// fetchUsedLabels, which has no SwingType filter.
        	db.execSQL(DATABASE_CREATE);
        	db.execSQL("insert into locker (SwingID, Path, Description, StatusID, InstructorName, Date, AcademyID, "
        			+ "Thumb, DeleteFlag, Organize, SwingType, AccountID, AccountID_ISA, Downloaded_Flag) values "
        			+ "('0', 'asdf', 'asdf', '-1', 'asdf', 'Today', 'XXXX', 'asdf', "
        			+ "0, 1, -1, '0', '0', 0);");
           	db.execSQL(DATABASE_CREATE2);
           	db.execSQL(DATABASE_CREATE3);
           	db.execSQL(DATABASE_CREATE7);
           	
           	// On a freshly created table autoincrement assigns _id 1 to 13 in this insert order,
           	// so 'All' is 1 and 'Woods' is 13; reordering these lines changes which label each
           	// stored Organize value points to.
           	db.execSQL("insert into organize (Description) values ('All');");
           	db.execSQL("insert into organize (Description) values ('Captured');");
         	db.execSQL("insert into organize (Description) values ('Down-the-line');");
         	db.execSQL("insert into organize (Description) values ('Drills');");
         	db.execSQL("insert into organize (Description) values ('Face-on');");
         	db.execSQL("insert into organize (Description) values ('Favorites');");
         	db.execSQL("insert into organize (Description) values ('Imported');");
         	db.execSQL("insert into organize (Description) values ('Irons');");
         	db.execSQL("insert into organize (Description) values ('Locker');");
         	db.execSQL("insert into organize (Description) values ('Models');");
         	db.execSQL("insert into organize (Description) values ('New');");
         	db.execSQL("insert into organize (Description) values ('Other');");
         	db.execSQL("insert into organize (Description) values ('Woods');");
         	
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrading keeps no data: each table, plus an academies table if one exists, is
            // dropped and onCreate rebuilds the schema with only the seed rows.
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE2);
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE3);
            db.execSQL("DROP TABLE IF EXISTS academies");
            db.execSQL("DROP TABLE IF EXISTS organize");
            onCreate(db);
        }

    }    
    
    public V1GolfDbAdapter(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Builds a new helper and opens the database writable; returning this lets a caller chain, as
     * in new V1GolfDbAdapter(ctx).open().
     */
    public V1GolfDbAdapter open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }
    
    /**
     * Does the same as open() but hands back the raw database for callers that need to run their
     * own SQL.
     */
    public SQLiteDatabase open2() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return mDb;
    }
    
    /**
     * Closes the helper opened most recently; calling this before any open() throws
     * NullPointerException because mDbHelper is still null.
     */
    public void close() {
        mDbHelper.close();
    }

    /**
     * Inserts one locker row from the given values and returns its new _id, or -1 when the insert
     * fails, for example when a null value hits a NOT NULL column.
     */
    public long createVideo(String SwingID, String Path, String Description, String StatusID, String InstructorName,
    							Long Date, String AcademyID, String Thumb, Integer Organize, Integer SwingType, String AccountID,
    							String AccountID_ISA, int dl_flag) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_SWINGID, SwingID);
        initialValues.put(KEY_PATH, Path);
        initialValues.put(KEY_DESC, Description);
        initialValues.put(KEY_STATUS, StatusID);
        initialValues.put(KEY_INSTRUCTOR, InstructorName);
        initialValues.put(KEY_DATE, Date);
        initialValues.put(KEY_ACADEMY, AcademyID);
        initialValues.put(KEY_THUMB, Thumb);
        // New rows always start unflagged, so a fresh insert is never removed by
        // deleteSwings_MarkedForDeletion until it is marked.
        initialValues.put(KEY_DELFLAG, false);
        initialValues.put(KEY_ORGANIZE, Organize);
        initialValues.put(KEY_SWINGTYPE, SwingType);
        initialValues.put(KEY_ACCOUNTID, AccountID);
        initialValues.put(KEY_ACCOUNTID_ISA, AccountID_ISA);
        initialValues.put(KEY_DLFLAG, dl_flag);

        return mDb.insert(DATABASE_TABLE, null, initialValues);
    }
    
    public long createTip(String TipID, String Description) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_TIPID, TipID);
        initialValues.put(KEY_DESC, Description);

        return mDb.insert(DATABASE_TABLE2, null, initialValues);
    }
    
    /**
     * Adds a queue row; because _id is autoincrement, the newest item always has the highest _id,
     * which fetchRecentlyQueuedItem depends on.
     */
    public long createQueuedItem(String MediaID, String Path, String SwingID, Integer SwingType) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_MEDIAID, MediaID);
        initialValues.put(KEY_PATH, Path);
        initialValues.put(KEY_SWINGID, SwingID);
        initialValues.put(KEY_SWINGTYPE, SwingType);
        
        return mDb.insert(DATABASE_TABLE3, null, initialValues);
    }
    
    /**
     * The numeric rowId is written straight into the WHERE clause; the result is true only if at
     * least one row was deleted.
     */
    public boolean deleteSwing(long rowId) {
        return mDb.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
    }
    
    /**
     * SwingID is bound as a parameter, so any text, quotes included, is matched literally; every
     * row sharing that SwingID is removed.
     */
    public boolean deleteSwingbySwingID(String SwingID) {
    	return mDb.delete(DATABASE_TABLE, KEY_SWINGID + "=?", new String[] {SwingID}) > 0;
    }
    
    public boolean deleteQueuedItem(String mediaId) {
        return mDb.delete(DATABASE_TABLE3, KEY_MEDIAID + "=?", new String[] {mediaId}) > 0;
    }
    
    public boolean deleteQueuedItembySwingID(String SwingID) {
        return mDb.delete(DATABASE_TABLE3, KEY_SWINGID + "=?", new String[] {SwingID}) > 0;
    }
    
    /**
     * Removes only rows whose SwingType is 9, leaving types 2, 4, 7 and 10 and the seed row in
     * place.
     */
    public boolean deleteAllSwings() {
        return mDb.delete(DATABASE_TABLE, KEY_SWINGTYPE + "=9", null) > 0;
    }
    
    /**
     * Removes SwingType 4 and 10 rows together, the union of deleteAllDrills and deleteAllModels.
     */
    public boolean deleteAllModelsDrills() {
        return mDb.delete(DATABASE_TABLE, KEY_SWINGTYPE + "=4 or " +
        		KEY_SWINGTYPE + "=10", null) > 0;
    }
    
    public boolean deleteAllModels() {
        return mDb.delete(DATABASE_TABLE, KEY_SWINGTYPE + "=10", 
        		null) > 0;
    }
    
    public boolean deleteAllDrills() {
        return mDb.delete(DATABASE_TABLE, KEY_SWINGTYPE + "=4", 
        		null) > 0;
    }
    
    /**
     * Removes SwingType 2 and 7 rows in one statement.
     */
    public boolean deleteAllCapImp() {
        return mDb.delete(DATABASE_TABLE, KEY_SWINGTYPE + "=2" + 
        		" or " + KEY_SWINGTYPE + "=7", null) > 0;
    }
    
    /**
     * Passing "1" rather than null as the WHERE clause still deletes every row but makes
     * SQLiteDatabase report the real count, which the > 0 test needs; on an already empty table
     * the result is false.
     */
    public boolean deleteAllTips() {
        return mDb.delete(DATABASE_TABLE2, "1", null) > 0;
    }
    
    public boolean deleteAllQueued() {
        return mDb.delete(DATABASE_TABLE3, "1", null) > 0;
    }
    
    /**
     * Groups the account's rows by StatusID, so each status appears once; the _id in each row
     * comes from one of the rows in that group.
     */
    public Cursor fetchStatusIDs(String AccountID, String AccountID_ISA) {

        return mDb.query(true, DATABASE_TABLE, new String[] {KEY_ROWID, KEY_STATUS}, 
        		KEY_ACCOUNTID + "=? and " + KEY_ACCOUNTID_ISA + "=?",
                new String[] {AccountID, AccountID_ISA}, KEY_STATUS, null, null, null);
    }
    
    /**
     * Returns one row per distinct Organize value above 0 across all locker rows, whatever their
     * SwingType or account.
     */
    public Cursor fetchUsedLabels() {

        return mDb.query(true, DATABASE_TABLE, new String[] {KEY_ROWID, KEY_ORGANIZE}, 
        		KEY_ORGANIZE + ">0", null, KEY_ORGANIZE, null, null, null);
    }
    
    /**
     * Returns all label rows; no order is requested, so callers should not rely on the row order.
     */
    public Cursor fetchLabels() {

        return mDb.query(true, DATABASE_TABLE7, new String[] {KEY_ROWID, KEY_DESC}, 
        		null, null, null, null, null, null);
    }
    
    /**
     * SwingType is concatenated into the SQL, so a null value yields "SwingType=null", which
     * matches no row. SwingID is text, so "desc" sorts lexically: "9" comes before "10".
     */
    public Cursor fetchAllVideos(String AccountID, Integer SwingType, String AccountID_ISA) {

        return mDb.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_SWINGID, KEY_PATH, KEY_DESC,
        		KEY_STATUS, KEY_INSTRUCTOR, KEY_DATE, KEY_ACADEMY, KEY_THUMB, KEY_ORGANIZE, KEY_SWINGTYPE,
        		KEY_ACCOUNTID, KEY_ACCOUNTID_ISA}, KEY_ACCOUNTID + "=?"
        		+ " and " + KEY_ACCOUNTID_ISA + "=? and " + KEY_SWINGTYPE + "=" + SwingType, new String[] {AccountID, AccountID_ISA}, null, null, KEY_SWINGID + " desc");
    }
    
    /**
     * Same filter as fetchAllVideos but also returns Downloaded_Flag and sorts by Description A to
     * Z.
     */
    public Cursor fetchAllModelDrills(String AccountID, Integer SwingType, String AccountID_ISA) {

        return mDb.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_SWINGID, KEY_PATH, KEY_DESC,
        		KEY_STATUS, KEY_INSTRUCTOR, KEY_DATE, KEY_ACADEMY, KEY_THUMB, KEY_ORGANIZE, KEY_SWINGTYPE,
        		KEY_ACCOUNTID, KEY_ACCOUNTID_ISA, KEY_DLFLAG}, KEY_ACCOUNTID + "=?"
        		+ " and " + KEY_ACCOUNTID_ISA + "=? and " + KEY_SWINGTYPE + "=" + SwingType, new String[] {AccountID, AccountID_ISA}, null, null, KEY_DESC + " asc");
    }
    
    /**
     * Not limited to any account: every SwingType 2 row is returned, newest Date first.
     */
    public Cursor fetchAllCaptured() {

        return mDb.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_SWINGID, KEY_PATH, KEY_DESC,
        		KEY_STATUS, KEY_INSTRUCTOR, KEY_DATE, KEY_ACADEMY, KEY_THUMB, KEY_ORGANIZE}, KEY_SWINGTYPE + "=2", null, null, null, KEY_DATE + " desc");
    }
    
    public Cursor fetchAllTips() {
    	
    	return mDb.query(DATABASE_TABLE2, new String[] {KEY_ROWID, KEY_TIPID, KEY_DESC}, 
        		null, null, null, null, null);
    }
    
    public Cursor fetchAllQueuedItems() {

        return mDb.query(DATABASE_TABLE3, new String[] {KEY_ROWID, KEY_MEDIAID, KEY_PATH, 
        		KEY_SWINGID, KEY_SWINGTYPE}, null, null, null, null, null);
    }
    
    /**
     * Sorting by _id descending with a limit of "1" yields only the last inserted queue row, or an
     * empty cursor when the queue is empty.
     */
    public Cursor fetchRecentlyQueuedItem() {

        return mDb.query(DATABASE_TABLE3, new String[] {KEY_ROWID, KEY_MEDIAID, KEY_PATH, 
        		KEY_SWINGID, KEY_SWINGTYPE}, null, null, null, null, KEY_ROWID + " desc", "1");
    }

    /**
     * Looks up one locker row by its numeric _id.
     */
    public Cursor fetchSwing(long rowId) throws SQLException {

        Cursor mCursor =

                mDb.query(true, DATABASE_TABLE, new String[] {KEY_ROWID, KEY_SWINGID,
                		KEY_PATH, KEY_DESC, KEY_STATUS, KEY_INSTRUCTOR, KEY_DATE, 
                		KEY_ACADEMY, KEY_THUMB, KEY_ORGANIZE, KEY_SWINGTYPE,
                		KEY_ACCOUNTID, KEY_ACCOUNTID_ISA}, KEY_ROWID + "=" + rowId, null,
                        null, null, null, null);
        // Puts the cursor on its first row so the caller can read columns at once; with no match
        // the cursor is empty and moveToFirst returns false, so callers must check getCount before
        // reading.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }
    
    public Cursor fetchSwingbySwingID(String SwingID) throws SQLException {

        Cursor mCursor =

                mDb.query(true, DATABASE_TABLE, new String[] {KEY_ROWID, KEY_SWINGID,
                		KEY_PATH, KEY_DESC, KEY_STATUS, KEY_INSTRUCTOR, KEY_DATE, 
                		KEY_ACADEMY, KEY_THUMB, KEY_ORGANIZE, KEY_SWINGTYPE,
                		KEY_ACCOUNTID, KEY_ACCOUNTID_ISA}, KEY_SWINGID + "=?", new String[] {SwingID},
                        null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }
    
    public Cursor fetchSwingbyPath(String Path) throws SQLException {

        Cursor mCursor =

                mDb.query(true, DATABASE_TABLE, new String[] {KEY_ROWID, KEY_SWINGID,
                		KEY_PATH, KEY_DESC, KEY_STATUS, KEY_INSTRUCTOR, KEY_DATE, 
                		KEY_ACADEMY, KEY_THUMB, KEY_ORGANIZE, KEY_SWINGTYPE,
                		KEY_ACCOUNTID, KEY_ACCOUNTID_ISA}, KEY_PATH + "=?", new String[] {Path},
                        null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }
    
/**
 * The parameter order differs from the bound order: the selection args are AccountID,
 * AccountID_ISA, StatusID to match the placeholders, and only SwingType 9 rows are returned,
 * newest Date first.
 */
public Cursor fetchSwingsbyStatusID(String StatusID, String AccountID, String AccountID_ISA) throws SQLException {
	
        Cursor mCursor =

                mDb.query(true, DATABASE_TABLE, new String[] {KEY_ROWID, KEY_SWINGID,
                		KEY_PATH, KEY_DESC, KEY_STATUS, KEY_INSTRUCTOR, KEY_DATE, 
                		KEY_ACADEMY, KEY_THUMB, KEY_ORGANIZE,
                		KEY_ACCOUNTID, KEY_ACCOUNTID_ISA, KEY_DLFLAG}, KEY_ACCOUNTID + "=? and " +
                		KEY_ACCOUNTID_ISA + "=? and " +
                		KEY_STATUS + "=? and " + KEY_SWINGTYPE + "=9", 
                		new String[] {AccountID, AccountID_ISA, StatusID},
                        null, null, KEY_DATE + " desc", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }
        
/**
 * Desc is wrapped in % wildcards, so "iron" matches "Long iron swing"; SQLite LIKE ignores case
 * for ASCII letters, and a % or _ typed in Desc also acts as a wildcard.
 */
public Cursor fetchSwingsbyDesc(String Desc, String AccountID, String AccountID_ISA) throws SQLException {

    Cursor mCursor =

            mDb.query(true, DATABASE_TABLE, new String[] {KEY_ROWID, KEY_SWINGID,
            		KEY_PATH, KEY_DESC, KEY_STATUS, KEY_INSTRUCTOR, KEY_DATE, 
            		KEY_ACADEMY, KEY_THUMB, KEY_ORGANIZE,
            		KEY_ACCOUNTID, KEY_ACCOUNTID_ISA}, KEY_ACCOUNTID + "=? and " +
            		KEY_ACCOUNTID_ISA + "=? and " +
                KEY_DESC + " like ? and " + KEY_SWINGTYPE + "=9", new String[] {AccountID, AccountID_ISA, "%" + Desc + "%"},
                    null, null, KEY_DATE + " desc", null);
    if (mCursor != null) {
        mCursor.moveToFirst();
    }
    return mCursor;

}
    
/**
 * The SwingType >= 0 test excludes the seed row; OrganizedID is compared to the integer column as
 * bound text, for example "6" for the sixth label, 'Favorites'.
 */
public Cursor fetchSwingsbyOrganizedID(String OrganizedID) throws SQLException {

    Cursor mCursor =

            mDb.query(true, DATABASE_TABLE, new String[] {KEY_ROWID, KEY_SWINGID,
            		KEY_PATH, KEY_DESC, KEY_STATUS, KEY_INSTRUCTOR, KEY_DATE, 
            		KEY_ACADEMY, KEY_THUMB, KEY_ORGANIZE, KEY_SWINGTYPE}, KEY_SWINGTYPE + ">=0 and " +
                KEY_ORGANIZE + "=?", new String[] {OrganizedID},
                    null, null, KEY_SWINGID + " desc", null);
    if (mCursor != null) {
        mCursor.moveToFirst();
    }
    return mCursor;

}

/**
 * Returns every row carrying any label above 0 across all accounts, excluding the seed row, newest
 * Date first.
 */
public Cursor fetchLabeledSwings() throws SQLException {
	
    Cursor mCursor =

            mDb.query(true, DATABASE_TABLE, new String[] {KEY_ROWID, KEY_SWINGID,
            		KEY_PATH, KEY_DESC, KEY_STATUS, KEY_INSTRUCTOR, KEY_DATE, 
            		KEY_ACADEMY, KEY_THUMB, KEY_ORGANIZE, KEY_SWINGTYPE}, KEY_SWINGTYPE + ">=0 and " +
                KEY_ORGANIZE + ">0", null,
                    null, null, KEY_DATE + " desc", null);
    if (mCursor != null) {
        mCursor.moveToFirst();
    }
    return mCursor;

}

/**
 * Like the other single-item lookups, returns the cursor already moved to its first match.
 */
public Cursor fetchQueuedItembyMediaID(String MediaID) throws SQLException {

    Cursor mCursor =

            mDb.query(true, DATABASE_TABLE3, new String[] {KEY_ROWID, KEY_MEDIAID,
            		KEY_PATH, KEY_SWINGID, KEY_SWINGTYPE}, KEY_MEDIAID + "=?", new String[] {MediaID},
                    null, null, null, null);
    if (mCursor != null) {
        mCursor.moveToFirst();
    }
    return mCursor;

}

public Cursor fetchQueuedItembySwingID(String SwingID) throws SQLException {

    Cursor mCursor =

            mDb.query(true, DATABASE_TABLE3, new String[] {KEY_ROWID, KEY_MEDIAID,
            		KEY_PATH, KEY_SWINGID, KEY_SWINGTYPE}, KEY_SWINGID + "=?", new String[] {SwingID},
                    null, null, null, null);
    if (mCursor != null) {
        mCursor.moveToFirst();
    }
    return mCursor;

}
   
    /**
     * Renames the row from SwingID_Old to SwingID_New and rewrites its details, but leaves Date
     * and DeleteFlag as they were.
     */
    public boolean updateUploadbySwingID(String SwingID_Old,
    		String SwingID_New, String Path, String Description, 
    		String StatusID, String InstructorName, String AcademyID, 
    		String Thumb, String AccountID, String AccountID_ISA) {
        ContentValues args = new ContentValues();
        args.put(KEY_SWINGID, SwingID_New);
        args.put(KEY_PATH, Path);
        args.put(KEY_DESC, Description);
        args.put(KEY_STATUS, StatusID);
        args.put(KEY_INSTRUCTOR, InstructorName);
        args.put(KEY_ACADEMY, AcademyID);
        args.put(KEY_THUMB, Thumb);
        // After this update the row has Organize 9, SwingType 9 and Downloaded_Flag 1, so it shows
        // up in every query filtered on SwingType 9 and in fetchSwingsbyOrganizedID("9").
        args.put(KEY_ORGANIZE, 9);
        args.put(KEY_SWINGTYPE, 9);
        args.put(KEY_DLFLAG, 1);
        args.put(KEY_ACCOUNTID, AccountID);
        args.put(KEY_ACCOUNTID_ISA, AccountID_ISA);

        return mDb.update(DATABASE_TABLE, args, KEY_SWINGID + "=?", new String[] {SwingID_Old}) > 0;
    }
    
    /**
     * Overwrites the row's details for the given SwingID; SwingType, Organize and the account
     * columns are not touched.
     */
    public boolean updateSwingbySwingID(String SwingID, String Path,
    		String Description, String StatusID, String InstructorName,
    		Long Date, String AcademyID, String Thumb, 
    		Boolean DeleteFlag) {
        ContentValues args = new ContentValues();
        args.put(KEY_PATH, Path);
        args.put(KEY_DESC, Description);
        args.put(KEY_STATUS, StatusID);
        args.put(KEY_INSTRUCTOR, InstructorName);
        args.put(KEY_DATE, Date);
        args.put(KEY_ACADEMY, AcademyID);
        args.put(KEY_THUMB, Thumb);
        // Passing false here clears the flag set by updateSwings_MarkForDeletion, which keeps the
        // row out of the next deleteSwings_MarkedForDeletion.
        args.put(KEY_DELFLAG, DeleteFlag);

        return mDb.update(DATABASE_TABLE, args, KEY_SWINGID + "=?", new String[] {SwingID}) > 0;
    }
    
    /**
     * Flags every SwingType 9 row of this account; rows not reset through updateSwingbySwingID
     * before the sweep are then deleted.
     */
    public boolean updateSwings_MarkForDeletion(String AccountID, String AccountID_ISA) {
        ContentValues args = new ContentValues();
        args.put(KEY_DELFLAG, true);

        return mDb.update(DATABASE_TABLE, args, KEY_ACCOUNTID + "=? and " +
        		KEY_ACCOUNTID_ISA + "=? and " + KEY_SWINGTYPE + "=9", new String[] {AccountID, AccountID_ISA}) > 0;
    }
    
    /**
     * For AccountID "A" and AccountID_ISA "B", a row stored as ("A", "0") or ("0", "B") becomes
     * ("A", "B"); a row stored as ("0", "0") changes only if one of the arguments is itself "0".
     */
    public boolean updateSwings_Accounts(String AccountID, String AccountID_ISA) {
        ContentValues args = new ContentValues();
        args.put(KEY_ACCOUNTID, AccountID);
        args.put(KEY_ACCOUNTID_ISA, AccountID_ISA);

        // Only rows with a 0 value for one of the account IDs are updated.
        return mDb.update(DATABASE_TABLE, args, "(" + KEY_ACCOUNTID + "=? and " +
        		"" + KEY_ACCOUNTID_ISA + "=0) OR (" + KEY_ACCOUNTID + "=0" + " and " + 
        		KEY_ACCOUNTID_ISA + "=?)", new String[] {AccountID, AccountID_ISA}) > 0;
    }
    
    /**
     * Sets the Organize value, which should be a label _id from the organize table; 0 or less
     * keeps the row out of fetchLabeledSwings and fetchUsedLabels.
     */
    public boolean updateSwing_Label(String SwingID, Integer Organize) {
        ContentValues args = new ContentValues();
        args.put(KEY_ORGANIZE, Organize);

        return mDb.update(DATABASE_TABLE, args, KEY_SWINGID + "=?", new String[] {SwingID}) > 0;
    }
    
    public boolean updateSwing_Desc(String SwingID, String Desc) {
        ContentValues args = new ContentValues();
        args.put(KEY_DESC, Desc);

        return mDb.update(DATABASE_TABLE, args, KEY_SWINGID + "=?", new String[] {SwingID}) > 0;
    }
    
    /**
     * Writes the Downloaded_Flag for every row with this SwingID.
     */
    public boolean updateSwing_DL(String SwingID, int dl_flag) {
        ContentValues args = new ContentValues();
        args.put(KEY_DLFLAG, dl_flag);

        return mDb.update(DATABASE_TABLE, args, KEY_SWINGID + "=?", new String[] {SwingID}) > 0;
    }
    
    /**
     * True is stored as 1 in DeleteFlag, so this removes flagged SwingType 9 rows, and it does so
     * for every account, not just one.
     */
    public boolean deleteSwings_MarkedForDeletion() {
        return mDb.delete(DATABASE_TABLE, KEY_DELFLAG + "=1 and " + KEY_SWINGTYPE + "=9", null) > 0;
    }

}
