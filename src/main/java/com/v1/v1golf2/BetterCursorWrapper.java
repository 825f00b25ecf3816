package com.v1.v1golf2;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;

/**
 * A cursor wrapper whose wrapped cursor can be swapped (android's CursorWrapper keeps its cursor final):
 * MyCursor loads new data on requery and wraps it.
 */
public class BetterCursorWrapper implements Cursor {

	protected Cursor mCursor;

	public BetterCursorWrapper(Cursor cursor) {
		mCursor = cursor;
	}

	public void setInternalCursor(Cursor cursor) {
		mCursor = cursor;
	}

	public int getCount() { return mCursor.getCount(); }
	public int getPosition() { return mCursor.getPosition(); }
	public boolean move(int offset) { return mCursor.move(offset); }
	public boolean moveToPosition(int position) { return mCursor.moveToPosition(position); }
	public boolean moveToFirst() { return mCursor.moveToFirst(); }
	public boolean moveToLast() { return mCursor.moveToLast(); }
	public boolean moveToNext() { return mCursor.moveToNext(); }
	public boolean moveToPrevious() { return mCursor.moveToPrevious(); }
	public boolean isFirst() { return mCursor.isFirst(); }
	public boolean isLast() { return mCursor.isLast(); }
	public boolean isBeforeFirst() { return mCursor.isBeforeFirst(); }
	public boolean isAfterLast() { return mCursor.isAfterLast(); }
	public int getColumnIndex(String columnName) { return mCursor.getColumnIndex(columnName); }
	public int getColumnIndexOrThrow(String columnName) { return mCursor.getColumnIndexOrThrow(columnName); }
	public String getColumnName(int columnIndex) { return mCursor.getColumnName(columnIndex); }
	public String[] getColumnNames() { return mCursor.getColumnNames(); }
	public int getColumnCount() { return mCursor.getColumnCount(); }
	public byte[] getBlob(int columnIndex) { return mCursor.getBlob(columnIndex); }
	public String getString(int columnIndex) { return mCursor.getString(columnIndex); }
	public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) { mCursor.copyStringToBuffer(columnIndex, buffer); }
	public short getShort(int columnIndex) { return mCursor.getShort(columnIndex); }
	public int getInt(int columnIndex) { return mCursor.getInt(columnIndex); }
	public long getLong(int columnIndex) { return mCursor.getLong(columnIndex); }
	public float getFloat(int columnIndex) { return mCursor.getFloat(columnIndex); }
	public double getDouble(int columnIndex) { return mCursor.getDouble(columnIndex); }
	public int getType(int columnIndex) { return mCursor.getType(columnIndex); }
	public boolean isNull(int columnIndex) { return mCursor.isNull(columnIndex); }
	public void deactivate() { mCursor.deactivate(); }
	public boolean requery() { return mCursor.requery(); }
	public void close() { mCursor.close(); }
	public boolean isClosed() { return mCursor.isClosed(); }
	public void registerContentObserver(ContentObserver observer) { mCursor.registerContentObserver(observer); }
	public void unregisterContentObserver(ContentObserver observer) { mCursor.unregisterContentObserver(observer); }
	public void registerDataSetObserver(DataSetObserver observer) { mCursor.registerDataSetObserver(observer); }
	public void unregisterDataSetObserver(DataSetObserver observer) { mCursor.unregisterDataSetObserver(observer); }
	public void setNotificationUri(ContentResolver cr, Uri uri) { mCursor.setNotificationUri(cr, uri); }
	public Uri getNotificationUri() { return mCursor.getNotificationUri(); }
	public boolean getWantsAllOnMoveCalls() { return mCursor.getWantsAllOnMoveCalls(); }
	public void setExtras(Bundle extras) { mCursor.setExtras(extras); }
	public Bundle getExtras() { return mCursor.getExtras(); }
	public Bundle respond(Bundle extras) { return mCursor.respond(extras); }
}
