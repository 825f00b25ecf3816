package com.v1.v1golf2.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	private String nextScreen() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(splash).getNextStartedActivity();
		return next.getComponent().getClassName();
	}

	@Test
	public void showsLoginWhenNobodyIsLoggedInAndTheDashboardAfterALogIn() {
		assertEquals(V1GALogin.class.getName(), nextScreen());
		V1GolfLib app = (V1GolfLib) RuntimeEnvironment.getApplication();
		app.editor.putString("LoggedInUser", "1001").putString("LoggedInUser_ISA", "2002").commit();
		assertEquals(Dashboard.class.getName(), nextScreen());
	}
}
