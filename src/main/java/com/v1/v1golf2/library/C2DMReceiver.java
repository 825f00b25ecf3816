/*
 * Receives C2DM push broadcasts and turns them into local library changes and status-bar
 * notifications. onReceive keeps the context in a field and routes each intent by its action.
 * Registration intents go to handleRegistration, which saves the id in default preferences and
 * reports it, with the account name, to a web endpoint through AddReg. Message intents go to
 * handleMessage, which branches on the numeric message_type extra to insert, update or delete
 * swing rows through the app's content provider, or to ask a server about an upload's encoding
 * state. Both notification helpers depend on mNM and context, which are set earlier in the same
 * broadcast.
 */
package com.v1.v1golf2.library;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

public class C2DMReceiver extends BroadcastReceiver {
	/**
	 * Preference key under which the latest registration id is stored; renaming it would orphan
	 * ids already saved under this spelling.
	 */
	private static String REGISTRATION_KEY = "c2dmRgistrationKey";

	/**
	 * Fixed id for notifications from showNotification, so each new one replaces the previous one
	 * instead of stacking.
	 */
	private static int SWING_NOTIFICATIONS = 481516;
	/**
	 * Id used by showNotification2, kept different from SWING_NOTIFICATIONS so swing-status
	 * notices and plain messages do not overwrite each other.
	 */
	private static int ENCODE_NOTIFICATIONS = 2342;
	/**
	 * Assigned at the start of handleMessage; both notification helpers dereference it, so they
	 * may only run after that assignment.
	 */
	private NotificationManager mNM;

	// Context
	private Context context;

	/** Dispatches C2DM registration and message intents. */
	@Override
	public void onReceive(Context context, Intent intent) {

		// Set context in case handleMessage() or handleRegistration() needs it
		this.context = context;

		// Handle registration
		if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION"))
			handleRegistration(context, intent);

		// Handle message
		else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE"))
			handleMessage(context, intent);
	}

