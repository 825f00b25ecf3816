package com.v1.v1golf2.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.v1.v1golf2.server.V1Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorePreviewTest {
    @Test
    public void buyingAnItemAnswersUnpaid() throws Exception {
        V1Server server = V1Server.start();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("LoggedInUser_ISA", "42").commit();
        ContentValues item = new ContentValues();
        String[][] values = {{"StoreID", "7"}, {"AccountID_ISA", "42"}, {"Title", "Tour models"}, {"Description", "Ten models"},
                {"SportID", "1"}, {"AcademyID", "V1GA"}, {"ItemType", "0"}, {"Date", "2014-01-01"}, {"PurchasedFlag", "0"},
                {"Price", "4.99"}, {"AndroidProductID", "tour_models"}, {"ProductURL", ""}};
        for (String[] kv : values) item.put(kv[0], kv[1]);
        resolver.insert(Uri.parse("content://com.v1.v1golf2.library.db/create_store"), item);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StorePreviewActivity.class).putExtra("StoreID", "7");
        StorePreviewActivity preview = Robolectric.buildActivity(StorePreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Tour models", ((TextView) preview.findViewById(R.id.store_title)).getText().toString());

        preview.findViewById(R.id.buy).performClick();
        for (int i = 0; i < 40 && server.requests.stream().noneMatch(r -> r.contains("store_purchase.asp")); i++) Thread.sleep(50);

        Cursor row = resolver.query(Uri.parse("content://com.v1.v1golf2.library.db/fetch_store/7"), null, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals(0, row.getInt(row.getColumnIndexOrThrow("PurchasedFlag")));
        assertTrue(server.purchases.isEmpty());
    }
}
