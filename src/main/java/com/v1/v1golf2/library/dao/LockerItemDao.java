/*
 * Declares the Room queries on the locker table, built around a two-step delete. Rows first get
 * DeleteFlag set to 1, can then be listed with findPendingDeletions, and are finally removed by
 * removeMarkedItems. Single and list lookups go by _id, SwingID, exact or LIKE path, or
 * InstructorID.
 */
package com.v1.v1golf2.library.dao;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public abstract class LockerItemDao extends BaseDao<LockerItem> {
    @Query("DELETE FROM locker where DeleteFlag = 1")
    public abstract void removeMarkedItems();

    @Query("SELECT * FROM locker")
    public abstract List<LockerItem> findAllItems();

    @Query("SELECT * FROM locker WHERE DeleteFlag = 1")
    public abstract List<LockerItem> findPendingDeletions();

    @Query("UPDATE locker set DeleteFlag = 1 where SwingType=9")
    public abstract void flagLockerForDeletion();

    /**
     * Returns null when no row has this key.
     */
    @Query("SELECT * FROM locker WHERE _id = :id")
    public abstract LockerItem load(int id);

    @Query("SELECT * FROM locker WHERE SwingID = :id")
    public abstract LockerItem loadBySwingID(String id);

    @Query("SELECT * FROM locker WHERE Path = :path")
    public abstract LockerItem loadByPath(String path);

    /**
     * The caller supplies any % or _ wildcards, and when several rows match, only one is returned.
     */
    @Query("SELECT * FROM locker WHERE Path like :path")
    public abstract LockerItem loadLikePath(String path);

    @Query("SELECT * FROM locker WHERE InstructorID = :id")
    public abstract List<LockerItem> getByInstructorId(String id);

    @Query("SELECT * FROM locker WHERE _id IN (:ids)")
    public abstract List<LockerItem> loadAllByIds(int[] ids);

    public List<LockerItem> getAll() {
        return null;
    }

    void insertAll(LockerItem... items) {

    }

    void delete(LockerItem item) {

    }
}