	/**
	 * Checks run in a fixed order: an error extra wins even when an id is present, then the
	 * unregistered flag, and a broadcast with none of these and no id is ignored. Only a real id
	 * reaches storage and the server report.
	 */
	private void handleRegistration(Context context, Intent intent) {
		// Get registration ID
		String registration = intent.getStringExtra("registration_id");

		// Registration failed
		if (intent.getStringExtra("error") != null) {
			// Error codes are only logged; nothing retries registration here.
			String Error = intent.getStringExtra("error");

			if ("SERVICE_NOT_AVAILABLE".equals(Error))
				Log.d("V1", "SERVICE_NOT_AVAILABLE");
			else if ("ACCOUNT_MISSING".equals(Error))
				Log.d("V1", "ACCOUNT_MISSING");
			else if ("AUTHENTICATION_FAILED".equals(Error))
				Log.d("V1", "AUTHENTICATION_FAILED");
			else if ("TOO_MANY_REGISTRATIONS".equals(Error))
				Log.d("V1", "TOO_MANY_REGISTRATIONS");
			else if ("INVALID_SENDER".equals(Error))
				Log.d("V1", "INVALID_SENDER");
			else if ("PHONE_REGISTRATION_ERROR".equals(Error))
				Log.d("V1", "PHONE_REGISTRATION_ERROR");
		}

		else if (intent.getStringExtra("unregistered") != null)
			Log.d("V1", "unregistered");

		else if (registration == null)
			return;

		else {
			// Get preferences
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);

			// Store registration
			final SharedPreferences.Editor editor = prefs.edit();
			// The id is stored before the network report, so it is kept on the device even if the
			// report fails.
			editor.putString(REGISTRATION_KEY, registration);
			// commit writes synchronously, so the value is on disk before AddReg starts.
			editor.commit();

			try {
				// The thread-pool executor keeps the request off the main thread and stops it
				// waiting behind other AsyncTasks on the serial executor. The arguments arrive as
				// uri[0] (registration id) and uri[1] (username); getUsername may return null.
				new AddReg().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, registration, getUsername());
			} catch (Exception e) {
				return;
			}
		}
	}

	/**
	 * message_type is parsed again at each test; values 1 to 3 update swing status, 0 shows a text
	 * message, 4 reports encoding and 5 deletes a swing. The 1 to 3 block and the later 0/4/5
	 * chain are separate if statements, but no single value matches both.
	 */
	private void handleMessage(Context context, Intent intent) {
		mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

if (Integer.parseInt(intent.getStringExtra("message_type")) > 0 && Integer.parseInt(intent.getStringExtra("message_type")) < 4) {		String SwingID = intent.getStringExtra("swing_id");
		String AcademyID = intent.getStringExtra("swing_academy_id");

		// The lookup keys on both swing id and academy id; an empty result means this device has
		// no row for that swing yet.
		Cursor cursorSwing = context.getContentResolver().query(Uri.parse("content://" + context.getPackageName() + ".library.db" + "/fetch_swing_swingid" + "/" + SwingID + "/" + AcademyID), null, null, null, null);
		if (cursorSwing != null) {
			// Unknown swing: a complete row is built from the message extras and inserted.
			if (cursorSwing.getCount() == 0) {
				String Path = intent.getStringExtra("path");
				String Description = intent.getStringExtra("desc");
				String StatusID = intent.getStringExtra("status_id");
				String Instructor = intent.getStringExtra("instructor_id");
				Long SwingDate = Long.parseLong(intent.getStringExtra("swing_date"));
				String AccountID = intent.getStringExtra("account_id_v1ga");
				String AccountID_ISA = intent.getStringExtra("account_id_isa");
				String Thumb = "";

				// Status "3" gets the _A thumbnail suffix and every other status gets _V; for
				// example, swing 77 with status "2" gets "77_V.jpg".
				if (!StatusID.equals("3"))
					Thumb = SwingID + "_V.jpg";
				else
					Thumb = SwingID + "_A.jpg";

				ContentValues ContentValues = new ContentValues();
				ContentValues.put("SwingID", SwingID);
				ContentValues.put("Path", Path);
				ContentValues.put("Description", Description);
				ContentValues.put("StatusID", StatusID);
				ContentValues.put("InstructorName", Instructor);
				ContentValues.put("Date", SwingDate);
				ContentValues.put("AcademyID", AcademyID);
				ContentValues.put("Thumb", Thumb);
				ContentValues.put("DeleteFlag", false);
				ContentValues.put("Organize", 0);
				// Every row inserted here gets SwingType 9, the same value later passed to
				// showNotification2 and on to NotifyingRedirect.
				ContentValues.put("SwingType", 9);
				ContentValues.put("AccountID", AccountID);
				ContentValues.put("AccountID_ISA", AccountID_ISA);
				ContentValues.put("Downloaded_Flag", 0);
				ContentValues.put("Orientation", 0);
				ContentValues.put("StoreID", 0);

				context.getContentResolver().insert(Uri.parse("content://" + context.getPackageName() + ".library.db" + "/create_video"), ContentValues);

				String Ticker = Description + " - " + SwingID;
				// The raw message_type is passed through, so the notification title matches type
				// 1, 2 or 3.
				showNotification2(SwingID, Path, 9, false, AcademyID, Description, intent.getStringExtra("message_type"));
			} else {
				// Known swing: only status, instructor, date and academy come from the message.
				String Instructor = intent.getStringExtra("instructor_id");
				Long SwingDate = Long.parseLong(intent.getStringExtra("swing_date"));

				String FetchedSwingID = cursorSwing.getString(cursorSwing.getColumnIndexOrThrow("SwingID"));
				String FetchedDescription = cursorSwing.getString(cursorSwing.getColumnIndexOrThrow("Description"));
				String FetchedPath = cursorSwing.getString(cursorSwing.getColumnIndexOrThrow("Path"));
					
				String StatusID = intent.getStringExtra("status_id");
				
				ContentValues ContentValues = new ContentValues();
				ContentValues.put("StatusID", StatusID);
				ContentValues.put("InstructorName", Instructor);
				ContentValues.put("Date", SwingDate);
				ContentValues.put("AcademyID", AcademyID);
				
				// Path and description are taken from the stored row, not the message, so a push
				// cannot replace them.
				if (!FetchedPath.equals(""))
					ContentValues.put("Path", FetchedPath);
				if (!FetchedDescription.equals(""))
					ContentValues.put("Description", FetchedDescription);

				context.getContentResolver().update(Uri.parse("content://" + context.getPackageName() + ".library.db" + "/update_swing_swingid" + "/" + FetchedSwingID), ContentValues, null, null);
				
				String Ticker = FetchedDescription + " - " + FetchedSwingID;
				
				// Status "1" updates the row silently; any other status also posts a notification.
				if (!StatusID.equals("1"))
					showNotification2(FetchedSwingID, FetchedPath, 9, false, AcademyID, FetchedDescription, intent.getStringExtra("message_type"));
			}
			// The cursor is closed on both the insert and update paths.
			cursorSwing.close();
		}
}
if (Integer.parseInt(intent.getStringExtra("message_type")) == 0) {
	
		String MessageIn = intent.getStringExtra("message");
		showNotification(R.drawable.icon_2_notify, MessageIn, intent.getStringExtra("message_type"));
		
} else if (Integer.parseInt(intent.getStringExtra("message_type")) == 4) {
		
		String Path = intent.getStringExtra("path");

		// Finds the queued upload whose path matches the one in the message.
		Cursor cursorCreateVideo = context.getContentResolver().query(Uri.parse("content://" + context.getPackageName() + ".library.db" + "/fetch_queued_path/" + Path), null, null, null, null);

		if (cursorCreateVideo != null) {
			if (cursorCreateVideo.getCount() > 0) {
				String MediaID = cursorCreateVideo.getString(cursorCreateVideo.getColumnIndexOrThrow("MediaID"));
				Path = cursorCreateVideo.getString(cursorCreateVideo.getColumnIndexOrThrow("Path"));
				String SwingID = cursorCreateVideo.getString(cursorCreateVideo.getColumnIndexOrThrow("SwingID"));
				int SwingType = cursorCreateVideo.getInt(cursorCreateVideo.getColumnIndexOrThrow("SwingType"));
				String AcademyID2 = cursorCreateVideo.getString(cursorCreateVideo.getColumnIndexOrThrow("AcademyID"));
				String desc = cursorCreateVideo.getString(cursorCreateVideo.getColumnIndexOrThrow("Description"));
				// The anonymous Runnable can only capture final or effectively final locals, and
				// Path is reassigned above, so a final copy is made.
				final String QueuedPath = Path;
				// goAsync keeps the broadcast alive after onReceive returns, so the background
				// thread can still post its notification; finish is called once, after that
				// notification.
				final PendingResult pending = goAsync();

				new Thread(new Runnable() { public void run() {
				// Get video data from server
				String Encoding = "";

				try {
					// Set url
					final URL url = new URL("https://secure.coachvideo.example/android/encode.asp?MediaID=" + MediaID);

					// Connect to url
					final URLConnection ucon = url.openConnection();
					// Allows 3 seconds to connect and 30 seconds to read the reply.
					ucon.setConnectTimeout(3000);
					ucon.setReadTimeout(30000);

					// Get stream
					final InputStream is = ucon.getInputStream();
					final BufferedInputStream bis = new BufferedInputStream(is);

					final BufferedReader reader = new BufferedReader(new InputStreamReader(bis));

					// The first reply line is expected in key=value form, and the text after the
					// first '=' is kept. Any failure is swallowed and leaves Encoding as "".
					Encoding = reader.readLine().split("=")[1];

					reader.close();
					bis.close();
					is.close();
				} catch (Exception e) {
				}

				// NS is true only for the exact value "Error": "State=Error" gives true, while
				// "State=Done" or a failed request gives false.
				boolean NS = Encoding.equals("Error");
				showNotification2(SwingID, QueuedPath, SwingType, NS, AcademyID2, desc, "4");
				pending.finish();
				} }).start();
			}

			// The thread uses only values copied out beforehand, so closing the cursor here does
			// not affect it.
			cursorCreateVideo.close();
		}
	} else if (Integer.parseInt(intent.getStringExtra("message_type")) == 5) {
		String SwingID = intent.getStringExtra("swing_id");
		// Deletes the local row, then notifies with the swing id as the message text.
		context.getContentResolver().delete(Uri.parse("content://" + context.getPackageName() + ".library.db" + "/delete_swing_swingid" + "/" + SwingID), null, null);
		showNotification(R.drawable.icon_2, SwingID, "5");
	}
	}

	/**
	 * Builds a compat notification whose title and text depend on the message type. Status becomes
	 * the NotifyRedirect extra: 2 for types 0 to 3, 3 for type 4, 5 for type 5, and 0 for any
	 * other type.
	 */
	private void showNotification(int icon, String message, String msgTypeString) {
		String title = null;
		int Status = 5;
		String Description = null;

		switch (Integer.parseInt(msgTypeString)) {
		case 0:
			title = (String) "Test Message";
			Description = message;
			Status = 2;
			break;
		case 1:
			title = context.getString(R.string.neww) + " " + context.getString(R.string.video);
			Description = message;
			Status = 2;
			break;
		case 2:
			title = context.getString(R.string.accepted) + " " + context.getString(R.string.video);
			Description = message;
			Status = 2;
			break;
		case 3:
			title = context.getString(R.string.analyzed) + " " + context.getString(R.string.video);
			Description = message;
			Status = 2;
			break;
		case 4:
			title = context.getString(R.string.NS4) + " " + context.getString(R.string.video);
			Description = message;
			Status = 3;
			break;
		case 5:
			title = context.getString(R.string.deleted) + " " + context.getString(R.string.video);
			// For deletions the ticker becomes "title: " plus the swing label and id, while the
			// content text leaves out the title.
			String deletedMessage = title + ": " + context.getString(R.string.swing_pound) + message;
			Description = context.getString(R.string.swing_pound) + message;
			message = deletedMessage;
			break;
		default:
			message = null;
			Status = 0;
			break;
		}

		// PendingIntent matching compares data but ignores extras. Unique data from
		// elapsedRealtime makes each intent distinct, so getActivity with flags 0 creates a new
		// PendingIntent instead of reusing an older one with stale extras.
		Intent NotifyIntent = new Intent(context, NotifyingRedirect.class).putExtra("NotifyRedirect", Status).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP).setData(Uri.parse("foobar://" + SystemClock.elapsedRealtime())).putExtra("Refresh", "True");

		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, NotifyIntent, 0);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this.context);
		mBuilder.setSmallIcon(icon);
		mBuilder.setTicker(message);
		mBuilder.setWhen(System.currentTimeMillis());
		// Red LED, on for 300 ms and off for 1000 ms.
		mBuilder.setLights(0xFFFF0000, 300, 1000);
		mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
		mBuilder.setContentIntent(contentIntent);
		mBuilder.setContentTitle(title);
		mBuilder.setContentText(Description);
		mBuilder.setAutoCancel(true);

		mNM.notify(SWING_NOTIFICATIONS, mBuilder.build());
	}

	/**
	 * Builds a notification with the deprecated constructor and a custom RemoteViews layout. The
	 * ticker and texts combine the swing label, the id and the description, and the tap intent
	 * carries the swing details to NotifyingRedirect.
	 */
	@SuppressWarnings("deprecation")
	private void showNotification2(String SwingID, String Path, Integer SwingType, boolean NS, String AcademyID, String Description, String msgTypeString) {
		String title = null;
		String Description2 = null;
		String ContentText = null;
		int Status = 5;
		PendingIntent contentIntent2 = null;

		Notification mNotify = null;

		switch (Integer.parseInt(msgTypeString)) {
		case 0:
			// Type 0 sets no content text and no ticker.
			title = "Test Message";
			mNotify = new Notification(R.drawable.icon_2_notify, null, System.currentTimeMillis());
			Status = 2;
			break;
		case 1:
			title = context.getString(R.string.neww) + " " + context.getString(R.string.video);
			Description2 = title + ": " + context.getString(R.string.swing_pound) + SwingID + " - " + Description;
			ContentText = context.getString(R.string.swing_pound) + SwingID + " - " + Description;
			mNotify = new Notification(R.drawable.icon_2_notify, Description2, System.currentTimeMillis());
			Status = 2;
			break;
		case 2:
			title = context.getString(R.string.accepted) + " " + context.getString(R.string.video);
			Description2 = title + ": " + context.getString(R.string.swing_pound) + SwingID + " - " + Description;
			ContentText = context.getString(R.string.swing_pound) + SwingID + " - " + Description;
			mNotify = new Notification(R.drawable.icon_2_notify, Description2, System.currentTimeMillis());
			Status = 2;
			break;
		case 3:
			title = context.getString(R.string.analyzed) + " " + context.getString(R.string.video);
			Description2 = title + ": " + context.getString(R.string.swing_pound) + SwingID + " - " + Description;
			ContentText = context.getString(R.string.swing_pound) + SwingID + " - " + Description;
			mNotify = new Notification(R.drawable.icon_2_notify, Description2, System.currentTimeMillis());
			Status = 2;
			break;
		case 4:
			title = context.getString(R.string.NS4) + " " + context.getString(R.string.video);
			// NS picks the NS1/NS2 strings for an encoding error and NS3/NS4 otherwise.
			if (NS) {
				ContentText = title + ": " + context.getString(R.string.swing_pound) + SwingID + " " + context.getString(R.string.NS1);
				mNotify = new Notification(R.drawable.icon_2_notify, context.getString(R.string.swing_pound) + SwingID + " " + context.getString(R.string.NS2), System.currentTimeMillis());
			} else {
				ContentText = title + ": " + context.getString(R.string.swing_pound) + SwingID + " " + context.getString(R.string.NS3);
				mNotify = new Notification(R.drawable.icon_2_notify, context.getString(R.string.swing_pound) + SwingID + " " + context.getString(R.string.NS4), System.currentTimeMillis());
			}
			Status = 3;
			break;
		case 5:
			title = context.getString(R.string.deleted) + " " + context.getString(R.string.video);
			Description2 = title + ": " + context.getString(R.string.swing_pound) + SwingID + " - " + Description;
			ContentText = context.getString(R.string.swing_pound) + SwingID + " - " + Description;
			mNotify = new Notification(R.drawable.icon_2_notify, Description2, System.currentTimeMillis());
			// Deletions keep the initial Status of 5.
			break;
		}

		// The custom layout shows icon_2, the title and ContentText; the icon passed to the
		// constructor is used only for the status bar.
		RemoteViews contentView = new RemoteViews(this.context.getPackageName(), R.layout.notification);
		contentView.setImageViewResource(R.id.status_icon, R.drawable.icon_2);
		contentView.setTextViewText(R.id.status_text, title);
		contentView.setTextViewText(R.id.status_text2, ContentText);

		mNotify.defaults |= Notification.DEFAULT_SOUND;
		mNotify.defaults |= Notification.DEFAULT_VIBRATE;
		mNotify.ledARGB = 0xFFFF0000;
		mNotify.ledOnMS = 300;
		mNotify.ledOffMS = 1000;
		// Flags are assigned rather than OR'd, so only lights and auto-cancel on tap are set.
		mNotify.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;

		// On an encoding error the tap intent is an empty Intent, so no swing details reach
		// NotifyingRedirect.
		if (NS)
			contentIntent2 = PendingIntent.getActivity(this.context, 0, new Intent(), 0);
		else {
			// Carries everything NotifyingRedirect needs to open the swing: status, description,
			// type, id, path and academy.
			Intent NotifyIntent2 = new Intent(this.context, NotifyingRedirect.class).putExtra("NotifyRedirect", Status).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP).setData(Uri.parse("foobar://" + SystemClock.elapsedRealtime())).putExtra("Description", Description).putExtra("SwingType", SwingType).putExtra("SwingID", SwingID).putExtra("Path", Path).putExtra("AcademyID", AcademyID);

			contentIntent2 = PendingIntent.getActivity(this.context, 0, NotifyIntent2, 0);
		}

		mNotify.contentView = contentView;
		mNotify.contentIntent = contentIntent2;

		mNM.notify(ENCODE_NOTIFICATIONS, mNotify);
	}

	public String getUsername() {
		AccountManager accountManager = AccountManager.get(context);

		Account[] Accounts = accountManager.getAccountsByType("com.google");
		List<String> Possible = new LinkedList<String>();

		for (Account account : Accounts)
			Possible.add(account.name);

		if (!Possible.isEmpty() && Possible.get(0) != null) {
			String MyEmail = Possible.get(0);
			String[] parts = MyEmail.split("@");

			if (parts.length > 0 && parts[0] != null)
				if (parts[1].equals("gmail.com"))
					return parts[0];
				else
					return MyEmail;
			else
				return null;
		} else
			return null;
	}

	/**
	 * Sends the registration id to the server and ignores the outcome, because both the success
	 * and failure paths return "1".
	 */
	private class AddReg extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... uri) {
			try {
				// The registration id and username are URL-encoded, with a null username becoming
				// the text "null". Build.PRODUCT and the package name are appended unencoded.
				final URL url = new URL("https://www.coachvideo.example/android/c2dm_reg.asp?Product=" + Build.PRODUCT + "&Package=" + context.getPackageName() + "&reg=" + URLEncoder.encode(uri[0], "UTF-8") + "&AID=" + URLEncoder.encode(String.valueOf(uri[1]), "UTF-8"));

				final URLConnection ucon = url.openConnection();
				final InputStream is = ucon.getInputStream();
				ucon.setConnectTimeout(1000);
				ucon.setReadTimeout(30000);

				// The reply body is never read; opening the stream is what sends the request.
				is.close();
				return "1";
			} catch (Exception e) {
				return "1";
			}
        }
    }
}
