package com.v1.v1golf2.library;

import static com.v1.v1golf2.library.LockerScreensTest.query;
import static com.v1.v1golf2.library.LockerScreensTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.TextView;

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

import java.io.File;
import java.nio.file.Files;

/** The instructor's side: the inbox of swings students sent, accepting or rejecting one, the students, the lesson review. */
@RunWith(RobolectricTestRunner.class)
public class InstructorScreensTest {
    V1Server server;
    V1Server.Account cy, ann;
    V1Server.Academy club;
    V1Server.Video sent;

    @Before
    public void setUp() throws Exception {
        server = V1Server.start();
        cy = server.addAccount("cy" + System.nanoTime() + "@golf.example", "pw", "Cy", "Park");
        ann = server.addAccount("ann" + System.nanoTime() + "@golf.example", "pw", "Ann", "Lee");
        club = server.addAcademy("Par Club");
        club.instructors.add(cy.id);
        sent = server.addVideo(ann, "Driver");
        sent.swingId = "100" + sent.swingId; // swing ids of seven digits, as PreviewFragment's reject takes seven characters off them
        sent.instructorId = cy.id;
        sent.academyId = club.id;
        sent.statusId = "1";
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("LoggedInUser", cy.id).putString("LoggedInUser_ISA", cy.id).putString("FullName", "Cy Park").commit();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StorageManager.initDirectories(RuntimeEnvironment.getApplication());
        LockerListsTest.insert("create_student", "FirstName", "Ann", "LastName", "Lee", "Email", ann.email, "PhoneNumber", "555", "AccountID_ISA", cy.id);
        LockerListsTest.insert("create_inbox", "InstructorID", cy.id, "LessonFlag", 0, "SwingID", sent.swingId, "AcademyID", club.id, "StudentID", 1,
                "Description", "Driver", "DateUpload", sent.date, "Path", sent.path, "Thumb", sent.swingId + ".jpg", "SportID", 1);
    }

