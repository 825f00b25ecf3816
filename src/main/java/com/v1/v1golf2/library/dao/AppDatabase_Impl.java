/*
 * Supplies the Room database for the single locker table. createOpenHelper wraps a RoomOpenHelper
 * whose delegate creates the table and its four indexes, drops it on destructive migration, and
 * checks the live table against the expected columns and indexes. On open, it records the
 * database, starts the invalidation tracker that watches locker, and then notifies callbacks.
 * clearAllTables empties the table off the main thread, and lockerItemDao lazily builds one DAO
 * shared by all callers.
 */
package com.v1.v1golf2.library.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Holds the DAO once it is built; volatile so that the unlocked first check in lockerItemDao
  // sees a fully constructed instance published by another thread.
  private volatile LockerItemDao _lockerItemDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The Delegate argument is the schema version given to Room, and the first string after the
    // delegate must equal the hash written into room_master_table in createAllTables, or Room
    // treats the schema as changed.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(171) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // NOT NULL here must agree with the notNull flags in onValidateSchema; only InstructorID,
        // StudentID and SportID accept null, and any disagreement fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `locker` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `SwingID` TEXT NOT NULL, `Path` TEXT NOT NULL, `Description` TEXT NOT NULL, `StatusID` TEXT NOT NULL, `Date` INTEGER NOT NULL, `InstructorName` TEXT NOT NULL, `SwingType` INTEGER NOT NULL, `AccountID` TEXT NOT NULL, `AccountID_ISA` TEXT NOT NULL, `Downloaded_Flag` INTEGER NOT NULL, `Orientation` INTEGER NOT NULL, `StoreID` INTEGER NOT NULL, `Organize` INTEGER NOT NULL, `Thumb` TEXT NOT NULL, `AcademyID` TEXT NOT NULL, `DeleteFlag` INTEGER NOT NULL, `InstructorID` TEXT, `StudentID` TEXT, `SportID` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_locker_Path` ON `locker` (`Path`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_locker_InstructorID` ON `locker` (`InstructorID`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_locker_Date` ON `locker` (`Date`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_locker_AccountID` ON `locker` (`AccountID`)");
        // INSERT OR REPLACE overwrites the row with the same id, so repeated creation keeps a
        // single stored hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e76683324b698dfadc3af0929f70043f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only locker is dropped; registered callbacks are then told that the migration discarded
        // data.
        _db.execSQL("DROP TABLE IF EXISTS `locker`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and the tracker initialized before user callbacks run, so those
        // callbacks see a database that is ready for queries.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears FTS content-sync triggers before any migration step alters tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of locker: primary-key position 1 marks _id as the only key column, 0
        // marks every other column as non-key, and the notNull flags mirror the CREATE TABLE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsLocker = new HashMap<String, TableInfo.Column>(20);
        _columnsLocker.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocker.put("SwingID", new TableInfo.Column("SwingID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocker.put("Path", new TableInfo.Column("Path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocker.put("Description", new TableInfo.Column("Description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocker.put("StatusID", new TableInfo.Column("StatusID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocker.put("Date", new TableInfo.Column("Date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocker.put("InstructorName", new TableInfo.Column("InstructorName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocker.put("SwingType", new TableInfo.Column("SwingType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocker.put("AccountID", new TableInfo.Column("AccountID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocker.put("AccountID_ISA", new TableInfo.Column("AccountID_ISA", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocker.put("Downloaded_Flag", new TableInfo.Column("Downloaded_Flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocker.put("Orientation", new TableInfo.Column("Orientation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocker.put("StoreID", new TableInfo.Column("StoreID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocker.put("Organize", new TableInfo.Column("Organize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocker.put("Thumb", new TableInfo.Column("Thumb", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocker.put("AcademyID", new TableInfo.Column("AcademyID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocker.put("DeleteFlag", new TableInfo.Column("DeleteFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocker.put("InstructorID", new TableInfo.Column("InstructorID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocker.put("StudentID", new TableInfo.Column("StudentID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocker.put("SportID", new TableInfo.Column("SportID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys; four non-unique single-column indexes matching the ones created in
        // createAllTables.
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocker = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocker = new HashSet<TableInfo.Index>(4);
        _indicesLocker.add(new TableInfo.Index("index_locker_Path", false, Arrays.asList("Path")));
        _indicesLocker.add(new TableInfo.Index("index_locker_InstructorID", false, Arrays.asList("InstructorID")));
        _indicesLocker.add(new TableInfo.Index("index_locker_Date", false, Arrays.asList("Date")));
        _indicesLocker.add(new TableInfo.Index("index_locker_AccountID", false, Arrays.asList("AccountID")));
        final TableInfo _infoLocker = new TableInfo("locker", _columnsLocker, _foreignKeysLocker, _indicesLocker);
        // TableInfo.read inspects the table on disk; any difference, such as a dropped index or a
        // column whose nullability changed, makes equals false, and the message prints both
        // shapes.
        final TableInfo _existingLocker = TableInfo.read(_db, "locker");
        if (! _infoLocker.equals(_existingLocker)) {
          return new RoomOpenHelper.ValidationResult(false, "locker(com.v1.v1golf2.library.dao.LockerItem).\n"
                  + " Expected:\n" + _infoLocker + "\n"
                  + " Found:\n" + _existingLocker);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e76683324b698dfadc3af0929f70043f", "83a98fe199c6df85a6f5fde2aa95819f");
    // The configured factory decides which concrete helper is built; the name comes from the
    // database builder.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // With no shadow tables or views, both maps are empty and only locker is tracked for change
    // notifications.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "locker");
  }

  @Override
  public void clearAllTables() {
    // Blocking work follows (a delete, a checkpoint and a VACUUM), so main-thread calls are
    // rejected.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `locker`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so it happens even if the delete throws. The checkpoint flushes the
      // write-ahead log, and VACUUM is skipped while an outer transaction is still open, because
      // SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public LockerItemDao lockerItemDao() {
    // Double-checked locking: once the DAO exists, the fast path returns it without locking, and
    // the second null check inside the lock stops two racing threads from each creating one.
    if (_lockerItemDao != null) {
      return _lockerItemDao;
    } else {
      synchronized(this) {
        if(_lockerItemDao == null) {
          _lockerItemDao = new LockerItemDao_Impl(this);
        }
        return _lockerItemDao;
      }
    }
  }
}
