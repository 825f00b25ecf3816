/*
 * Sends a new payment card to a card-adding endpoint while a progress dialog that can't be
 * cancelled is shown. Account identity comes from intent extras when present, otherwise from
 * default preferences. The academy then picks the query form: "V1GA" sends the account ID, and any
 * other academy sends ISA=1 with the ISA code. A non-null result shows a toast, sets result code 1
 * and finishes the activity. A null result, from a connect timeout or any other failure, only
 * dismisses the dialog and leaves the activity open.
 */
package com.v1.v1golf2.library.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.v1.v1golf2.library.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class AddCard extends AsyncTask<String, Void, String> {

    Activity activity;
    private ProgressDialog bg_dialog;
    private String sCardCVV, sCardName, sCardNumber, sCardExpMonth, sCardExpYear, sCardZip;
    /**
     * The type is sent one lower than stored, so a value of 3 goes out as Type=2.
     */
    private int sCardType;

    public AddCard(Activity activity, String sCardCVV, String sCardName, String sCardNumber, int sCardType, String sCardExpMonth, String sCardExpYear, String sCardZip) {
        bg_dialog = new ProgressDialog(activity);
        this.activity = activity;
        this.sCardCVV = sCardCVV;
        this.sCardName = sCardName;
        this.sCardNumber = sCardNumber;
        this.sCardType = sCardType;
        this.sCardExpMonth = sCardExpMonth;
        this.sCardExpYear = sCardExpYear;
        this.sCardZip = sCardZip;
    }

    @Override
    protected void onPreExecute() {
        bg_dialog.setMessage(activity.getString(R.string.CC7));
        bg_dialog.setCancelable(false);
        // If the dialog fails to show, onPreExecute returns quietly and the request still runs.
        try {
            bg_dialog.show();
        } catch (Exception e) {
            return;
        }
    }

    protected String doInBackground(String... links) {

        String AccountID, ISA_Code1, AcademyID;

        // When extras exist, the "AccountID" extra serves as both the account ID and the ISA code.
        Bundle extras = this.activity.getIntent().getExtras();
        if (extras != null) {
            ISA_Code1 = extras.getString("AccountID");
            AcademyID = extras.getString("AcademyID");
            AccountID = ISA_Code1;
        } else {
            // The defaults are "0" for both codes and "" for the academy, so a user with no stored
            // academy takes the ISA branch.
            SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
            AccountID = myPrefs.getString("LoggedInUser", "0");
            ISA_Code1 = myPrefs.getString("LoggedInUser_ISA", "0");
            AcademyID = myPrefs.getString("AcademyID", "");
        }
        try {
            URL url;
            if (AcademyID.equals("V1GA")) {
                url = new URL("https://secure.lessons.example/android/add_card.asp"
                        + "?a=" + AccountID
                        + "&CVV=" + sCardCVV
                        + "&Name=" + URLEncoder.encode(sCardName.trim(), "UTF-8")
                        + "&Number=" + sCardNumber.trim()
                        + "&Type=" + (sCardType - 1)
                        + "&ExpM=" + sCardExpMonth
                        + "&ExpY=" + sCardExpYear
                        + "&Zip=" + sCardZip);
            } else {
                url = new URL("https://secure.lessons.example/android/add_card.asp"
                        + "?ISA=1&a=" + ISA_Code1
                        + "&CVV=" + sCardCVV
                        + "&Name=" + URLEncoder.encode(sCardName.trim(), "UTF-8")
                        + "&Number=" + sCardNumber.trim()
                        + "&Type=" + (sCardType - 1)
                        + "&ExpM=" + sCardExpMonth
                        + "&ExpY=" + sCardExpYear
                        + "&Zip=" + sCardZip);
            }
            // the query carries card data, so only the path is logged
            Log.d("V1", url.getPath());

            URLConnection connection = url.openConnection();
            // A connect taking longer than 15000 ms raises SocketTimeoutException, which is
            // handled by the alert branch below.
            connection.setConnectTimeout(15000);

            InputStream is = connection.getInputStream();
            BufferedInputStream isw = new BufferedInputStream(is);
            InputStreamReader isr = new InputStreamReader(isw);
            BufferedReader br = new BufferedReader(isr);
            // Only the first response line is read, and a missing line becomes "", so an empty
            // body still counts as success in onPostExecute.
            String response = br.readLine();

            br.close();
            isw.close();
            is.close();
            return response == null ? "" : response;
        } catch (SocketTimeoutException e) {
            // doInBackground runs off the UI thread, so the error alert is posted to it and
            // skipped if the activity is already finishing. Execution then falls through to return
            // null.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.error))
                            .setPositiveButton(activity.getString(R.string.ok), null)
                            .setMessage(activity.getString(R.string.CC3));
                    AlertDialog alert = alertDialog.create();
                    try {
                        if (activity.isFinishing()) { }
                        else {
                            alert.show();
                        }
                    } catch (Exception ce) {
                        return;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    protected void onPostExecute(String result) {
        // Null here covers both the timeout and any other exception, and the activity stays open
        // behind the dismissed dialog.
        if (result == null) {
            if (bg_dialog.isShowing()) {
                bg_dialog.dismiss();
            }
            return;
        }
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.card_added), Toast.LENGTH_SHORT).show();

        // Result code 1 tells the launching activity that a card was added.
        activity.setResult(1);
        activity.finish();
    }
}