    /** Opens the inbox and taps the swing Ann sent: its preview replaces the tabs. */
    InboxActivity openInboxSwing() {
        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class).setup().visible().get();
        ListFragment in = (ListFragment) inbox.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof InboxFragment_In).findFirst().get();
        waitFor(() -> in.getListAdapter() != null && in.getListAdapter().getCount() == 1);
        in.getListView().performItemClick(null, 0, in.getListAdapter().getItemId(0));
        waitFor(() -> inbox.findViewById(R.id.play_video) != null && inbox.findViewById(R.id.play_video).isShown());
        return inbox;
    }

    @Test
    public void acceptingASwingTellsTheServerAndKeepsItInTheLocker() {
        InboxActivity inbox = openInboxSwing();
        inbox.findViewById(R.id.play_video).performClick();
        waitFor(() -> sent.statusId.equals("2"));
        assertEquals(1, query("fetch_swing_swingid/" + sent.swingId + "/" + club.id).getCount());
        assertEquals(DownloadEncodedVideo.class.getName(), shadowOf(inbox).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rejectingASwingSendsItBackAndEmptiesTheInbox() {
        InboxActivity inbox = openInboxSwing();
        inbox.findViewById(R.id.delete_video).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> sent.instructorId.isEmpty());
        assertEquals("0", sent.statusId);
        assertEquals(0, query("fetch_inbox_instructor/" + cy.id).getCount());
    }

    @Test
    public void studentsShowTheTappedStudentsBioAndSwings() {
        LockerListsTest.insert("create_video", "SwingID", "9001", "Path", "9001.mp4", "Description", "Ann's wedge", "StatusID", 2, "Date", 5,
                "AcademyID", club.id, "SwingType", 16, "Organize", 0, "AccountID", "0", "AccountID_ISA", "0", "Thumb", "9001.jpg",
                "DeleteFlag", 0, "InstructorName", "Cy Park", "Orientation", 0, "StoreID", 0, "Downloaded_Flag", 0, "StudentID", 1);
        StudentsActivity students = Robolectric.buildActivity(StudentsActivity.class).setup().visible().get();
        ListFragment list = (ListFragment) students.getSupportFragmentManager().findFragmentById(R.id.students_list_fragment);
        waitFor(() -> list.getListAdapter() != null && list.getListAdapter().getCount() == 1);
        list.getListView().performItemClick(null, 0, list.getListAdapter().getItemId(0));
        assertEquals(ann.email, ((TextView) students.findViewById(R.id.bio_email)).getText().toString());
        ListFragment swings = (ListFragment) students.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof StudentsFragment_HistoryVideos).findFirst().get();
        waitFor(() -> swings.getListAdapter() != null && swings.getListAdapter().getCount() == 1);
        swings.getListView().performItemClick(null, 0, swings.getListAdapter().getItemId(0));
        waitFor(() -> students.findViewById(R.id.play_video) != null && students.findViewById(R.id.play_video).isShown());
    }

    @Test
    public void aLessonReviewIsSentToTheStudent() throws Exception {
        String lesson = sent.swingId + "_lesson";
        byte[] movie = Files.readAllBytes(TestVideos.make(new File(StorageManager.getProperFilePath(lesson + ".mp4")), 10, 32, 16).toPath());
        Files.write(new File(StorageManager.getProperFilePath(lesson + ".jpg")).toPath(), new byte[]{1, 2, 3});
        LockerListsTest.insert("create_video", "SwingID", lesson, "Path", lesson + ".mp4", "Description", "Driver", "StatusID", 2, "Date", 5,
                "AcademyID", club.id, "SwingType", 16, "Organize", 0, "AccountID", "0", "AccountID_ISA", "0", "Thumb", lesson + ".jpg",
                "DeleteFlag", 0, "InstructorName", "Cy Park", "Orientation", 0, "StoreID", 0, "Downloaded_Flag", 1, "StudentID", 1);
        ReviewLessonActivity review = Robolectric.buildActivity(ReviewLessonActivity.class, new Intent().putExtra("Encoded_Path", lesson + ".mp4")
                .putExtra("desc", "Driver").putExtra("date", "1300000000").putExtra("Path", lesson + ".mp4").putExtra("swing_id", lesson)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        LockerListsTest.insert("create_video", "SwingID", "d1", "Path", "drill_d1.mp4", "Description", "Cy's drill lesson", "StatusID", 3, "Date", 7,
                "AcademyID", "V1GA", "SwingType", 9, "Organize", 0, "AccountID", cy.id, "AccountID_ISA", cy.id, "Thumb", "drill_d1.jpg",
                "DeleteFlag", 0, "InstructorName", "", "Orientation", 0, "StoreID", 0, "Downloaded_Flag", 1);
        review.findViewById(R.id.add).performClick();
        Intent pick = shadowOf(review).getNextStartedActivity();
        ReviewLessonActivity_AddVideo add = Robolectric.buildActivity(ReviewLessonActivity_AddVideo.class, pick).setup().get();
        ListFragment drills = (ListFragment) add.getSupportFragmentManager().findFragmentById(R.id.reviewlesson_addvideo_fragment);
        waitFor(() -> drills.getListAdapter() != null && drills.getListAdapter().getCount() == 1);
        drills.getListView().setItemChecked(0, true);
        add.findViewById(R.id.add).performClick();
        shadowOf(review).receiveResult(pick, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        ((EditText) review.findViewById(R.id.desc_box)).setText("Straight-arm");
        review.findViewById(R.id.send_now).performClick();
        UploadVideo sending = Robolectric.buildActivity(UploadVideo.class, shadowOf(review).getNextStartedActivity()).setup().get();
        waitFor(sending::isFinishing);
        V1Server.Video sentLesson = server.videos.get(server.videos.size() - 1);
        assertEquals(ann.id, sentLesson.accountId);
        assertEquals("Straight-arm", sentLesson.description);
        assertEquals("3", sentLesson.statusId);
        assertArrayEquals(movie, server.media.get(sentLesson.path));
        assertTrue(new String(server.media.get("-" + sent.swingId + ".wvx")).contains("<REF HREF=\"drill_d1.mp4\"/>"));
        assertEquals(1, query("fetch_sent_swingid/" + sentLesson.swingId + "/" + club.id).getCount());
    }

    @Test
    public void recordingALessonPicksAVideoToCompare() {
        LockerListsTest.insert("create_video", "SwingID", "cap7", "Path", "cap7.mp4", "Description", "Model swing", "StatusID", 0, "Date", 5,
                "AcademyID", "", "SwingType", 2, "Organize", 0, "AccountID", cy.id, "AccountID_ISA", cy.id, "Thumb", "cap7.jpg",
                "DeleteFlag", 0, "InstructorName", "", "Orientation", 0, "StoreID", 0, "Downloaded_Flag", 1);
        RecordLessonActivity_AddVideo pick = Robolectric.buildActivity(RecordLessonActivity_AddVideo.class).setup().get();
        ListFragment videos = (ListFragment) pick.getSupportFragmentManager().findFragmentById(R.id.recordlesson_addvideo_fragment);
        waitFor(() -> videos.getListAdapter() != null && videos.getListAdapter().getCount() == 1);
        videos.getListView().performItemClick(null, 0, videos.getListAdapter().getItemId(0));
        assertTrue(pick.isFinishing());
        assertEquals("cap7.mp4", shadowOf(pick).getResultIntent().getStringExtra("compareFile"));
    }

    /** A student's look at an instructor: the profile the server holds; with no lesson credits, "yes" answers 0 (Upload then opens billing). */
    @Test
    public void instructorProfileShowsTheInstructorAndSendsToBillingWithoutCredits() {
        InstructorProfile profile = Robolectric.buildActivity(InstructorProfile.class, new Intent()
                .putExtra("InstructorID", cy.id).putExtra("AccountID", ann.id).putExtra("AcademyID", "V1GA")).setup().get();
        waitFor(() -> profile.findViewById(R.id.helpButton) != null);
        assertTrue(shadowOf((android.webkit.WebView) profile.findViewById(1)).getLastLoadDataWithBaseURL().data.contains("Cy Park</h2><p>" + cy.email + "</p><p>Par Club"));
        profile.findViewById(R.id.helpButton).performClick();
        assertEquals(0, shadowOf(profile).getResultCode());
    }
}
