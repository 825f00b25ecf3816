package com.v1.v1golf2.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	private String page(Class<? extends Activity> screen, Intent intent) {
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
	}

	@Test
	public void helpFaqAndAboutOpen() {
		Help help = Robolectric.buildActivity(Help.class).setup().get();
		ListView topics = help.getListView();
		assertEquals(16, topics.getAdapter().getCount());
		shadowOf(topics).performItemClick(1);
		Intent item = shadowOf(help).getNextStartedActivity();
		assertEquals(Help_Item.class.getName(), item.getComponent().getClassName());
		assertEquals("file:///android_asset/locker.html", page(Help_Item.class, item));
		assertEquals("file:///android_asset/faq.html", page(FAQ.class, null));
		assertEquals("file:///android_asset/about.html", page(About.class, null));
	}
}
