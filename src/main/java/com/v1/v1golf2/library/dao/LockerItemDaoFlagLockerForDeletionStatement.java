/*
 * Holds the reusable statement that marks every locker row with SwingType 9 by setting its
 * DeleteFlag to 1, and SharedSQLiteStatement lets it be prepared once and run many times.
 */
package com.v1.v1golf2.library.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
class LockerItemDaoFlagLockerForDeletionStatement extends SharedSQLiteStatement {
  final LockerItemDao_Impl dao;

  /* package */ LockerItemDaoFlagLockerForDeletionStatement(LockerItemDao_Impl dao, RoomDatabase __db) {
    super(__db);
    this.dao = dao;
  }

  @Override
  @NonNull
  public String createQuery() {
    return "UPDATE locker set DeleteFlag = 1 where SwingType=9";
  }
}
