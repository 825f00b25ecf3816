package com.v1.v1golf2.library;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class V1GP_PopUpTest {
    @Test
    public void buyingPlusAnswersUnpaid() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString("LoggedInUser_ISA", "42").commit();
        V1GP_PopUp popUp = Robolectric.buildActivity(V1GP_PopUp.class).setup().get();
        assertFalse(popUp.isFinishing());

        popUp.findViewById(R.id.buyButton).performClick();

        assertTrue(popUp.isFinishing());
        assertNull(shadowOf(popUp).getNextStartedActivity());
        assertFalse(prefs.contains("PaidFlag"));
    }

    @Test
    public void withNoOneLoggedInItCloses() {
        assertTrue(Robolectric.buildActivity(V1GP_PopUp.class).setup().get().isFinishing());
    }
}
