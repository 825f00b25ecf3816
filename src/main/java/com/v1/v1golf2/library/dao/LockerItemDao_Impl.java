/*
 * Reads and writes rows of the SQLite table locker through a Room database, turning each row into
 * a LockerItem by copying twenty named columns into its fields. Writes go through two entity
 * adapters and two shared statements, each run inside a transaction that is ended on both the
 * success and the failure path. Reads acquire a RoomSQLiteQuery, bind any argument, open a cursor,
 * resolve column indexes by name and fill new LockerItem objects, then close the cursor and
 * release the query whether or not mapping failed. The DeleteFlag column splits the two list reads
 * into rows holding 0 and rows holding 1. The constructor and each DAO method record coverage
 * probes in one static boolean array from the JaCoCo offline runtime.
 */
package com.v1.v1golf2.library.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

/**
 * Concrete LockerItemDao bound to one RoomDatabase. Its collaborators are final and created once
 * in the constructor, so an instance holds no mutable state of its own apart from the static
 * coverage array shared across instances.
 */
@SuppressWarnings("unchecked")
public final class LockerItemDao_Impl extends LockerItemDao {
  /**
   * Coverage probe flags shared by every instance of this class. The field stays null until the
   * first call to $jacocoInit fills it, and transient keeps it out of Java serialization.
   */
  private static transient boolean[] $jacocoData;

  /**
   * Database every method runs against: the adapters and shared statements are built from it, and
   * all transactions and cursor queries go through it directly.
   */
  private final RoomDatabase __db;

  /**
   * Writes a LockerItem as a new row. insert calls its insertAndReturnId so the caller gets back
   * the id of the row just written.
   */
  private final EntityInsertionAdapter<LockerItem> __insertionAdapterOfLockerItem;

  /**
   * Applies a LockerItem to stored data; its handle call reports how many rows changed, which
   * update passes back to the caller.
   */
  private final EntityDeletionOrUpdateAdapter<LockerItem> __updateAdapterOfLockerItem;

  /**
   * Reusable statement run by flagLockerForDeletion. Each acquire must be matched by exactly one
   * release so the same statement can be handed out on the next call.
   */
  private final SharedSQLiteStatement __preparedStmtOfFlagLockerForDeletion;

  /**
   * Reusable statement run by removeMarkedItems, with the same acquire and release pairing as the
   * flag statement above.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveMarkedItems;

  /**
   * Builds every collaborator from the given database before any DAO method can run. The
   * constructor only creates helper objects and runs no SQL, so it can be called before any query
   * is issued.
   */
  public LockerItemDao_Impl(RoomDatabase __db) {
    // Fetching the probe array first also triggers its one-time lazy setup, so the probe writes
    // that follow always have an array to land in.
    boolean[] $jacocoInit = $jacocoInit();
    this.__db = __db;
    $jacocoInit[0] = true;
    // Each adapter and shared statement receives this DAO as well as the database parameter, not
    // the field, so the assignment order among these four lines does not depend on the field
    // above.
    this.__insertionAdapterOfLockerItem = new LockerItemDaoInsertionAdapter(this, __db);
    $jacocoInit[1] = true;
    this.__updateAdapterOfLockerItem = new LockerItemDaoUpdateAdapter(this, __db);
    $jacocoInit[2] = true;
    this.__preparedStmtOfFlagLockerForDeletion = new LockerItemDaoFlagLockerForDeletionStatement(this, __db);
    $jacocoInit[3] = true;
    this.__preparedStmtOfRemoveMarkedItems = new LockerItemDaoRemoveMarkedItemsStatement(this, __db);
    $jacocoInit[4] = true;
  }

  /**
   * Inserts one item in its own transaction and returns the id produced by insertAndReturnId for
   * the new row. The id is held in a final local because it is assigned inside the try and read
   * only after the transaction has been ended.
   */
  @Override
  long insert(final LockerItem newItem) {
    boolean[] $jacocoInit = $jacocoInit();
    // Blocking database calls are refused while the current thread is inside a Room suspending
    // transaction; this check fails fast before any transaction or statement work is started.
    __db.assertNotSuspendingTransaction();
    $jacocoInit[5] = true;
    // The transaction opens before the try, so the catch below only ever ends a transaction that
    // was actually begun.
    __db.beginTransaction();
    final long _result;
    try {
      $jacocoInit[6] = true;
      // Binding and executing the insert happen inside the adapter; if it throws, no id is
      // assigned and the catch path runs instead.
      _result = __insertionAdapterOfLockerItem.insertAndReturnId(newItem);
      $jacocoInit[7] = true;
      // Marks the work for commit. Without this call the endTransaction on the normal path would
      // roll the insert back and the returned id would name a row that no longer exists.
      __db.setTransactionSuccessful();
    } catch (Throwable e) {
      __db.endTransaction();
      $jacocoInit[10] = true;
      throw e;
    }
    $jacocoInit[8] = true;
    // On the normal path ending the marked transaction commits the insert, and only then is the id
    // handed back.
    __db.endTransaction();
    $jacocoInit[9] = true;
    // The final local is definitely assigned here because the catch always leaves by throwing.
    return _result;
  }

  /**
   * Passes the item to the update adapter inside a transaction and returns the changed-row count,
   * which is 0 when the adapter's update touches no row. Commit and rollback follow the same order
   * as insert.
   */
  @Override
  int update(final LockerItem newItem) {
    boolean[] $jacocoInit = $jacocoInit();
    __db.assertNotSuspendingTransaction();
    $jacocoInit[11] = true;
    __db.beginTransaction();
    final int _total;
    try {
      $jacocoInit[12] = true;
      // handle binds the item and executes the adapter's update statement, yielding the number of
      // rows affected.
      _total = __updateAdapterOfLockerItem.handle(newItem);
      $jacocoInit[13] = true;
      // Marked only after handle returns, so a failure inside the adapter leaves the transaction
      // unmarked and it is rolled back.
      __db.setTransactionSuccessful();
    } catch (Throwable e) {
      __db.endTransaction();
      $jacocoInit[16] = true;
      // Same rollback-and-rethrow path as insert: end the unmarked transaction, then propagate the
      // original failure unchanged.
      throw e;
    }
    $jacocoInit[14] = true;
    __db.endTransaction();
    $jacocoInit[15] = true;
    // The count is returned only after endTransaction has committed the change.
    return _total;
  }

  /**
   * Runs the shared flag statement once, with no arguments bound, inside a transaction. The count
   * returned by executeUpdateDelete is dropped, so a caller cannot tell how many rows changed.
   */
  @Override
  public void flagLockerForDeletion() {
    boolean[] $jacocoInit = $jacocoInit();
    // Checked before the statement is acquired, so a blocked call never takes the shared statement
    // out of circulation.
    __db.assertNotSuspendingTransaction();
    $jacocoInit[17] = true;
    // The statement is acquired before the transaction begins and is released after endTransaction
    // on each of the two exits below.
    final SupportSQLiteStatement _stmt = __preparedStmtOfFlagLockerForDeletion.acquire();
    $jacocoInit[18] = true;
    __db.beginTransaction();
    try {
      $jacocoInit[19] = true;
      // Executes the statement as an update or delete; its row count is not kept.
      _stmt.executeUpdateDelete();
      $jacocoInit[20] = true;
      // Without this mark the endTransaction below would roll the change back.
      __db.setTransactionSuccessful();
    } catch (Throwable e) {
      __db.endTransaction();
      $jacocoInit[23] = true;
      // On the failure path release still follows endTransaction, so the shared statement is
      // returned even when execution throws.
      __preparedStmtOfFlagLockerForDeletion.release(_stmt);
      $jacocoInit[24] = true;
      throw e;
    }
    $jacocoInit[21] = true;
    __db.endTransaction();
    $jacocoInit[22] = true;
    // Success path: the transaction is committed first, then the statement goes back for reuse by
    // the next call.
    __preparedStmtOfFlagLockerForDeletion.release(_stmt);
    $jacocoInit[25] = true;
  }

