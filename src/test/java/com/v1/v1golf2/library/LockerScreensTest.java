package com.v1.v1golf2.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.v1.analyzecore.TestVideos;
import com.v1.v1golf2.server.V1Server;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** The student's locker: browse a folder, open a swing's preview, delete a swing, download its encoded video. */
@RunWith(RobolectricTestRunner.class)
public class LockerScreensTest {
    V1Server server;
    V1Server.Account ann;

    @Before
    public void setUp() throws Exception {
        server = V1Server.start();
        ann = server.addAccount("ann" + System.nanoTime() + "@golf.example", "swing1", "Ann", "Lee");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("LoggedInUser", ann.id).putString("LoggedInUser_ISA", ann.id).commit();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StorageManager.initDirectories(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds (loaders and tasks finish on other threads). */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    static Cursor query(String path) {
        return RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse("content://com.v1.v1golf2.library.db/" + path), null, null, null, null);
    }

    /** A swing of Ann's on the server and in the locker table. */
    V1Server.Video swing(String desc, String status) {
        V1Server.Video v = server.addVideo(ann, desc);
        LockerListsTest.insert("create_video", "SwingID", v.swingId, "Path", v.path, "Description", desc, "StatusID", status,
                "Date", v.date, "AcademyID", "V1GA", "SwingType", 9, "Organize", 0, "AccountID", ann.id, "AccountID_ISA", ann.id,
                "Thumb", v.swingId + ".jpg", "DeleteFlag", 0, "InstructorName", "1", "Orientation", 0, "StoreID", 0, "Downloaded_Flag", 0);
        return v;
    }

    /** Opens the locker's one folder and taps its one swing: the row shows the swing's buttons. */
    static LockerDetailActivity openFolderAndTapSwing() {
        LockerActivity locker = Robolectric.buildActivity(LockerActivity.class).setup().get();
        ListFragment folders = (ListFragment) locker.getSupportFragmentManager().findFragmentById(R.id.locker_activity_fragment);
        waitFor(() -> folders.getListAdapter() != null && folders.getListAdapter().getCount() == 1);
        folders.getListView().performItemClick(null, 0, 0);
        Intent detail = shadowOf(locker).getNextStartedActivity();
        assertEquals(LockerDetailActivity.class.getName(), detail.getComponent().getClassName());
        LockerDetailActivity activity = Robolectric.buildActivity(LockerDetailActivity.class, detail).setup().visible().get();
        ListFragment swings = (ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.locker_detail_fragment);
        waitFor(() -> swings.getListAdapter() != null && swings.getListAdapter().getCount() == 1);
        ListView list = swings.getListView();
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        list.performItemClick(row, 0, list.getItemIdAtPosition(0));
        return activity;
    }

    static void tapButton(Activity activity, int label) {
        View button = findText(activity.getWindow().getDecorView(), activity.getString(label));
        ((View) button.getParent()).performClick();
    }

    static View findText(View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void browseTheLockerAndPreviewASwing() {
        V1Server.Video v = swing("Driver face-on", "3");
        LockerDetailActivity detail = openFolderAndTapSwing();
        tapButton(detail, R.string.preview);
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(v.swingId, preview.getStringExtra("SwingID"));
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(findText(activity.getWindow().getDecorView(), "Driver face-on") != null);
    }

    @Test
    public void deleteASwingRemovesItHereAndOnTheServer() {
        V1Server.Video v = swing("7 iron", "3");
        LockerDetailActivity detail = openFolderAndTapSwing();
        tapButton(detail, R.string.delete);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> query("fetch_swing_swingid/" + v.swingId + "/V1GA").getCount() == 0);
        assertFalse(server.videos.contains(v));
    }

    @Test
    public void playDownloadsTheEncodedVideoAndShowsIt() throws Exception {
        V1Server.Video v = swing("Wedge", "3");
        byte[] movie = Files.readAllBytes(TestVideos.make(new File(RuntimeEnvironment.getApplication().getCacheDir(), "w.mp4"), 10, 32, 16).toPath());
        server.media.put(v.path, movie);
        ShadowStatFs.registerStats(StorageManager.getMovieDirectory(), 1000, 1000, 1000);
        LockerDetailActivity detail = openFolderAndTapSwing();
        tapButton(detail, R.string.play);
        Intent download = shadowOf(detail).getNextStartedActivity();
        DownloadEncodedVideo activity = Robolectric.buildActivity(DownloadEncodedVideo.class, download).setup().get();
        waitFor(activity::isFinishing);
        assertArrayEquals(movie, Files.readAllBytes(new File(StorageManager.getProperFilePath(v.path)).toPath()));
        Cursor c = query("fetch_swing_swingid/" + v.swingId + "/V1GA");
        c.moveToFirst();
        assertEquals(1, c.getInt(c.getColumnIndexOrThrow("Downloaded_Flag")));
        assertEquals(ViewVideo.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playHasTheServerEncodeALessonThenShowsIt() throws Exception {
        V1Server.Video v = swing("Lesson", "3");
        byte[] movie = Files.readAllBytes(TestVideos.make(new File(RuntimeEnvironment.getApplication().getCacheDir(), "l.mp4"), 10, 32, 16).toPath());
        server.media.put(v.path, movie); // the lesson's mp4, which the locker names by its .wvx
        ContentValues wvx = new ContentValues();
        wvx.put("Path", v.swingId + ".wvx");
        RuntimeEnvironment.getApplication().getContentResolver().update(Uri.parse("content://com.v1.v1golf2.library.db/update_swing_misc/" + v.swingId), wvx, null, null);
        ShadowStatFs.registerStats(StorageManager.getMovieDirectory(), 1000, 1000, 1000);
        LockerDetailActivity detail = openFolderAndTapSwing();
        tapButton(detail, R.string.play);
        DownloadEncodedVideo activity = Robolectric.buildActivity(DownloadEncodedVideo.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        waitFor(activity::isFinishing);
        assertArrayEquals(movie, Files.readAllBytes(new File(StorageManager.getProperFilePath(v.path)).toPath()));
        assertEquals(ViewVideo.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSwingDeletedOnTheServerLeavesTheLocker() {
        V1Server.Video v = swing("Gone", "3");
        ShadowStatFs.registerStats(StorageManager.getMovieDirectory(), 1000, 1000, 1000);
        LockerDetailActivity detail = openFolderAndTapSwing();
        tapButton(detail, R.string.play);
        DownloadEncodedVideo activity = Robolectric.buildActivity(DownloadEncodedVideo.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        waitFor(activity::isFinishing);
        assertFalse(new File(StorageManager.getProperFilePath(v.path)).exists());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.file_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(0, query("fetch_swing_swingid/" + v.swingId + "/V1GA").getCount());
    }

    /** Waits for Upload's list of instructors (its loading dialog shows first). */
    static AlertDialog instructorList() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Sends a swing imported through V1Importer from its preview (Dashboard -> Stored -> Imported) to an academy added
     *  through AcademySearch, to its instructor at this place of the picker (0 = unassigned). */
    void send(int pick) throws Exception {
        V1Server.Academy club = server.addAcademy("Par Club " + System.nanoTime());
        V1Server.Account bo = server.addAccount("bo" + System.nanoTime() + "@golf.example", "pw", "Bo", "Ray");
        club.instructors.add(bo.id);
        File movie = new File(RuntimeEnvironment.getApplication().getCacheDir(), "import.mp4");
        PreviewActivity preview = DashboardTest.previewAnImportedSwing(Robolectric.buildActivity(Dashboard.class).setup().get(), movie);
        preview.findViewById(R.id.upload_video).performClick();
        Upload upload = Robolectric.buildActivity(Upload.class, shadowOf(preview).getNextStartedActivity()).setup().get();
        AlertDialog academies = instructorList();
        int add = 0;
        while (!academies.getListView().getAdapter().getItem(add).equals("(" + upload.getString(R.string.add_academy) + ")")) add++;
        shadowOf(academies).clickOnItem(add);
        AcademySearch search = Robolectric.buildActivity(AcademySearch.class, shadowOf(upload).getNextStartedActivity()).setup().get();
        android.widget.AutoCompleteTextView name = search.findViewById(R.id.edit);
        waitFor(name::isEnabled);
        name.setText(club.name);
        search.findViewById(R.id.save).performClick();
        waitFor(search::isFinishing);
        Upload back = Robolectric.buildActivity(Upload.class, shadowOf(search).getNextStartedActivity()).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != academies);
        AlertDialog instructors = instructorList();
        assertEquals(back.getString(R.string.Upload4a) + " " + club.name + " " + back.getString(R.string.Upload4b), shadowOf(instructors).getTitle().toString());
        shadowOf(instructors).clickOnItem(pick);
        Intent sendIntent = shadowOf(back).getNextStartedActivity();
        assertEquals(club.name, sendIntent.getStringExtra("AssignName"));
        UploadVideo sending = Robolectric.buildActivity(UploadVideo.class, sendIntent).setup().get();
        waitFor(sending::isFinishing);
        V1Server.Video sent = server.videos.get(server.videos.size() - 1);
        assertEquals(club.id, sent.academyId);
        assertArrayEquals(Files.readAllBytes(movie.toPath()), server.media.get(sent.path));
        Cursor c = query("fetch_swing_swingid/" + sent.swingId + "/" + club.id);
        assertTrue(c.moveToFirst());
        assertEquals(pick == 0 ? "0" : "1", c.getString(c.getColumnIndexOrThrow("StatusID")));
        assertEquals(pick == 0 ? "" : bo.id, sent.instructorId);
        assertEquals(pick == 0 ? "0" : "1", sent.statusId);
    }

    @Test
    public void assignAnUploadedSwingFromTheLocker() {
        String last = "Ray" + System.nanoTime();
        V1Server.Account bo = server.addAccount(last + "@golf.example", "pw", "Bo", last);
        server.addAcademy("Tee Club").instructors.add(bo.id);
        V1Server.Video v = swing("Putt", "0");
        LockerDetailActivity detail = openFolderAndTapSwing();
        tapButton(detail, R.string.assign);
        Robolectric.buildActivity(Upload.class, shadowOf(detail).getNextStartedActivity()).setup();
        AlertDialog instructors = instructorList();
        int row = 0;
        while (!instructors.getListView().getAdapter().getItem(row).equals(last + ", Bo")) row++;
        shadowOf(instructors).clickOnItem(row);
        waitFor(() -> bo.id.equals(v.instructorId));
        assertEquals("1", v.statusId);
        waitFor(() -> { Cursor c = query("fetch_swing_swingid/" + v.swingId + "/V1GA"); return c.moveToFirst() && c.getString(c.getColumnIndexOrThrow("StatusID")).equals("1"); });
    }

    @Test
    public void sendAnImportedSwingToAnInstructor() throws Exception {
        send(1);
    }

    @Test
    public void sendAnImportedSwingWithNoInstructorChosen() throws Exception {
        send(0);
    }

    @Test
    public void aPushMessageStoresTheSwingAndItsNotificationOpensIt() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()).putExtra("message_type", "3")
                .putExtra("swing_id", "5005").putExtra("swing_academy_id", "V1GA").putExtra("path", "5005.mp4").putExtra("desc", "Analyzed driver")
                .putExtra("status_id", "3").putExtra("instructor_id", "7").putExtra("swing_date", "1300000000")
                .putExtra("account_id_v1ga", ann.id).putExtra("account_id_isa", ann.id));
        shadowOf(Looper.getMainLooper()).idle();
        Notification note = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        ActivityManager.RunningTaskInfo running = new ActivityManager.RunningTaskInfo();
        running.baseActivity = new ComponentName(app, Dashboard.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(java.util.List.of(running));
        NotifyingRedirect redirect = Robolectric.buildActivity(NotifyingRedirect.class, shadowOf(note.contentIntent).getSavedIntent()).setup().get();
        Intent preview = shadowOf(redirect).getNextStartedActivity();
        assertEquals("5005", preview.getStringExtra("SwingID"));
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(findText(activity.getWindow().getDecorView(), "Analyzed driver") != null);
    }

    @Test
    public void aPushRegistrationIsSentToTheServerOverHttps() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").addCategory(app.getPackageName()).putExtra("registration_id", "APA91bHun4MxP5egoKMwt2KZFBaFUH-1RYqx"));
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("https www.coachvideo.example /android/c2dm_reg.asp") && r.contains("&reg=APA91bHun4MxP5egoKMwt2KZFBaFUH-1RYqx&")));
    }

    @Test
    public void theNotifierStoresANewSwingOfTheServerAndTellsOfIt() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("notify_frequency", "2000000000").commit(); // one poll
        V1Server.Video v = server.addVideo(ann, "Range");
        File thumb = new File(Environment.getExternalStorageDirectory() + "/v1golf/Android/data/com.v1.v1golf2/files/" + v.swingId + "_V.jpg");
        thumb.getParentFile().mkdirs();
        Files.write(thumb.toPath(), new byte[]{1});
        Robolectric.buildService(NotifyingService.class).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        assertEquals("Swing #" + v.swingId + " - New", shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Cursor c = query("fetch_swing_swingid/" + v.swingId + "/0");
        assertTrue(c.moveToFirst());
        assertEquals("Range", c.getString(c.getColumnIndexOrThrow("Description")));
    }

    @Test
    public void theFeedListsTheLessonsAndOpensASwingsComments() {
        V1Server.Account cy = server.addAccount("cy" + System.nanoTime() + "@golf.example", "pw", "Cy", "Park");
        V1Server.Video lesson = server.addVideo(ann, "Lesson swing");
        lesson.instructorId = cy.id;
        server.addVideo(ann, "Not sent");
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class).setup().visible().get();
        waitFor(() -> feed.adapter != null);
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("https www.feed-host.example /academy/include/json_feed2.asp")));
        androidx.recyclerview.widget.RecyclerView list = feed.findViewById(R.id.rv);
        list.measure(480, 800);
        list.layout(0, 0, 480, 800);
        assertEquals(1, java.util.stream.IntStream.range(0, list.getChildCount()).filter(i -> list.getChildViewHolder(list.getChildAt(i)) instanceof FeedAdapter.FeedItemViewHolder).count());
        View item = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Instructor: Cy Park", ((android.widget.TextView) item.findViewById(R.id.feed_instructor)).getText().toString());
        item.findViewById(R.id.clickLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.webkit.WebView comments = feed.getSupportFragmentManager().findFragmentByTag("comments").getView().findViewById(R.id.commentView);
        assertTrue(shadowOf(comments).getLastLoadedUrl().contains("SwingID=" + lesson.swingId));
    }
}
