/*
 * Binds a LockerItem to the locker UPDATE that EntityDeletionOrUpdateAdapter runs. The statement
 * has 21 placeholders: the first 20 set every column in the order of createQuery, and the last
 * selects the row by _id. A String field that is null overwrites the stored value with SQL NULL,
 * so an update replaces the whole row.
 */
package com.v1.v1golf2.library.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
class LockerItemDaoUpdateAdapter extends EntityDeletionOrUpdateAdapter<LockerItem> {
  final LockerItemDao_Impl dao;

  @SuppressWarnings("WeakerAccess")
  /* package */ LockerItemDaoUpdateAdapter(LockerItemDao_Impl dao, RoomDatabase __db) {
    super(__db);
    this.dao = dao;
  }

  @NonNull
  @Override
  public String createQuery() {
    // OR ABORT stops the statement when a constraint clashes. The WHERE clause uses the same _id
    // that is written, so the key never changes, and an item whose _id is not in the table updates
    // nothing.
    return "UPDATE OR ABORT `locker` SET `_id` = ?,`SwingID` = ?,`Path` = ?,`Description` = ?,`StatusID` = ?,`Date` = ?,`InstructorName` = ?,`SwingType` = ?,`AccountID` = ?,`AccountID_ISA` = ?,`Downloaded_Flag` = ?,`Orientation` = ?,`StoreID` = ?,`Organize` = ?,`Thumb` = ?,`AcademyID` = ?,`DeleteFlag` = ?,`InstructorID` = ?,`StudentID` = ?,`SportID` = ? WHERE `_id` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, LockerItem value) {
    // Rewrites _id with its current value, which leaves the key as it is.
    stmt.bindLong(1, value._id);
    if (value.swingId == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.swingId);
    }
    if (value.path == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.path);
    }
    if (value.description == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.description);
    }
    if (value.statusId == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.statusId);
    }
    stmt.bindLong(6, value.date);
    if (value.instructorName == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.instructorName);
    }
    stmt.bindLong(8, value.swingType);
    if (value.accountId == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindString(9, value.accountId);
    }
    if (value.accountIdIsa == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindString(10, value.accountIdIsa);
    }
    stmt.bindLong(11, value.downloaded);
    stmt.bindLong(12, value.orientation);
    stmt.bindLong(13, value.storeId);
    stmt.bindLong(14, value.organize);
    if (value.thumb == null) {
      stmt.bindNull(15);
    } else {
      stmt.bindString(15, value.thumb);
    }
    if (value.academyId == null) {
      stmt.bindNull(16);
    } else {
      stmt.bindString(16, value.academyId);
    }
    // An update with deleteFlag 1 marks the row for removeMarkedItems.
    stmt.bindLong(17, value.deleteFlag);
    if (value.instructorId == null) {
      stmt.bindNull(18);
    } else {
      stmt.bindString(18, value.instructorId);
    }
    if (value.studentId == null) {
      stmt.bindNull(19);
    } else {
      stmt.bindString(19, value.studentId);
    }
    if (value.sportId == null) {
      stmt.bindNull(20);
    } else {
      stmt.bindString(20, value.sportId);
    }
    // Index 21 is the WHERE key, and binding the same _id as index 1 keeps the SET and the match
    // on one row.
    stmt.bindLong(21, value._id);
  }
}
