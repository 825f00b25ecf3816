package com.v1.v1golf2.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.v1.v1golf2.library.models.User;
import com.v1.v1golf2.server.V1Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class V1GolfLibTest {

	@Test
	public void licenceChecksAskTheServerAndStayRefused() throws Exception {
		V1Server.start();
		V1GolfLib app = (V1GolfLib) RuntimeEnvironment.getApplication();
		assertArrayEquals(new String[] { "False", "True", "False" }, app.runProAppCheck("1001", "2002"));
		assertFalse(app.runV1GolfPlusCheck("2002", "0", "", ""));
	}

	@Test
	public void theUserIsKeptInThePreferences() {
		V1GolfLib app = (V1GolfLib) RuntimeEnvironment.getApplication();
		User user = app.getCurrentUser();
		user.setGoogleAccount("golfer");
		app.setCurrentUser(user);
		app.clearCurrentUser();
		assertEquals("golfer", app.getCurrentUser().getGoogleAccount());
		assertEquals("golfer", app.app_preferences.getString("userAccount", ""));
	}
}
