package com.v1.v1golf2.library;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.os.Bundle;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

// The instructor's inbox: the swings students sent that are not yet accepted (LessonFlag 0); its rows,
// listener and refresh are those of the outbox beside it.
public class InboxFragment_In extends InboxFragment_Out {

    public interface OnInboxSelectedListener extends InboxFragment_Out.OnInboxSelectedListener {
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_inbox_instructor/" + Login_String2), null, null, null, null);
    }

    // a swing waiting in the inbox has only its upload date: the rows show it where the outbox's show DateAccept
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        super.onLoadFinished(loader, new CursorWrapper(data) {
            @Override
            public int getColumnIndex(String columnName) {
                return super.getColumnIndex("DateAccept".equals(columnName) ? "DateUpload" : columnName);
            }
        });
    }
}
