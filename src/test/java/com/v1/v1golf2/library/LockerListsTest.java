package com.v1.v1golf2.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The lists the locker, inbox and students screens open with, each in a host that records the selection. */
@RunWith(RobolectricTestRunner.class)
public class LockerListsTest {

    public static class Host extends FragmentActivity implements LockerFragment.OnLockerSelectedListener,
            InboxFragment_In.OnInboxSelectedListener, StudentsFragment_List.OnStudentSelectedListener {
        final List<String> picked = new ArrayList<>();
        public void onLockerSelected(String statusID, String statusName) { picked.add(statusID + "/" + statusName); }
        public void onInboxSelected(String swingID, String academy, Integer viewType) { picked.add(swingID + "/" + academy); }
        public void onStudentSelected(String name, String email, String phone, int position, String studentID) {
            picked.add(name + "/" + email + "/" + phone + "/" + studentID);
        }
    }

    @Before
    public void logIn() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("LoggedInUser", "42").putString("LoggedInUser_ISA", "7").commit();
    }

    static void insert(String path, Object... keyValues) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < keyValues.length; i += 2) cv.put((String) keyValues[i], String.valueOf(keyValues[i + 1]));
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://com.v1.v1golf2.library.db/" + path), cv);
    }

    private static void swing(String swingId, String status) {
        insert("create_video", "SwingID", swingId, "Path", swingId + ".mp4", "Description", "Driver", "StatusID", status,
                "Date", 1300000000, "AcademyID", "V1GA", "SwingType", 9, "Organize", 0, "AccountID", "42", "AccountID_ISA", "7",
                "Thumb", swingId + ".jpg", "DeleteFlag", 0, "InstructorName", "1", "Orientation", 0, "StoreID", 0, "Downloaded_Flag", 1);
    }

    /** Shows the fragment in a host and waits for its loader to fill the list. */
    private static Host show(ListFragment fragment, int rows) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        for (int i = 0; i < 500 && fragment.getListAdapter().getCount() < rows; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows, fragment.getListAdapter().getCount());
        return host;
    }

    @Test
    public void lockerShowsOneFolderPerStatusAndOpensIt() {
        swing("S1", "3");
        swing("S2", "3");
        swing("S3", "1");
        LockerFragment locker = new LockerFragment();
        Host host = show(locker, 2);
        int analyzed = locker.mAdapter.getCursor().moveToFirst() && locker.mAdapter.getCursor().getString(1).equals("3") ? 0 : 1;
        locker.mAdapter.getCursor().moveToPosition(analyzed);
        assertEquals(2, locker.mAdapter.getCursor().getInt(locker.mAdapter.getCursor().getColumnIndex("Count")));
        locker.getListView().performItemClick(null, analyzed, 0);
        assertEquals("3/" + host.getString(R.string.analyzed), host.picked.get(0));
    }

    @Test
    public void inboxListsTheInstructorsNewSwingsOnly() {
        insert("create_student", "FirstName", "Ann", "LastName", "Lee", "Email", "ann@example.com", "AccountID_ISA", "7");
        insert("create_inbox", "InstructorID", "7", "LessonFlag", "0", "SwingID", "IN1", "AcademyID", "V1GA", "StudentID", 1, "DateUpload", 1);
        insert("create_inbox", "InstructorID", "7", "LessonFlag", "2", "SwingID", "SENT1", "AcademyID", "V1GA", "StudentID", 1, "DateUpload", 2);
        insert("create_inbox", "InstructorID", "8", "LessonFlag", "0", "SwingID", "OTHER", "AcademyID", "V1GA", "StudentID", 1, "DateUpload", 3);
        InboxFragment_In inbox = new InboxFragment_In();
        Host host = show(inbox, 1);
        inbox.getListView().performItemClick(null, 0, 0);
        assertEquals("IN1/V1GA", host.picked.get(0));
    }

    @Test
    public void studentsListOpensTheStudentTapped() {
        insert("create_student", "FirstName", "Ann", "LastName", "Lee", "Email", "ann@example.com", "PhoneNumber", "555", "AccountID_ISA", "7");
        insert("create_student", "FirstName", "Bob", "LastName", "Adams", "Email", "bob@example.com", "PhoneNumber", "777", "AccountID_ISA", "7");
        StudentsFragment_List students = new StudentsFragment_List();
        Host host = show(students, 2);
        students.getListView().performItemClick(null, 1, 0);
        assertEquals("Ann Lee/ann@example.com/555/1", host.picked.get(0));
    }
}
