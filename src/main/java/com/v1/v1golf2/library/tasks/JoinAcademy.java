/*
 * Registers a new account by sending the form values as a query string over HTTPS on a background
 * thread, then reports the outcome on the UI thread. The constructor builds the progress dialog
 * and onPreExecute shows it. doInBackground fetches the reply and parses it into myString and
 * myString2, and onPostExecute dismisses the dialog and chooses an error dialog or the success
 * path from those two fields. A timeout is reported inside doInBackground and signalled by a
 * non-null result, so onPostExecute stops after dismissing the dialog.
 */
package com.v1.v1golf2.library.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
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

public class JoinAcademy extends AsyncTask<String, String, String> {
    /**
     * Value of the V1GA_Account line in the reply. It stays empty if no such line arrives, which
     * onPostExecute treats as success, and it is set to "-4" when the request fails with anything
     * other than a timeout.
     */
    String myString = "";
    /**
     * Value of the ISA_Account line; it is only checked in the case where both values are "-1".
     */
    String myString2 = "";
    Activity activity;
    private final ProgressDialog bg_dialog;
    private String sPassword;
    private String sEmail;
    private String sFirstName;
    private String sLastName;
    private String sBirthYear;
    private String sConfirmPassword;

    public JoinAcademy(Activity activity, String sPassword, String sEmail, String sFirstName, String sLastName, String sBirthYear, String sConfirmPassword) {
        this.activity = activity;
        this.sPassword = sPassword;
        this.sEmail = sEmail;
        this.sFirstName = sFirstName;
        this.sLastName = sLastName;
        this.sBirthYear = sBirthYear;
        this.sConfirmPassword = sConfirmPassword;

        // Built here rather than in onPreExecute, so the field can be final and onPostExecute can
        // always reach it to dismiss it.
        this.bg_dialog = new ProgressDialog(this.activity);
    }

    protected void onPreExecute() {
        this.bg_dialog.setMessage(this.activity.getString(R.string.Join7));
        this.bg_dialog.setCancelable(false);

        try {
            this.bg_dialog.show();
        } catch (Exception e) {
        }
    }

