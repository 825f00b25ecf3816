package com.v1.v1golf2.library;

import static org.junit.Assert.assertTrue;

import com.facebook.widget.UserSettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookConnect3Test {
    @Test
    public void theScreenHoldsTheSdksSettingsFragment() {
        FacebookConnect3 screen = Robolectric.buildActivity(FacebookConnect3.class).setup().get();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.userSettingsFragment) instanceof UserSettingsFragment);
    }
}
