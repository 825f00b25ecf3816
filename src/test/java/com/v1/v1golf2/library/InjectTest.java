package com.v1.v1golf2.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InjectTest {
    @Test
    public void theLinkStoresTheAffiliateAndStartsTheApp() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://inject.example/777/31"));
        Inject inject = Robolectric.buildActivity(Inject.class, link).create().get();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals("777", prefs.getString("AffiliateID", ""));
        assertEquals("31", prefs.getString("AcademyID", ""));
        Intent started = shadowOf(inject).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), started.getComponent().getClassName());
        assertEquals("Inject", started.getStringExtra("methodName"));
    }

    @Test
    public void aLaterLinkDoesNotReplaceTheAffiliate() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("AffiliateID", "5").commit();
        Robolectric.buildActivity(Inject.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://inject.example/777/31"))).create();
        assertEquals("5", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("AffiliateID", ""));
    }
}
