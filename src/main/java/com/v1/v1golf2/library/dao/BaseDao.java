package com.v1.v1golf2.library.dao;

import android.util.Log;

/**
 * Every T passed to save must implement PKeyRow, or the cast in save throws ClassCastException.
 */
public abstract class BaseDao<T>
{
    abstract long insert(T item);
    abstract int update(T item);

    public long save(T item) {
        //long value to receive the new ID when the row is inserted
        long id;

        //cast incoming item to PKeyRow so we can access the id field
        PKeyRow data = (PKeyRow)item;

        // An id of 0 or -1 marks an unsaved row. The id returned by insert is written back into
        // the item.
        if (data.getId() == 0 || data.getId() == -1) {
            //New row, insert it and take the _id the database assigned
            Log.d("V1DB", "Inserting row with _id " + data.getId());
            id = this.insert(item);     // inserts row and returns _id

            //now store this id back into id
            data.setId(id);
            return data.getId();
        } else {
            //Else we update normally
            this.update(item);        // updates row already in db
            return data.getId();
        }
    }
}
