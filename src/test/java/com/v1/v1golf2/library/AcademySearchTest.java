package com.v1.v1golf2.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.AutoCompleteTextView;

import com.v1.v1golf2.server.V1Server;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AcademySearchTest {
    @Test
    public void theAcademyPickedByNameIsJoinedAndKept() throws Exception {
        V1Server server = V1Server.start();
        V1Server.Academy academy = server.addAcademy("Search Academy " + System.nanoTime());
        V1Server.Account ann = server.addAccount("ann" + System.nanoTime() + "@golf.example", "swing1", "Ann", "Lee");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString("LoggedInUser_ISA", ann.id).commit();

        AcademySearch search = Robolectric.buildActivity(AcademySearch.class, new Intent().putExtra("swing_id", "7")).setup().get();
        AutoCompleteTextView name = search.findViewById(R.id.edit);
        idleUntil(name::isEnabled);
        assertTrue(search.academy_name.contains(academy.name));
        name.setText(academy.name);
        search.findViewById(R.id.save).performClick();
        idleUntil(search::isFinishing);

        assertEquals(academy.id, prefs.getString("new_academyid", ""));
        assertTrue(academy.members.contains(ann.id));
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