    protected String doInBackground(String... urls) {
        Spinner my_spinner;

        // Gender is read from the activity's own layout rather than passed in, and the spinner's
        // selected position is sent, not its label.
        my_spinner = (Spinner) this.activity.findViewById(R.id.gender_box);

        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService("input_method");
        imm.hideSoftInputFromWindow(my_spinner.getWindowToken(), 0);

        int sGender = my_spinner.getSelectedItemPosition();

        try {
            String password = URLEncoder.encode(this.sPassword.trim(), "utf-8");
            // Email, password and confirmation are encoded as UTF-8. First and last names use the
            // one-argument encode with the platform default charset, and the birth year is trimmed
            // but not encoded.
            String sCompURL = "https://secure.swingcoach.example/android/new_member_app.asp?Email=" + URLEncoder.encode(this.sEmail.trim(), "utf-8") + "&FirstName=" + URLEncoder.encode(this.sFirstName.trim()) + "&LastName=" + URLEncoder.encode(this.sLastName.trim()) + "&" + "Gender" + "=" + sGender + "&" + "BirthYear" + "=" + this.sBirthYear.trim() + "&Password=" + password + "&ConfirmPW=" + URLEncoder.encode(this.sConfirmPassword.trim(), "utf-8") + "&AlwaysUseDefault=false&ProCode=1111";

            URL url = new URL(sCompURL);
            URLConnection ucon = url.openConnection();
            // Only a 15 second connect timeout is set; with no read timeout, a
            // SocketTimeoutException here comes from connecting.
            ucon.setConnectTimeout(15000);

            InputStream is = ucon.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);

            InputStreamReader isr = new InputStreamReader(bis);
            BufferedReader reader = new BufferedReader(isr);

            // The response consists of "key=value" lines
            String line2;
            while ((line2 = reader.readLine()) != null) {
                // For example "V1GA_Account=123" sets myString to "123". A line without "=" gives
                // a one-element array, so str[1] throws and the generic catch below sets myString
                // to "-4". A value that itself contains "=" is cut at that sign.
                String[] str = line2.split("=");
                if (str[0].equals("V1GA_Account")) {
                    this.myString = str[1];
                } else {
                    if (str[0].equals("ISA_Account")) {
                        this.myString2 = str[1];
                    }
                }
            }

            reader.close();
            bis.close();
            is.close();
        } catch (SocketTimeoutException ex) {
            // The dialog must be built on the UI thread, so the timeout message is posted there,
            // and it is skipped if the activity is finishing.
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    Dialog d;

                    d = (new AlertDialog.Builder(JoinAcademy.this.activity)).setTitle(JoinAcademy.this.activity.getString(R.string.error)).setPositiveButton(JoinAcademy.this.activity.getString(R.string.ok), null).setMessage(JoinAcademy.this.activity.getString(R.string.Join3)).create();
                    try {
                        if (!JoinAcademy.this.activity.isFinishing()) {
                            d.show();
                        }
                    } catch (Exception ex) {
                    }
                }
            });

            // A non-null result tells onPostExecute to skip its own reporting, because the dialog
            // above already covers this case.
            return "timeout";
        } catch (Exception e) {
            // Marks a local failure so that onPostExecute shows the Join8 message instead of
            // treating the empty fields as success.
            this.myString = "-4";
            e.printStackTrace();
        }

        return null;
    }

    protected void onPostExecute(String result) {
        if (this.bg_dialog != null && this.bg_dialog.isShowing()) {
            try {
                this.bg_dialog.dismiss();
            } catch (Exception ex) {
            }
        }
        // Only the timeout path returns non-null.
        if (result != null) {
            return;
        }
        Dialog d2;
        if (this.myString.equals("-1") && this.myString2.equals("-1")) {
            d2 = (new AlertDialog.Builder(this.activity)).setTitle(this.activity.getString(R.string.error)).setPositiveButton(this.activity.getString(R.string.ok), null).setMessage(this.activity.getString(R.string.Join4)).create();
            try {
                d2.show();
            } catch (Exception ex) {
            }

            TextView usernameTxt = (TextView) this.activity.findViewById(R.id.username_text);
            // -65536 is the ARGB int 0xFFFF0000, opaque red, and it flags the username label
            // before focus moves to the username field.
            usernameTxt.setTextColor(-65536);
            EditText username = (EditText) this.activity.findViewById(R.id.txt_username);
            username.requestFocus();
        } else {
            if (this.myString.equals("-2")) {
                d2 = (new AlertDialog.Builder(this.activity)).setTitle(this.activity.getString(R.string.error)).setPositiveButton(this.activity.getString(R.string.ok), null).setMessage(this.activity.getString(R.string.Join5)).create();
                try {
                    d2.show();
                } catch (Exception ex) {
                }
            } else if (this.myString.equals("-4")) {
                d2 = (new AlertDialog.Builder(this.activity)).setTitle(this.activity.getString(R.string.error)).setPositiveButton(this.activity.getString(R.string.ok), null).setMessage(this.activity.getString(R.string.Join8)).create();
                try {
                    d2.show();
                } catch (Exception ex) {
                }

            } else if (this.myString.contains("operation") || this.myString.contains("Network") || this.myString.contains("Host") || this.myString.contains("Connection")) {
                // A server value containing any of these words is treated as a connection problem;
                // the checks are case-sensitive.
                Log.d("V1", "join - error / myString=" + this.myString);

                Dialog d3 = (new AlertDialog.Builder(this.activity)).setTitle(this.activity.getString(R.string.error)).setPositiveButton(this.activity.getString(R.string.ok), null).setMessage(this.activity.getString(R.string.network_reconnect)).create();
                try {
                    if (!this.activity.isFinishing()) {
                        d3.show();
                    }
                } catch (Exception ex) {
                }
            } else {
                // Any other value, including an empty myString, is taken as a created account.
                Log.d("V1", "created");

                SharedPreferences dPrefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
                SharedPreferences.Editor editor = dPrefs.edit();
                // The email and password are stored as entered, untrimmed, although the request
                // sent trimmed values.
                editor.putString("emailAddress", this.sEmail);
                editor.putString("password", this.sPassword);
                editor.commit();

                // Result code 1 tells the calling activity that an account was made. The toast
                // uses the activity as context after finish, and 0 is the short duration.
                this.activity.setResult(1);
                this.activity.finish();
                Toast.makeText(this.activity, this.activity.getString(R.string.account_created), 0).show();
            }
        }
    }
}