  /**
   * Executes the shared remove statement inside a transaction, using the same acquire, commit,
   * rollback and release order as flagLockerForDeletion; the affected-row count is discarded here
   * as well.
   */
  @Override
  public void removeMarkedItems() {
    boolean[] $jacocoInit = $jacocoInit();
    __db.assertNotSuspendingTransaction();
    $jacocoInit[26] = true;
    // Acquired outside the try and before beginTransaction, mirroring the flag method, so the
    // release calls below pair with this acquire.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveMarkedItems.acquire();
    $jacocoInit[27] = true;
    __db.beginTransaction();
    try {
      $jacocoInit[28] = true;
      // Runs the remove statement with no arguments bound.
      _stmt.executeUpdateDelete();
      $jacocoInit[29] = true;
      __db.setTransactionSuccessful();
    } catch (Throwable e) {
      __db.endTransaction();
      $jacocoInit[32] = true;
      __preparedStmtOfRemoveMarkedItems.release(_stmt);
      $jacocoInit[33] = true;
      // Rethrows after the transaction is ended and the statement released, so the caller sees the
      // original failure.
      throw e;
    }
    $jacocoInit[30] = true;
    __db.endTransaction();
    $jacocoInit[31] = true;
    // Returns the shared statement after the commit, ready for the next call.
    __preparedStmtOfRemoveMarkedItems.release(_stmt);
    $jacocoInit[34] = true;
  }

