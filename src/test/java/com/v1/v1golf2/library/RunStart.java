package com.v1.v1golf2.library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.v1.v1golf2.server.V1Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start command (README), the host's part only: the V1 stand-in server runs and the proxy
 * settings point at it, the launcher is started as Android would start it, and each screen is
 * printed (title, texts, buttons, list rows) as the user goes from the splash to the login to the
 * Dashboard. Not part of the test suite: run it with mvn -B test -Dtest=RunStart.
 */
@RunWith(RobolectricTestRunner.class)
public class RunStart {

	@Test
	public void run() throws Exception {
		V1Server server = V1Server.start();
		V1Server.Account account = new V1Server.Account();
		account.id = "1001";
		account.email = "golfer@example.com";
		account.password = "swing";
		account.firstName = "Pat";
		account.lastName = "Golfer";
		server.accounts.put(account.email, account);

		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = start(launch);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		Activity login = start(shadowOf(splash).getNextStartedActivity());
		answerDialog(login);
		System.out.println("(the user types " + account.email + " and the password, and taps the login button)");
		((EditText) login.findViewById(R.id.txt_username)).setText(account.email);
		((EditText) login.findViewById(R.id.txt_password)).setText(account.password);
		login.findViewById(R.id.login_button).performClick();

		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			next = shadowOf(login).getNextStartedActivity();
		}
		if (next == null) {
			answerDialog(login);
			return;
		}
		start(next);
	}

	private Activity start(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		System.out.println();
		System.out.println("=== " + screen.getSimpleName()
				+ (activity.getActionBar() != null && activity.getActionBar().getTitle() != null ? ": " + activity.getActionBar().getTitle() : ""));
		print(activity.getWindow().getDecorView(), "  ");
		return activity;
	}

	/** The open dialog, if any: prints it and taps its positive button. */
	private void answerDialog(Activity activity) {
		if (!(ShadowDialog.getLatestDialog() instanceof AlertDialog) || !ShadowDialog.getLatestDialog().isShowing())
			return;
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		System.out.println("  --- dialog ---");
		print(dialog.getWindow().getDecorView(), "  ");
		Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		if (ok != null && ok.getVisibility() == View.VISIBLE) {
			System.out.println("  (the user taps [" + ok.getText() + "])");
			ok.performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
				System.out.println(indent + "- " + list.getAdapter().getItem(i));
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			CharSequence text = t.getText().length() > 0 ? t.getText() : t.getHint();
			if (text != null && text.length() > 0)
				System.out.println(indent + (v instanceof Button ? "[" + text + "]" : v instanceof EditText ? "<" + text + ">" : text));
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), indent);
	}
}
