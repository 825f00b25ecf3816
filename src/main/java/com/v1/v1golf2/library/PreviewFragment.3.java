package com.v1.v1golf2.library;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import androidx.loader.content.CursorLoader;
import com.facebook.UiLifecycleHelper;
import com.v1.v1golf2.library.LegacyAPI.AcceptanceService;
import com.v1.v1golf2.library.util.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

public class PreviewFragment extends BaseFragment {

    private FrameLayout viewer = null;

    boolean mDualPane;

    String fromWhere;
    String AcademyID;
    String SwingID2;
    String desc;

    SharedPreferences app_preferences;
    SharedPreferences.Editor editor;
    String Login_String;
    String Login_String2;

    Boolean isInbox;
    Boolean isLocker;
    Boolean isStored;

    int Social = 0;

    EditText descText;
    AlertDialog alert;

    Boolean SMSFlag;
    private UiLifecycleHelper uiHelper;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
    }

    private void endPreview() {
        Log.d("V1", "end preview");
        Log.d("V1", "mDualPane=" + mDualPane);

        if (mDualPane) {
            // Dual pane: just hide the preview panel
            hidePreview();
        } else {
            // Single pane: refresh the host activity and go back
            refreshLoaders();

            getActivity().onBackPressed();
        }
    }

    public void hidePreview() {
        Log.d("V1", "hide preview");

        viewer.findViewById( R.id.holder_layout).setVisibility(View.VISIBLE);
        viewer.findViewById(R.id.tab_layout).setVisibility(View.GONE);

        // Update db

        if (descText == null) return;
        if (SwingID2 == null) return;

        Log.d("V1", "SwingID2=" + SwingID2);
        Log.d("V1", "descText=" + descText.getText().toString());
        ContentValues cv1 = new ContentValues();
        cv1.put("Description", descText.getText().toString());

        getActivity().getContentResolver().update(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/update_swing_misc/" + SwingID2), cv1, null, null);
        if (Utils.isProApp(getActivity())) {
            getActivity().getContentResolver().update(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/update_inbox_swingid/"+ SwingID2), cv1, null, null);
        }

        refreshLoaders();
    }

    private void refreshLoaders() {
        if (isInbox) {
            if (fromWhere == null) {
                ((InboxActivity) getActivity()).deselect();
                ((InboxActivity) getActivity()).refreshLoaders();
            }
        }

        if (isStored) {
            if (fromWhere == null)
                ((StoredDetailActivity) getActivity()).refreshLoader();
        }

        if (isLocker) {
            if (fromWhere == null)
                ((LockerDetailActivity) getActivity()).refreshLoader();
        }
    }

    @Override
    public void onDestroy(){
        Log.d("V1", "preview on destroy");

        super.onDestroy();
        uiHelper.onDestroy();
        try{
            // Close any open windows
            if (null != alert){
                if (alert.isShowing()){
                    alert.dismiss();
                }
            }

        } catch(Exception e){  }
    }

    private static class AcceptVideo extends AsyncTask<Object, Object, String> {
        private final String swingId;
        private final String instructorId;
        private final String siteId;

        AcceptVideo(String swingId, String instructorId, String siteId) {
            this.swingId = swingId;
            this.instructorId = instructorId;
            this.siteId = siteId;
        }

        @Override
        protected String doInBackground(Object... swingIds) {
            try {
                AcceptanceService acceptanceService = new AcceptanceService();
                acceptanceService.accept(swingId, instructorId, siteId);
            } catch (final OutOfMemoryError e) {
                e.printStackTrace();
            } catch (final Exception e) {
                e.printStackTrace();
            }

            return swingId;
        }

        @Override
        protected void onPostExecute(String swingId) {
        }


    }

    private class RejectVideo extends AsyncTask<Object, Object, String> {
        private final String swingId;
        private final String instructorId;
        private final String siteId;


        RejectVideo(String swingId, String instructorId, String siteId) {
            this.swingId = swingId;
            this.instructorId = instructorId;
            this.siteId = siteId;
        }

        @Override
        protected String doInBackground(Object... swingIds) {
            try {
                AcceptanceService acceptanceService = new AcceptanceService();
                acceptanceService.reject(swingId, instructorId, siteId);
            } catch (final OutOfMemoryError e) {
                e.printStackTrace();
            } catch (final Exception e) {
                e.printStackTrace();
            }

            return swingId;
        }

        @Override
        protected void onPostExecute(String swingId) {
        }
    }

    private void runUpload(String SwingID, String studentName, String studentEmail, String studentPhone){
        // ready for upload
        Intent newIntent2 = new Intent(getActivity(), UploadVideo.class);
        newIntent2.putExtra("Path", SwingID + ".mp4");
        newIntent2.putExtra("Description", desc);
        newIntent2.putExtra("AssignInstructor", Login_String2);
        newIntent2.putExtra("AssignAcademy", AcademyID);
        newIntent2.putExtra("isLesson", true);

        if (SwingID.contains("_lesson")) {
            // Strip the "_lesson" suffix to look up the original inbox swing
            String SwingID3 = SwingID.substring(0, SwingID.length() - 7);
            Cursor idCheck = new CursorLoader(getActivity(),
                    Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_inbox_swingid/" + SwingID3 + "/" + AcademyID),
                    null, null, null, null).loadInBackground();
            if (idCheck == null) {
                newIntent2.putExtra("distanceFlag", false);
            } else if (idCheck.getCount() > 0) {
                newIntent2.putExtra("distanceFlag", true);
            } else {
                newIntent2.putExtra("distanceFlag", false);
            }
        } else {
            newIntent2.putExtra("distanceFlag", false);
        }

        newIntent2.putExtra("swing_id", SwingID); // ID of golf swing
        newIntent2.putExtra("sport_id", getString(R.string.sportID)); // ID of sport
        newIntent2.putExtra("student_name", studentName); // student name
        newIntent2.putExtra("student_email", studentEmail); // student email
        if (SMSFlag) {
            newIntent2.putExtra("student_phone", studentPhone); // optional extra
        }
        newIntent2.putExtra("fb_fanpage", Social);
        startActivity(newIntent2);

    }

    private void proAppDialog(final boolean lockFlag, final String SwingID_inside, final String student_list_name,
        final String student_list_email, final String student_list_phone){

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.error);
        dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (!lockFlag){
                    runUpload(SwingID_inside, student_list_name, student_list_email, student_list_phone);
                }
            }
        });

        if (lockFlag){
            dialog.setMessage(R.string.v1pro_locked_down);
        } else {
            dialog.setMessage(R.string.v1pro_not_locked_down);
        }

        Dialog proDialog = dialog.create();
        try{
            if (!getActivity().isFinishing()){
                proDialog.show();
            }
        } catch (Exception e){

        }

    }

    /**
     * Asynchronous task for deleting swings from the Locker.
     * Deletes the swing, gets the new Locker XML, calculates its hash, and saves it.
     */
    private class DeleteAndUpdateHash_Locker extends AsyncTask<String, Void, Long> {

        /**
         * Deletes the swing and stores a hash of the refreshed Locker XML.
         *
         * @param categories category string, AcademyID and SwingID
         * @return always null
         */
        @Override
        protected Long doInBackground(String... categories) {
            try {
                // 0 is category string: Models or CompareModels
                // 1 is AcademyID
                // 2 is SwingID

                String DeleteRequest;

                // Models or CompareModels
                if (!categories[0].contains("Models")) {
                    DeleteRequest = "https://api.lessons.example/android/_mydelete.asp?" + "AcademyID=" + categories[1] + "&SwingID=" + categories[2];
                } else {
                    DeleteRequest = "https://api.lessons.example/android/_myremove.asp?" + "AcademyID=" + categories[1] + "&SwingID=" + categories[2];
                }

                // Run the delete request
                URL url = new URL(DeleteRequest);
                URLConnection urlConnection = url.openConnection();
                InputStream in = urlConnection.getInputStream();
                in.close();

                // Now that we have deleted the swing, fetch the updated locker XML
                String url2 = "https://api.lessons.example/android/xml_locker2.asp?V1GA_AccountID="
                        + Login_String + "&ISA_AccountID=" + Login_String2;

                URL url3 = new URL(url2);
                URLConnection ucc = url3.openConnection();
                ucc.setConnectTimeout(3000);
                ucc.setReadTimeout(30000); // milliseconds
                InputStream isClass = ucc.getInputStream();

                BufferedInputStream bis = new BufferedInputStream(isClass);
                ByteArrayOutputStream buf = new ByteArrayOutputStream(1024);
                byte[] data = new byte[50];

                int bytesRead;
                while ((bytesRead = bis.read(data, 0, data.length)) != -1) {
                    buf.write(data, 0, bytesRead);
                }

                // Body of the remote locker XML
                final String xmlString = new String(buf.toByteArray());

                bis.close();
                isClass.close();

                SharedPreferences.Editor editor = app_preferences.edit();

                editor.putInt("lockerHash", xmlString.hashCode());
                editor.commit();

                return null;
            } catch (final OutOfMemoryError e) {
                e.printStackTrace();
            } catch (final Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Long result) {
            endPreview();
        }
    }

    public static class IOUtil {
        public static byte[] readFile(String filePath) throws IOException {
            return readFile(new File(filePath));
        }

        public static byte[] readFile(File file) throws IOException {
            // Open file
            RandomAccessFile f = new RandomAccessFile(file, "r");
            try {
                // Get and check length
                long longlength = f.length();
                int length = (int) longlength;
                if (length != longlength)
                    throw new IOException("File size >= 2 GB");
                // Read file and return data
                byte[] data = new byte[length];
                f.readFully(data);
                return data;
            } finally {
                f.close();
            }
        }
    }

    private class MyWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            view.loadUrl(url);
            return true;
        }
    }
}