  /**
   * Returns every row whose DeleteFlag is exactly 1, in whatever order SQLite yields since the
   * query has no ORDER BY. No flagged rows gives an empty list, never null.
   */
  @Override
  public List<LockerItem> findPendingDeletions() {
    boolean[] $jacocoInit = $jacocoInit();
    // Fixed SQL with no placeholders; the filter value 1 is part of the text.
    final String _sql = "SELECT * FROM locker where DeleteFlag = 1";
    $jacocoInit[35] = true;
    // The query takes no arguments, so it is acquired with an argument count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    $jacocoInit[36] = true;
    __db.assertNotSuspendingTransaction();
    $jacocoInit[37] = true;
    // maybeCopy false returns the database cursor itself rather than a copy, and the null
    // cancellation signal means the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    final List<LockerItem> _result;
    // All cursor reading sits in the try so the cursor is closed and the query released even if a
    // column lookup or a field copy throws.
    try {
      $jacocoInit[38] = true;
      // Column positions are looked up by name once, before the loop. A missing column throws
      // IllegalArgumentException instead of reading the wrong index.
      final int _cursorIndexOfJId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      $jacocoInit[39] = true;
      final int _cursorIndexOfSwingId = CursorUtil.getColumnIndexOrThrow(_cursor, "SwingID");
      $jacocoInit[40] = true;
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "Path");
      $jacocoInit[41] = true;
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
      $jacocoInit[42] = true;
      final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "StatusID");
      $jacocoInit[43] = true;
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Date");
      $jacocoInit[44] = true;
      final int _cursorIndexOfInstructorName = CursorUtil.getColumnIndexOrThrow(_cursor, "InstructorName");
      $jacocoInit[45] = true;
      final int _cursorIndexOfSwingType = CursorUtil.getColumnIndexOrThrow(_cursor, "SwingType");
      $jacocoInit[46] = true;
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountID");
      $jacocoInit[47] = true;
      // Column names must match the table text exactly, including AccountID_ISA and
      // Downloaded_Flag, whose fields are spelled accountIdIsa and downloaded.
      final int _cursorIndexOfAccountIdIsa = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountID_ISA");
      $jacocoInit[48] = true;
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "Downloaded_Flag");
      $jacocoInit[49] = true;
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "Orientation");
      $jacocoInit[50] = true;
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "StoreID");
      $jacocoInit[51] = true;
      final int _cursorIndexOfOrganize = CursorUtil.getColumnIndexOrThrow(_cursor, "Organize");
      $jacocoInit[52] = true;
      final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "Thumb");
      $jacocoInit[53] = true;
      final int _cursorIndexOfAcademyId = CursorUtil.getColumnIndexOrThrow(_cursor, "AcademyID");
      $jacocoInit[54] = true;
      final int _cursorIndexOfDeleteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "DeleteFlag");
      $jacocoInit[55] = true;
      final int _cursorIndexOfInstructorId = CursorUtil.getColumnIndexOrThrow(_cursor, "InstructorID");
      $jacocoInit[56] = true;
      final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "StudentID");
      $jacocoInit[57] = true;
      final int _cursorIndexOfSportId = CursorUtil.getColumnIndexOrThrow(_cursor, "SportID");
      $jacocoInit[58] = true;
      // Presizing to the row count avoids regrowth while filling. A fresh cursor sits before the
      // first row, so the loop below visits each row once.
      _result = new ArrayList<LockerItem>(_cursor.getCount());
      $jacocoInit[59] = true;
      // moveToNext returns false after the last row, and at once on an empty result, leaving the
      // list empty.
      while (_cursor.moveToNext()) {
        $jacocoInit[60] = true;
        final LockerItem _item;
        _item = new LockerItem();
        $jacocoInit[61] = true;
        // Text columns read with getString come back as null for SQL NULL, while getInt and
        // getLong turn NULL into 0, so a 0 in a numeric field may mean either.
        _item._id = _cursor.getLong(_cursorIndexOfJId);
        $jacocoInit[62] = true;
        _item.swingId = _cursor.getString(_cursorIndexOfSwingId);
        $jacocoInit[63] = true;
        _item.path = _cursor.getString(_cursorIndexOfPath);
        $jacocoInit[64] = true;
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        $jacocoInit[65] = true;
        _item.statusId = _cursor.getString(_cursorIndexOfStatusId);
        $jacocoInit[66] = true;
        // Date is read as a 64-bit integer and copied unchanged into the field.
        _item.date = _cursor.getLong(_cursorIndexOfDate);
        $jacocoInit[67] = true;
        _item.instructorName = _cursor.getString(_cursorIndexOfInstructorName);
        $jacocoInit[68] = true;
        _item.swingType = _cursor.getInt(_cursorIndexOfSwingType);
        $jacocoInit[69] = true;
        _item.accountId = _cursor.getString(_cursorIndexOfAccountId);
        $jacocoInit[70] = true;
        _item.accountIdIsa = _cursor.getString(_cursorIndexOfAccountIdIsa);
        $jacocoInit[71] = true;
        // The Downloaded_Flag column fills the downloaded field as a plain int.
        _item.downloaded = _cursor.getInt(_cursorIndexOfDownloaded);
        $jacocoInit[72] = true;
        _item.orientation = _cursor.getInt(_cursorIndexOfOrientation);
        $jacocoInit[73] = true;
        _item.storeId = _cursor.getInt(_cursorIndexOfStoreId);
        $jacocoInit[74] = true;
        _item.organize = _cursor.getInt(_cursorIndexOfOrganize);
        $jacocoInit[75] = true;
        _item.thumb = _cursor.getString(_cursorIndexOfThumb);
        $jacocoInit[76] = true;
        _item.academyId = _cursor.getString(_cursorIndexOfAcademyId);
        $jacocoInit[77] = true;
        // deleteFlag is copied back too; for this query it is always 1.
        _item.deleteFlag = _cursor.getInt(_cursorIndexOfDeleteFlag);
        $jacocoInit[78] = true;
        _item.instructorId = _cursor.getString(_cursorIndexOfInstructorId);
        $jacocoInit[79] = true;
        _item.studentId = _cursor.getString(_cursorIndexOfStudentId);
        $jacocoInit[80] = true;
        _item.sportId = _cursor.getString(_cursorIndexOfSportId);
        $jacocoInit[81] = true;
        // Items are added in cursor order, which is the order SQLite returned the rows.
        _result.add(_item);
        $jacocoInit[82] = true;
      }
    } catch (Throwable e) {
      // Failure path: close the cursor, release the query, then rethrow the original error.
      _cursor.close();
      $jacocoInit[86] = true;
      _statement.release();
      $jacocoInit[87] = true;
      throw e;
    }
    $jacocoInit[83] = true;
    // Success path: the cursor is closed before the query is returned to Room's pool, and only
    // then is the list handed back.
    _cursor.close();
    $jacocoInit[84] = true;
    _statement.release();
    $jacocoInit[85] = true;
    return _result;
  }

  /**
   * Builds an IN query sized to the id array and returns every matching row. For ids {4, 9, 12}
   * the SQL becomes SELECT * FROM locker WHERE _id IN (?,?,?) with 4, 9 and 12 bound to positions
   * 1, 2 and 3. Ids with no row are simply absent, a repeated id still yields its row once, and
   * the order follows SQLite rather than the array.
   */
  @Override
  public List<LockerItem> loadAllByIds(final int[] ids) {
    boolean[] $jacocoInit = $jacocoInit();
    // The SQL is assembled piece by piece because the number of placeholders depends on the array
    // length.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    $jacocoInit[88] = true;
    _stringBuilder.append("SELECT ");
    $jacocoInit[89] = true;
    _stringBuilder.append("*");
    $jacocoInit[90] = true;
    _stringBuilder.append(" FROM locker WHERE _id IN (");
    // A null array throws NullPointerException here, before any query is acquired.
    final int _inputSize = ids.length;
    $jacocoInit[91] = true;
    // For an empty array no placeholders are written, giving IN (), which SQLite accepts and which
    // matches no row, so an empty list comes back.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    $jacocoInit[92] = true;
    _stringBuilder.append(")");
    $jacocoInit[93] = true;
    final String _sql = _stringBuilder.toString();
    $jacocoInit[94] = true;
    // Argument count equals the array length because the query has no other placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite binding positions start at 1, not 0.
    int _argIndex = 1;
    $jacocoInit[95] = true;
    for (int _item : ids) {
      $jacocoInit[96] = true;
      // Each int id is widened to long for binding; the position advances by one per element, so
      // the last id lands at the array length.
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
      $jacocoInit[97] = true;
    }
    __db.assertNotSuspendingTransaction();
    $jacocoInit[98] = true;
    // Same uncopied, uncancellable cursor as the other reads.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    final List<LockerItem> _result;
    try {
      $jacocoInit[99] = true;
      // Column indexes are resolved again for this separate query result, by the same names as the
      // other reads.
      final int _cursorIndexOfJId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      $jacocoInit[100] = true;
      final int _cursorIndexOfSwingId = CursorUtil.getColumnIndexOrThrow(_cursor, "SwingID");
      $jacocoInit[101] = true;
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "Path");
      $jacocoInit[102] = true;
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
      $jacocoInit[103] = true;
      final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "StatusID");
      $jacocoInit[104] = true;
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Date");
      $jacocoInit[105] = true;
      final int _cursorIndexOfInstructorName = CursorUtil.getColumnIndexOrThrow(_cursor, "InstructorName");
      $jacocoInit[106] = true;
      final int _cursorIndexOfSwingType = CursorUtil.getColumnIndexOrThrow(_cursor, "SwingType");
      $jacocoInit[107] = true;
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountID");
      $jacocoInit[108] = true;
      final int _cursorIndexOfAccountIdIsa = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountID_ISA");
      $jacocoInit[109] = true;
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "Downloaded_Flag");
      $jacocoInit[110] = true;
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "Orientation");
      $jacocoInit[111] = true;
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "StoreID");
      $jacocoInit[112] = true;
      final int _cursorIndexOfOrganize = CursorUtil.getColumnIndexOrThrow(_cursor, "Organize");
      $jacocoInit[113] = true;
      final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "Thumb");
      $jacocoInit[114] = true;
      final int _cursorIndexOfAcademyId = CursorUtil.getColumnIndexOrThrow(_cursor, "AcademyID");
      $jacocoInit[115] = true;
      final int _cursorIndexOfDeleteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "DeleteFlag");
      $jacocoInit[116] = true;
      final int _cursorIndexOfInstructorId = CursorUtil.getColumnIndexOrThrow(_cursor, "InstructorID");
      $jacocoInit[117] = true;
      final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "StudentID");
      $jacocoInit[118] = true;
      final int _cursorIndexOfSportId = CursorUtil.getColumnIndexOrThrow(_cursor, "SportID");
      $jacocoInit[119] = true;
      // The list is presized from the cursor, which may hold fewer rows than ids were passed.
      _result = new ArrayList<LockerItem>(_cursor.getCount());
      $jacocoInit[120] = true;
      // Each visited row becomes one new LockerItem; no object is reused between rows.
      while (_cursor.moveToNext()) {
        $jacocoInit[121] = true;
        final LockerItem _item_1;
        _item_1 = new LockerItem();
        $jacocoInit[122] = true;
        // The stored _id is read as long even though the ids came in as int.
        _item_1._id = _cursor.getLong(_cursorIndexOfJId);
        $jacocoInit[123] = true;
        _item_1.swingId = _cursor.getString(_cursorIndexOfSwingId);
        $jacocoInit[124] = true;
        _item_1.path = _cursor.getString(_cursorIndexOfPath);
        $jacocoInit[125] = true;
        _item_1.description = _cursor.getString(_cursorIndexOfDescription);
        $jacocoInit[126] = true;
        _item_1.statusId = _cursor.getString(_cursorIndexOfStatusId);
        $jacocoInit[127] = true;
        _item_1.date = _cursor.getLong(_cursorIndexOfDate);
        $jacocoInit[128] = true;
        _item_1.instructorName = _cursor.getString(_cursorIndexOfInstructorName);
        $jacocoInit[129] = true;
        _item_1.swingType = _cursor.getInt(_cursorIndexOfSwingType);
        $jacocoInit[130] = true;
        _item_1.accountId = _cursor.getString(_cursorIndexOfAccountId);
        $jacocoInit[131] = true;
        _item_1.accountIdIsa = _cursor.getString(_cursorIndexOfAccountIdIsa);
        $jacocoInit[132] = true;
        _item_1.downloaded = _cursor.getInt(_cursorIndexOfDownloaded);
        $jacocoInit[133] = true;
        _item_1.orientation = _cursor.getInt(_cursorIndexOfOrientation);
        $jacocoInit[134] = true;
        _item_1.storeId = _cursor.getInt(_cursorIndexOfStoreId);
        $jacocoInit[135] = true;
        _item_1.organize = _cursor.getInt(_cursorIndexOfOrganize);
        $jacocoInit[136] = true;
        _item_1.thumb = _cursor.getString(_cursorIndexOfThumb);
        $jacocoInit[137] = true;
        _item_1.academyId = _cursor.getString(_cursorIndexOfAcademyId);
        $jacocoInit[138] = true;
        _item_1.deleteFlag = _cursor.getInt(_cursorIndexOfDeleteFlag);
        $jacocoInit[139] = true;
        _item_1.instructorId = _cursor.getString(_cursorIndexOfInstructorId);
        $jacocoInit[140] = true;
        _item_1.studentId = _cursor.getString(_cursorIndexOfStudentId);
        $jacocoInit[141] = true;
        _item_1.sportId = _cursor.getString(_cursorIndexOfSportId);
        $jacocoInit[142] = true;
        _result.add(_item_1);
        $jacocoInit[143] = true;
      }
    } catch (Throwable e) {
      // Failure path closes and releases before rethrowing, as in the other reads.
      _cursor.close();
      $jacocoInit[147] = true;
      _statement.release();
      $jacocoInit[148] = true;
      throw e;
    }
    $jacocoInit[144] = true;
    _cursor.close();
    $jacocoInit[145] = true;
    // Releasing returns the query object to Room's pool for reuse by a later acquire.
    _statement.release();
    $jacocoInit[146] = true;
    return _result;
  }

  /**
   * Fetches the row with the given _id, or null when none exists. The int argument is bound as a
   * long to the single placeholder.
   */
  @Override
  public LockerItem load(final int id) {
    boolean[] $jacocoInit = $jacocoInit();
    // One placeholder, filled below with the requested id.
    final String _sql = "SELECT * FROM locker WHERE _id = ?";
    $jacocoInit[149] = true;
    // Acquired with an argument count of 1 to match the single placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    $jacocoInit[150] = true;
    // Binds position 1, the only argument.
    _statement.bindLong(_argIndex, id);
    $jacocoInit[151] = true;
    __db.assertNotSuspendingTransaction();
    $jacocoInit[152] = true;
    // The cursor holds zero or more rows matching the id.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    final LockerItem _result;
    try {
      $jacocoInit[153] = true;
      final int _cursorIndexOfJId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      $jacocoInit[154] = true;
      final int _cursorIndexOfSwingId = CursorUtil.getColumnIndexOrThrow(_cursor, "SwingID");
      $jacocoInit[155] = true;
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "Path");
      $jacocoInit[156] = true;
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
      $jacocoInit[157] = true;
      final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "StatusID");
      $jacocoInit[158] = true;
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Date");
      $jacocoInit[159] = true;
      final int _cursorIndexOfInstructorName = CursorUtil.getColumnIndexOrThrow(_cursor, "InstructorName");
      $jacocoInit[160] = true;
      final int _cursorIndexOfSwingType = CursorUtil.getColumnIndexOrThrow(_cursor, "SwingType");
      $jacocoInit[161] = true;
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountID");
      $jacocoInit[162] = true;
      final int _cursorIndexOfAccountIdIsa = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountID_ISA");
      $jacocoInit[163] = true;
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "Downloaded_Flag");
      $jacocoInit[164] = true;
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "Orientation");
      $jacocoInit[165] = true;
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "StoreID");
      $jacocoInit[166] = true;
      final int _cursorIndexOfOrganize = CursorUtil.getColumnIndexOrThrow(_cursor, "Organize");
      $jacocoInit[167] = true;
      final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "Thumb");
      $jacocoInit[168] = true;
      final int _cursorIndexOfAcademyId = CursorUtil.getColumnIndexOrThrow(_cursor, "AcademyID");
      $jacocoInit[169] = true;
      final int _cursorIndexOfDeleteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "DeleteFlag");
      $jacocoInit[170] = true;
      final int _cursorIndexOfInstructorId = CursorUtil.getColumnIndexOrThrow(_cursor, "InstructorID");
      $jacocoInit[171] = true;
      final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "StudentID");
      $jacocoInit[172] = true;
      final int _cursorIndexOfSportId = CursorUtil.getColumnIndexOrThrow(_cursor, "SportID");
      $jacocoInit[173] = true;
      // Only the first row is mapped; any further rows the cursor may hold are ignored.
      if (_cursor.moveToFirst()) {
        $jacocoInit[174] = true;
        // A new item is created only when a row exists.
        _result = new LockerItem();
        $jacocoInit[175] = true;
        _result._id = _cursor.getLong(_cursorIndexOfJId);
        $jacocoInit[176] = true;
        _result.swingId = _cursor.getString(_cursorIndexOfSwingId);
        $jacocoInit[177] = true;
        _result.path = _cursor.getString(_cursorIndexOfPath);
        $jacocoInit[178] = true;
        _result.description = _cursor.getString(_cursorIndexOfDescription);
        $jacocoInit[179] = true;
        _result.statusId = _cursor.getString(_cursorIndexOfStatusId);
        $jacocoInit[180] = true;
        _result.date = _cursor.getLong(_cursorIndexOfDate);
        $jacocoInit[181] = true;
        _result.instructorName = _cursor.getString(_cursorIndexOfInstructorName);
        $jacocoInit[182] = true;
        _result.swingType = _cursor.getInt(_cursorIndexOfSwingType);
        $jacocoInit[183] = true;
        _result.accountId = _cursor.getString(_cursorIndexOfAccountId);
        $jacocoInit[184] = true;
        _result.accountIdIsa = _cursor.getString(_cursorIndexOfAccountIdIsa);
        $jacocoInit[185] = true;
        _result.downloaded = _cursor.getInt(_cursorIndexOfDownloaded);
        $jacocoInit[186] = true;
        _result.orientation = _cursor.getInt(_cursorIndexOfOrientation);
        $jacocoInit[187] = true;
        _result.storeId = _cursor.getInt(_cursorIndexOfStoreId);
        $jacocoInit[188] = true;
        _result.organize = _cursor.getInt(_cursorIndexOfOrganize);
        $jacocoInit[189] = true;
        _result.thumb = _cursor.getString(_cursorIndexOfThumb);
        $jacocoInit[190] = true;
        _result.academyId = _cursor.getString(_cursorIndexOfAcademyId);
        $jacocoInit[191] = true;
        _result.deleteFlag = _cursor.getInt(_cursorIndexOfDeleteFlag);
        $jacocoInit[192] = true;
        _result.instructorId = _cursor.getString(_cursorIndexOfInstructorId);
        $jacocoInit[193] = true;
        _result.studentId = _cursor.getString(_cursorIndexOfStudentId);
        $jacocoInit[194] = true;
        _result.sportId = _cursor.getString(_cursorIndexOfSportId);
        $jacocoInit[195] = true;
      } else {
        $jacocoInit[196] = true;
        // No row means the method returns null rather than an empty LockerItem, so callers must
        // check for null.
        _result = null;
      }
    } catch (Throwable e) {
      _cursor.close();
      $jacocoInit[200] = true;
      _statement.release();
      $jacocoInit[201] = true;
      throw e;
    }
    $jacocoInit[197] = true;
    // The cursor is closed and the query released on this path whether a row was found or not.
    _cursor.close();
    $jacocoInit[198] = true;
    _statement.release();
    $jacocoInit[199] = true;
    return _result;
  }

  /**
   * Returns the first row whose Path equals the argument, or null. If several rows share a path,
   * which one comes first is up to SQLite because no ORDER BY is given.
   */
  @Override
  public LockerItem loadByPath(final String path) {
    boolean[] $jacocoInit = $jacocoInit();
    final String _sql = "SELECT * FROM locker WHERE Path = ?";
    $jacocoInit[202] = true;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null path is bound as SQL NULL. Path = NULL is never true in SQL, so a null argument
    // always makes this method return null.
    if (path == null) {
      $jacocoInit[203] = true;
      _statement.bindNull(_argIndex);
      $jacocoInit[204] = true;
    } else {
      // Non-null paths are bound as text and compared for exact equality.
      _statement.bindString(_argIndex, path);
      $jacocoInit[205] = true;
    }
    __db.assertNotSuspendingTransaction();
    $jacocoInit[206] = true;
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    final LockerItem _result;
    try {
      $jacocoInit[207] = true;
      final int _cursorIndexOfJId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      $jacocoInit[208] = true;
      final int _cursorIndexOfSwingId = CursorUtil.getColumnIndexOrThrow(_cursor, "SwingID");
      $jacocoInit[209] = true;
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "Path");
      $jacocoInit[210] = true;
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
      $jacocoInit[211] = true;
      final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "StatusID");
      $jacocoInit[212] = true;
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Date");
      $jacocoInit[213] = true;
      final int _cursorIndexOfInstructorName = CursorUtil.getColumnIndexOrThrow(_cursor, "InstructorName");
      $jacocoInit[214] = true;
      final int _cursorIndexOfSwingType = CursorUtil.getColumnIndexOrThrow(_cursor, "SwingType");
      $jacocoInit[215] = true;
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountID");
      $jacocoInit[216] = true;
      final int _cursorIndexOfAccountIdIsa = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountID_ISA");
      $jacocoInit[217] = true;
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "Downloaded_Flag");
      $jacocoInit[218] = true;
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "Orientation");
      $jacocoInit[219] = true;
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "StoreID");
      $jacocoInit[220] = true;
      final int _cursorIndexOfOrganize = CursorUtil.getColumnIndexOrThrow(_cursor, "Organize");
      $jacocoInit[221] = true;
      final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "Thumb");
      $jacocoInit[222] = true;
      final int _cursorIndexOfAcademyId = CursorUtil.getColumnIndexOrThrow(_cursor, "AcademyID");
      $jacocoInit[223] = true;
      final int _cursorIndexOfDeleteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "DeleteFlag");
      $jacocoInit[224] = true;
      final int _cursorIndexOfInstructorId = CursorUtil.getColumnIndexOrThrow(_cursor, "InstructorID");
      $jacocoInit[225] = true;
      final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "StudentID");
      $jacocoInit[226] = true;
      final int _cursorIndexOfSportId = CursorUtil.getColumnIndexOrThrow(_cursor, "SportID");
      $jacocoInit[227] = true;
      // Maps just the first matching row.
      if (_cursor.moveToFirst()) {
        $jacocoInit[228] = true;
        _result = new LockerItem();
        $jacocoInit[229] = true;
        _result._id = _cursor.getLong(_cursorIndexOfJId);
        $jacocoInit[230] = true;
        _result.swingId = _cursor.getString(_cursorIndexOfSwingId);
        $jacocoInit[231] = true;
        _result.path = _cursor.getString(_cursorIndexOfPath);
        $jacocoInit[232] = true;
        _result.description = _cursor.getString(_cursorIndexOfDescription);
        $jacocoInit[233] = true;
        _result.statusId = _cursor.getString(_cursorIndexOfStatusId);
        $jacocoInit[234] = true;
        _result.date = _cursor.getLong(_cursorIndexOfDate);
        $jacocoInit[235] = true;
        _result.instructorName = _cursor.getString(_cursorIndexOfInstructorName);
        $jacocoInit[236] = true;
        _result.swingType = _cursor.getInt(_cursorIndexOfSwingType);
        $jacocoInit[237] = true;
        _result.accountId = _cursor.getString(_cursorIndexOfAccountId);
        $jacocoInit[238] = true;
        _result.accountIdIsa = _cursor.getString(_cursorIndexOfAccountIdIsa);
        $jacocoInit[239] = true;
        _result.downloaded = _cursor.getInt(_cursorIndexOfDownloaded);
        $jacocoInit[240] = true;
        _result.orientation = _cursor.getInt(_cursorIndexOfOrientation);
        $jacocoInit[241] = true;
        _result.storeId = _cursor.getInt(_cursorIndexOfStoreId);
        $jacocoInit[242] = true;
        _result.organize = _cursor.getInt(_cursorIndexOfOrganize);
        $jacocoInit[243] = true;
        _result.thumb = _cursor.getString(_cursorIndexOfThumb);
        $jacocoInit[244] = true;
        _result.academyId = _cursor.getString(_cursorIndexOfAcademyId);
        $jacocoInit[245] = true;
        _result.deleteFlag = _cursor.getInt(_cursorIndexOfDeleteFlag);
        $jacocoInit[246] = true;
        _result.instructorId = _cursor.getString(_cursorIndexOfInstructorId);
        $jacocoInit[247] = true;
        _result.studentId = _cursor.getString(_cursorIndexOfStudentId);
        $jacocoInit[248] = true;
        _result.sportId = _cursor.getString(_cursorIndexOfSportId);
        $jacocoInit[249] = true;
      } else {
        $jacocoInit[250] = true;
        // No matching path gives null.
        _result = null;
      }
    } catch (Throwable e) {
      _cursor.close();
      $jacocoInit[254] = true;
      _statement.release();
      $jacocoInit[255] = true;
      throw e;
    }
    $jacocoInit[251] = true;
    _cursor.close();
    $jacocoInit[252] = true;
    _statement.release();
    $jacocoInit[253] = true;
    return _result;
  }

  /**
   * Same single-row lookup as loadByPath but against the SwingID column; the parameter named path
   * carries the value compared with SwingID.
   */
  @Override
  public LockerItem loadBySwingID(final String path) {
    boolean[] $jacocoInit = $jacocoInit();
    final String _sql = "SELECT * FROM locker WHERE SwingID = ?";
    $jacocoInit[256] = true;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Null binds NULL, which matches no row under =, so the result is null.
    if (path == null) {
      $jacocoInit[257] = true;
      _statement.bindNull(_argIndex);
      $jacocoInit[258] = true;
    } else {
      // The value is compared exactly against SwingID text.
      _statement.bindString(_argIndex, path);
      $jacocoInit[259] = true;
    }
    __db.assertNotSuspendingTransaction();
    $jacocoInit[260] = true;
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    final LockerItem _result;
    try {
      $jacocoInit[261] = true;
      final int _cursorIndexOfJId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      $jacocoInit[262] = true;
      final int _cursorIndexOfSwingId = CursorUtil.getColumnIndexOrThrow(_cursor, "SwingID");
      $jacocoInit[263] = true;
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "Path");
      $jacocoInit[264] = true;
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
      $jacocoInit[265] = true;
      final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "StatusID");
      $jacocoInit[266] = true;
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Date");
      $jacocoInit[267] = true;
      final int _cursorIndexOfInstructorName = CursorUtil.getColumnIndexOrThrow(_cursor, "InstructorName");
      $jacocoInit[268] = true;
      final int _cursorIndexOfSwingType = CursorUtil.getColumnIndexOrThrow(_cursor, "SwingType");
      $jacocoInit[269] = true;
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountID");
      $jacocoInit[270] = true;
      final int _cursorIndexOfAccountIdIsa = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountID_ISA");
      $jacocoInit[271] = true;
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "Downloaded_Flag");
      $jacocoInit[272] = true;
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "Orientation");
      $jacocoInit[273] = true;
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "StoreID");
      $jacocoInit[274] = true;
      final int _cursorIndexOfOrganize = CursorUtil.getColumnIndexOrThrow(_cursor, "Organize");
      $jacocoInit[275] = true;
      final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "Thumb");
      $jacocoInit[276] = true;
      final int _cursorIndexOfAcademyId = CursorUtil.getColumnIndexOrThrow(_cursor, "AcademyID");
      $jacocoInit[277] = true;
      final int _cursorIndexOfDeleteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "DeleteFlag");
      $jacocoInit[278] = true;
      final int _cursorIndexOfInstructorId = CursorUtil.getColumnIndexOrThrow(_cursor, "InstructorID");
      $jacocoInit[279] = true;
      final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "StudentID");
      $jacocoInit[280] = true;
      final int _cursorIndexOfSportId = CursorUtil.getColumnIndexOrThrow(_cursor, "SportID");
      $jacocoInit[281] = true;
      // If more than one row shares the SwingID, only the first one SQLite returns is mapped.
      if (_cursor.moveToFirst()) {
        $jacocoInit[282] = true;
        _result = new LockerItem();
        $jacocoInit[283] = true;
        _result._id = _cursor.getLong(_cursorIndexOfJId);
        $jacocoInit[284] = true;
        _result.swingId = _cursor.getString(_cursorIndexOfSwingId);
        $jacocoInit[285] = true;
        _result.path = _cursor.getString(_cursorIndexOfPath);
        $jacocoInit[286] = true;
        _result.description = _cursor.getString(_cursorIndexOfDescription);
        $jacocoInit[287] = true;
        _result.statusId = _cursor.getString(_cursorIndexOfStatusId);
        $jacocoInit[288] = true;
        _result.date = _cursor.getLong(_cursorIndexOfDate);
        $jacocoInit[289] = true;
        _result.instructorName = _cursor.getString(_cursorIndexOfInstructorName);
        $jacocoInit[290] = true;
        _result.swingType = _cursor.getInt(_cursorIndexOfSwingType);
        $jacocoInit[291] = true;
        _result.accountId = _cursor.getString(_cursorIndexOfAccountId);
        $jacocoInit[292] = true;
        _result.accountIdIsa = _cursor.getString(_cursorIndexOfAccountIdIsa);
        $jacocoInit[293] = true;
        _result.downloaded = _cursor.getInt(_cursorIndexOfDownloaded);
        $jacocoInit[294] = true;
        _result.orientation = _cursor.getInt(_cursorIndexOfOrientation);
        $jacocoInit[295] = true;
        _result.storeId = _cursor.getInt(_cursorIndexOfStoreId);
        $jacocoInit[296] = true;
        _result.organize = _cursor.getInt(_cursorIndexOfOrganize);
        $jacocoInit[297] = true;
        _result.thumb = _cursor.getString(_cursorIndexOfThumb);
        $jacocoInit[298] = true;
        _result.academyId = _cursor.getString(_cursorIndexOfAcademyId);
        $jacocoInit[299] = true;
        _result.deleteFlag = _cursor.getInt(_cursorIndexOfDeleteFlag);
        $jacocoInit[300] = true;
        _result.instructorId = _cursor.getString(_cursorIndexOfInstructorId);
        $jacocoInit[301] = true;
        _result.studentId = _cursor.getString(_cursorIndexOfStudentId);
        $jacocoInit[302] = true;
        _result.sportId = _cursor.getString(_cursorIndexOfSportId);
        $jacocoInit[303] = true;
      } else {
        $jacocoInit[304] = true;
        // No row with that SwingID yields null.
        _result = null;
      }
    } catch (Throwable e) {
      _cursor.close();
      $jacocoInit[308] = true;
      _statement.release();
      $jacocoInit[309] = true;
      throw e;
    }
    $jacocoInit[305] = true;
    _cursor.close();
    $jacocoInit[306] = true;
    _statement.release();
    $jacocoInit[307] = true;
    return _result;
  }

  /**
   * Matches Path with SQL LIKE using the argument verbatim as the pattern, so the caller supplies
   * any wildcards: %/clip.mp4 matches every path ending in /clip.mp4, while a string without % or
   * _ behaves like equality except that SQLite's LIKE ignores ASCII case by default. Only the
   * first match is returned, or null.
   */
  @Override
  public LockerItem loadLikePath(final String pathName) {
    boolean[] $jacocoInit = $jacocoInit();
    // Any % or _ inside the bound argument acts as a wildcard, not as a literal character.
    final String _sql = "SELECT * FROM locker WHERE Path like ?";
    $jacocoInit[310] = true;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null pattern makes LIKE yield NULL for every row, so the method returns null.
    if (pathName == null) {
      $jacocoInit[311] = true;
      _statement.bindNull(_argIndex);
      $jacocoInit[312] = true;
    } else {
      // The pattern is bound as text exactly as given; no escaping or wildcards are added.
      _statement.bindString(_argIndex, pathName);
      $jacocoInit[313] = true;
    }
    __db.assertNotSuspendingTransaction();
    $jacocoInit[314] = true;
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    final LockerItem _result;
    try {
      $jacocoInit[315] = true;
      final int _cursorIndexOfJId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      $jacocoInit[316] = true;
      final int _cursorIndexOfSwingId = CursorUtil.getColumnIndexOrThrow(_cursor, "SwingID");
      $jacocoInit[317] = true;
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "Path");
      $jacocoInit[318] = true;
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
      $jacocoInit[319] = true;
      final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "StatusID");
      $jacocoInit[320] = true;
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Date");
      $jacocoInit[321] = true;
      final int _cursorIndexOfInstructorName = CursorUtil.getColumnIndexOrThrow(_cursor, "InstructorName");
      $jacocoInit[322] = true;
      final int _cursorIndexOfSwingType = CursorUtil.getColumnIndexOrThrow(_cursor, "SwingType");
      $jacocoInit[323] = true;
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountID");
      $jacocoInit[324] = true;
      final int _cursorIndexOfAccountIdIsa = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountID_ISA");
      $jacocoInit[325] = true;
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "Downloaded_Flag");
      $jacocoInit[326] = true;
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "Orientation");
      $jacocoInit[327] = true;
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "StoreID");
      $jacocoInit[328] = true;
      final int _cursorIndexOfOrganize = CursorUtil.getColumnIndexOrThrow(_cursor, "Organize");
      $jacocoInit[329] = true;
      final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "Thumb");
      $jacocoInit[330] = true;
      final int _cursorIndexOfAcademyId = CursorUtil.getColumnIndexOrThrow(_cursor, "AcademyID");
      $jacocoInit[331] = true;
      final int _cursorIndexOfDeleteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "DeleteFlag");
      $jacocoInit[332] = true;
      final int _cursorIndexOfInstructorId = CursorUtil.getColumnIndexOrThrow(_cursor, "InstructorID");
      $jacocoInit[333] = true;
      final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "StudentID");
      $jacocoInit[334] = true;
      final int _cursorIndexOfSportId = CursorUtil.getColumnIndexOrThrow(_cursor, "SportID");
      $jacocoInit[335] = true;
      // With a broad pattern many rows may match, but only the first is mapped.
      if (_cursor.moveToFirst()) {
        $jacocoInit[336] = true;
        _result = new LockerItem();
        $jacocoInit[337] = true;
        _result._id = _cursor.getLong(_cursorIndexOfJId);
        $jacocoInit[338] = true;
        _result.swingId = _cursor.getString(_cursorIndexOfSwingId);
        $jacocoInit[339] = true;
        _result.path = _cursor.getString(_cursorIndexOfPath);
        $jacocoInit[340] = true;
        _result.description = _cursor.getString(_cursorIndexOfDescription);
        $jacocoInit[341] = true;
        _result.statusId = _cursor.getString(_cursorIndexOfStatusId);
        $jacocoInit[342] = true;
        _result.date = _cursor.getLong(_cursorIndexOfDate);
        $jacocoInit[343] = true;
        _result.instructorName = _cursor.getString(_cursorIndexOfInstructorName);
        $jacocoInit[344] = true;
        _result.swingType = _cursor.getInt(_cursorIndexOfSwingType);
        $jacocoInit[345] = true;
        _result.accountId = _cursor.getString(_cursorIndexOfAccountId);
        $jacocoInit[346] = true;
        _result.accountIdIsa = _cursor.getString(_cursorIndexOfAccountIdIsa);
        $jacocoInit[347] = true;
        _result.downloaded = _cursor.getInt(_cursorIndexOfDownloaded);
        $jacocoInit[348] = true;
        _result.orientation = _cursor.getInt(_cursorIndexOfOrientation);
        $jacocoInit[349] = true;
        _result.storeId = _cursor.getInt(_cursorIndexOfStoreId);
        $jacocoInit[350] = true;
        _result.organize = _cursor.getInt(_cursorIndexOfOrganize);
        $jacocoInit[351] = true;
        _result.thumb = _cursor.getString(_cursorIndexOfThumb);
        $jacocoInit[352] = true;
        _result.academyId = _cursor.getString(_cursorIndexOfAcademyId);
        $jacocoInit[353] = true;
        _result.deleteFlag = _cursor.getInt(_cursorIndexOfDeleteFlag);
        $jacocoInit[354] = true;
        _result.instructorId = _cursor.getString(_cursorIndexOfInstructorId);
        $jacocoInit[355] = true;
        _result.studentId = _cursor.getString(_cursorIndexOfStudentId);
        $jacocoInit[356] = true;
        _result.sportId = _cursor.getString(_cursorIndexOfSportId);
        $jacocoInit[357] = true;
      } else {
        $jacocoInit[358] = true;
        // No path matched the pattern, so null is returned.
        _result = null;
      }
    } catch (Throwable e) {
      _cursor.close();
      $jacocoInit[362] = true;
      _statement.release();
      $jacocoInit[363] = true;
      throw e;
    }
    $jacocoInit[359] = true;
    _cursor.close();
    $jacocoInit[360] = true;
    _statement.release();
    $jacocoInit[361] = true;
    return _result;
  }

  /**
   * Lists the rows whose DeleteFlag is exactly 0, in SQLite's unspecified order. Together with
   * findPendingDeletions this covers the values 0 and 1 only; a row holding NULL or any other
   * number appears in neither list.
   */
  @Override
  public List<LockerItem> findAllItems() {
    boolean[] $jacocoInit = $jacocoInit();
    // Fixed SQL with the filter value 0 written into the text, so no argument is bound.
    final String _sql = "SELECT * FROM locker where DeleteFlag = 0";
    $jacocoInit[364] = true;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    $jacocoInit[365] = true;
    __db.assertNotSuspendingTransaction();
    $jacocoInit[366] = true;
    // Same uncopied, uncancellable cursor as the other list reads.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    final List<LockerItem> _result;
    try {
      $jacocoInit[367] = true;
      final int _cursorIndexOfJId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      $jacocoInit[368] = true;
      final int _cursorIndexOfSwingId = CursorUtil.getColumnIndexOrThrow(_cursor, "SwingID");
      $jacocoInit[369] = true;
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "Path");
      $jacocoInit[370] = true;
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
      $jacocoInit[371] = true;
      final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "StatusID");
      $jacocoInit[372] = true;
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Date");
      $jacocoInit[373] = true;
      final int _cursorIndexOfInstructorName = CursorUtil.getColumnIndexOrThrow(_cursor, "InstructorName");
      $jacocoInit[374] = true;
      final int _cursorIndexOfSwingType = CursorUtil.getColumnIndexOrThrow(_cursor, "SwingType");
      $jacocoInit[375] = true;
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountID");
      $jacocoInit[376] = true;
      final int _cursorIndexOfAccountIdIsa = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountID_ISA");
      $jacocoInit[377] = true;
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "Downloaded_Flag");
      $jacocoInit[378] = true;
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "Orientation");
      $jacocoInit[379] = true;
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "StoreID");
      $jacocoInit[380] = true;
      final int _cursorIndexOfOrganize = CursorUtil.getColumnIndexOrThrow(_cursor, "Organize");
      $jacocoInit[381] = true;
      final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "Thumb");
      $jacocoInit[382] = true;
      final int _cursorIndexOfAcademyId = CursorUtil.getColumnIndexOrThrow(_cursor, "AcademyID");
      $jacocoInit[383] = true;
      final int _cursorIndexOfDeleteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "DeleteFlag");
      $jacocoInit[384] = true;
      final int _cursorIndexOfInstructorId = CursorUtil.getColumnIndexOrThrow(_cursor, "InstructorID");
      $jacocoInit[385] = true;
      final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "StudentID");
      $jacocoInit[386] = true;
      final int _cursorIndexOfSportId = CursorUtil.getColumnIndexOrThrow(_cursor, "SportID");
      $jacocoInit[387] = true;
      // An empty table or no unflagged rows gives an empty list, never null.
      _result = new ArrayList<LockerItem>(_cursor.getCount());
      $jacocoInit[388] = true;
      // Each row visited becomes one new item appended in cursor order.
      while (_cursor.moveToNext()) {
        $jacocoInit[389] = true;
        final LockerItem _item;
        _item = new LockerItem();
        $jacocoInit[390] = true;
        _item._id = _cursor.getLong(_cursorIndexOfJId);
        $jacocoInit[391] = true;
        _item.swingId = _cursor.getString(_cursorIndexOfSwingId);
        $jacocoInit[392] = true;
        _item.path = _cursor.getString(_cursorIndexOfPath);
        $jacocoInit[393] = true;
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        $jacocoInit[394] = true;
        _item.statusId = _cursor.getString(_cursorIndexOfStatusId);
        $jacocoInit[395] = true;
        _item.date = _cursor.getLong(_cursorIndexOfDate);
        $jacocoInit[396] = true;
        _item.instructorName = _cursor.getString(_cursorIndexOfInstructorName);
        $jacocoInit[397] = true;
        _item.swingType = _cursor.getInt(_cursorIndexOfSwingType);
        $jacocoInit[398] = true;
        _item.accountId = _cursor.getString(_cursorIndexOfAccountId);
        $jacocoInit[399] = true;
        _item.accountIdIsa = _cursor.getString(_cursorIndexOfAccountIdIsa);
        $jacocoInit[400] = true;
        _item.downloaded = _cursor.getInt(_cursorIndexOfDownloaded);
        $jacocoInit[401] = true;
        _item.orientation = _cursor.getInt(_cursorIndexOfOrientation);
        $jacocoInit[402] = true;
        _item.storeId = _cursor.getInt(_cursorIndexOfStoreId);
        $jacocoInit[403] = true;
        _item.organize = _cursor.getInt(_cursorIndexOfOrganize);
        $jacocoInit[404] = true;
        _item.thumb = _cursor.getString(_cursorIndexOfThumb);
        $jacocoInit[405] = true;
        _item.academyId = _cursor.getString(_cursorIndexOfAcademyId);
        $jacocoInit[406] = true;
        // deleteFlag is copied back as well; for this query it is always 0.
        _item.deleteFlag = _cursor.getInt(_cursorIndexOfDeleteFlag);
        $jacocoInit[407] = true;
        _item.instructorId = _cursor.getString(_cursorIndexOfInstructorId);
        $jacocoInit[408] = true;
        _item.studentId = _cursor.getString(_cursorIndexOfStudentId);
        $jacocoInit[409] = true;
        _item.sportId = _cursor.getString(_cursorIndexOfSportId);
        $jacocoInit[410] = true;
        _result.add(_item);
        $jacocoInit[411] = true;
      }
    } catch (Throwable e) {
      _cursor.close();
      $jacocoInit[415] = true;
      _statement.release();
      $jacocoInit[416] = true;
      throw e;
    }
    $jacocoInit[412] = true;
    _cursor.close();
    $jacocoInit[413] = true;
    _statement.release();
    $jacocoInit[414] = true;
    return _result;
  }

  /**
   * Lists every row whose InstructorID equals the argument. There is no DeleteFlag filter, so rows
   * returned by findPendingDeletions are included here too.
   */
  @Override
  public List<LockerItem> getByInstructorId(final String instructorId) {
    boolean[] $jacocoInit = $jacocoInit();
    // One placeholder, bound below to the instructor id.
    final String _sql = "SELECT * FROM locker where InstructorID = ?";
    $jacocoInit[417] = true;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which matches no row under =, so the result is an empty list.
    if (instructorId == null) {
      $jacocoInit[418] = true;
      _statement.bindNull(_argIndex);
      $jacocoInit[419] = true;
    } else {
      // Non-null ids are bound as text for exact comparison.
      _statement.bindString(_argIndex, instructorId);
      $jacocoInit[420] = true;
    }
    __db.assertNotSuspendingTransaction();
    $jacocoInit[421] = true;
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    final List<LockerItem> _result;
    try {
      $jacocoInit[422] = true;
      final int _cursorIndexOfJId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      $jacocoInit[423] = true;
      final int _cursorIndexOfSwingId = CursorUtil.getColumnIndexOrThrow(_cursor, "SwingID");
      $jacocoInit[424] = true;
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "Path");
      $jacocoInit[425] = true;
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
      $jacocoInit[426] = true;
      final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "StatusID");
      $jacocoInit[427] = true;
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Date");
      $jacocoInit[428] = true;
      final int _cursorIndexOfInstructorName = CursorUtil.getColumnIndexOrThrow(_cursor, "InstructorName");
      $jacocoInit[429] = true;
      final int _cursorIndexOfSwingType = CursorUtil.getColumnIndexOrThrow(_cursor, "SwingType");
      $jacocoInit[430] = true;
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountID");
      $jacocoInit[431] = true;
      final int _cursorIndexOfAccountIdIsa = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountID_ISA");
      $jacocoInit[432] = true;
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "Downloaded_Flag");
      $jacocoInit[433] = true;
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "Orientation");
      $jacocoInit[434] = true;
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "StoreID");
      $jacocoInit[435] = true;
      final int _cursorIndexOfOrganize = CursorUtil.getColumnIndexOrThrow(_cursor, "Organize");
      $jacocoInit[436] = true;
      final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "Thumb");
      $jacocoInit[437] = true;
      final int _cursorIndexOfAcademyId = CursorUtil.getColumnIndexOrThrow(_cursor, "AcademyID");
      $jacocoInit[438] = true;
      final int _cursorIndexOfDeleteFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "DeleteFlag");
      $jacocoInit[439] = true;
      final int _cursorIndexOfInstructorId = CursorUtil.getColumnIndexOrThrow(_cursor, "InstructorID");
      $jacocoInit[440] = true;
      final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "StudentID");
      $jacocoInit[441] = true;
      final int _cursorIndexOfSportId = CursorUtil.getColumnIndexOrThrow(_cursor, "SportID");
      $jacocoInit[442] = true;
      // Presized from the number of rows that matched the instructor id.
      _result = new ArrayList<LockerItem>(_cursor.getCount());
      $jacocoInit[443] = true;
      // Unlike the single-row loads, every matching row is mapped, not just the first.
      while (_cursor.moveToNext()) {
        $jacocoInit[444] = true;
        final LockerItem _item;
        _item = new LockerItem();
        $jacocoInit[445] = true;
        _item._id = _cursor.getLong(_cursorIndexOfJId);
        $jacocoInit[446] = true;
        _item.swingId = _cursor.getString(_cursorIndexOfSwingId);
        $jacocoInit[447] = true;
        _item.path = _cursor.getString(_cursorIndexOfPath);
        $jacocoInit[448] = true;
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        $jacocoInit[449] = true;
        _item.statusId = _cursor.getString(_cursorIndexOfStatusId);
        $jacocoInit[450] = true;
        _item.date = _cursor.getLong(_cursorIndexOfDate);
        $jacocoInit[451] = true;
        _item.instructorName = _cursor.getString(_cursorIndexOfInstructorName);
        $jacocoInit[452] = true;
        _item.swingType = _cursor.getInt(_cursorIndexOfSwingType);
        $jacocoInit[453] = true;
        _item.accountId = _cursor.getString(_cursorIndexOfAccountId);
        $jacocoInit[454] = true;
        _item.accountIdIsa = _cursor.getString(_cursorIndexOfAccountIdIsa);
        $jacocoInit[455] = true;
        _item.downloaded = _cursor.getInt(_cursorIndexOfDownloaded);
        $jacocoInit[456] = true;
        _item.orientation = _cursor.getInt(_cursorIndexOfOrientation);
        $jacocoInit[457] = true;
        _item.storeId = _cursor.getInt(_cursorIndexOfStoreId);
        $jacocoInit[458] = true;
        _item.organize = _cursor.getInt(_cursorIndexOfOrganize);
        $jacocoInit[459] = true;
        _item.thumb = _cursor.getString(_cursorIndexOfThumb);
        $jacocoInit[460] = true;
        _item.academyId = _cursor.getString(_cursorIndexOfAcademyId);
        $jacocoInit[461] = true;
        _item.deleteFlag = _cursor.getInt(_cursorIndexOfDeleteFlag);
        $jacocoInit[462] = true;
        _item.instructorId = _cursor.getString(_cursorIndexOfInstructorId);
        $jacocoInit[463] = true;
        _item.studentId = _cursor.getString(_cursorIndexOfStudentId);
        $jacocoInit[464] = true;
        _item.sportId = _cursor.getString(_cursorIndexOfSportId);
        $jacocoInit[465] = true;
        _result.add(_item);
        $jacocoInit[466] = true;
      }
    } catch (Throwable e) {
      _cursor.close();
      $jacocoInit[470] = true;
      _statement.release();
      $jacocoInit[471] = true;
      throw e;
    }
    $jacocoInit[467] = true;
    // Success path closes the cursor, then releases the query, then returns the list.
    _cursor.close();
    $jacocoInit[468] = true;
    _statement.release();
    $jacocoInit[469] = true;
    return _result;
  }

  /**
   * Returns the class's probe array, asking the JaCoCo offline runtime for it on first use and
   * caching it in the static field so later calls skip the runtime. The runtime receives a fixed
   * class id, the class's internal name and a probe count of 474, and every index this class sets
   * stays below that count.
   */
  private static boolean[] $jacocoInit() {
    boolean[] $jacocoData = LockerItemDao_Impl.$jacocoData;
    // The null check makes the setup lazy: the runtime is consulted only while the static field is
    // still empty.
    if ($jacocoData == null) {
      $jacocoData = Offline.getProbes(-8221400667515694605L, "com/v1/v1golf2/library/dao/LockerItemDao_Impl", 474);
      // Storing the array lets every later method call and every instance reuse it.
      LockerItemDao_Impl.$jacocoData = $jacocoData;
    }
    return $jacocoData;
  }
}
