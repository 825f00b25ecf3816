/*
 * Shows an account sign-up form and checks it field by field when the create button is pressed. A
 * form that passes goes to the JoinAcademy task, but only when the device is online. onCreate
 * builds the screen and reads from default shared preferences whether the in-app policy was
 * accepted; unless the non-market code is 1, it also offers to prefill the form from Facebook.
 * That offer either calls getFBInfo at once when a Facebook login exists, or starts
 * FacebookConnect3 and continues in onActivityResult. getFBInfo sends a Graph request for the
 * current user and copies the names and email into the form. The UiLifecycleHelper is given each
 * lifecycle call so the Facebook session follows the activity.
 */
package com.v1.v1golf2.library;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.flurry.android.FlurryAgent;
import com.v1.v1golf2.library.permissions.RuntimePermissionUtil;
import com.v1.v1golf2.library.tasks.JoinAcademy;
import com.v1.v1golf2.library.util.NetworkConnectionUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class V1GAJoin extends BaseActivity {

    ProgressDialog myProgressDialog;
    Dialog about;
    String Login_String = "";
    String currentVersion = "0.0";
    String currentHTML = "";
    /**
     * The s-prefixed strings are overwritten from the form on every press of the create button.
     * Only the checks within that same press read them, so stale values from an earlier press
     * never decide a later one.
     */
    String sEmail = "";
    String sPassword = "";
    String sConfirmPassword = "";
    String sFirstName = "";
    String sLastName = "";
    String sBirthYear = "";
    /**
     * Loaded from the "isPolicyAccepted" preference in onCreate, and set to true only by the
     * positive button of the policy dialog. initializeInAppPolicy returns early while it is true.
     */
    boolean isPolicyAccepted;
    /**
     * Created in onCreate with no status callback. The overridden lifecycle methods and
     * onActivityResult forward every matching call to it, so it must exist before any of them
     * runs.
     */
    private UiLifecycleHelper uiHelper;
    private V1GolfLib application;

    /**
     * Builds the screen, wires the create button's validation chain, loads the policy flag and, in
     * market builds, asks whether to prefill the form from Facebook. The Facebook dialog is shown
     * last, so it appears over a fully wired form.
     */
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView, or the views would be
        // inflated with the old theme. Before Honeycomb nothing is changed. Later, Holo is applied
        // unless the package name is in Consts.appsWithCutomTheme.
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
        } else if (!Consts.appsWithCutomTheme.contains(getPackageName()))
            setTheme(android.R.style.Theme_Holo);
        super.onCreate(savedInstanceState);
        application = (V1GolfLib) getApplication();
        // The helper is created and given the saved state before the layout is set, so its session
        // state is restored as early as the activity's own.
        uiHelper = new UiLifecycleHelper(this, null);
        uiHelper.onCreate(savedInstanceState);
        setContentView(R.layout.join);
        // On Honeycomb and later the in-layout top_menu is hidden and the action bar shows the
        // title text plus a separator and the join string. Older releases write the same combined
        // text into the in-layout title view instead. The null check covers themes without an
        // action bar.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            findViewById(R.id.top_menu).setVisibility(View.GONE);
            ActionBar actionBar = getActionBar();
            if (null != actionBar)
                actionBar.setTitle(((TextView) findViewById(R.id.title_text)).getText()
                        + getString(R.string.space_dash)
                        + getString(R.string.join));
        } else {
            TextView textTitle = (TextView) findViewById(R.id.title_text);
            textTitle.setText(textTitle.getText() + getString(R.string.space_dash) + getString(R.string.join));
        }

        Button sendbutt;
        TextView testurl = new TextView(this);
        testurl = (TextView) findViewById(R.id.tac_check2);
        // Records one page view with the analytics agent each time the screen is created,
        // including re-creation after a configuration change.
        FlurryAgent.onPageView();
        // Each letter of the phrase is matched one or more times, except the final s, and the
        // phrase is bounded by word boundaries. So "terms and conditions" matches, and so would
        // "tterms and conditions". The match has to occur inside the text of the tac_check2 view.
        final Pattern pattern = Pattern
                .compile("\\b[t]+[e]+[r]+[m]+[s]+[ ]+[a]+[n]+[d]+[ ]+[c]+[o]+[n]+[d]+[i]+[t]+[i]+[o]+[n]+[s]\\b");
        // Linkify turns each match of the pattern into a link whose URL is the given scheme prefix
        // followed by the matched text, so tapping the phrase opens that address.
        Linkify.addLinks(testurl, pattern,
                "https://www.sample-site.example/terms.asp#");

        // The spinner is filled from the gender_array resource, with separate layouts for the
        // closed item and the drop-down rows.
        Spinner gender = (Spinner) findViewById(R.id.gender_box);
        ArrayAdapter<CharSequence> genderadapter = ArrayAdapter.createFromResource(
                this, R.array.gender_array, android.R.layout.simple_spinner_item);
        genderadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gender.setAdapter(genderadapter);

        sendbutt = (Button) findViewById(R.id.create_button);

        // app_preferences is assigned here, and getUsername reads through it, so getUsername must
        // not be called before onCreate reaches this line.
        app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
        isPolicyAccepted = app_preferences.getBoolean("isPolicyAccepted", false);

        // The policy dialog is shown only when the stored flag is false. A user who has already
        // accepted sees nothing.
        if (!isPolicyAccepted) {
            initializeInAppPolicy();
        }

        // Each press reads all the fields and runs one if/else-if chain, so at most one error
        // dialog is shown per press. Only the final else branch reaches the network.
        sendbutt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                EditText fname = (EditText) findViewById(R.id.fn_box);
                EditText lname = (EditText) findViewById(R.id.ln_box);
                Spinner gender = (Spinner) findViewById(R.id.gender_box);
                EditText birthyear = (EditText) findViewById(R.id.birthyear_box);
                EditText username = (EditText) findViewById(R.id.txt_username);
                EditText password = (EditText) findViewById(R.id.txt_pw);
                EditText conpassword = (EditText) findViewById(R.id.txt_conpw);
                CheckBox checkbox = (CheckBox) findViewById(R.id.tac_check);

                // The keyboard is hidden through each input's window token, so it is dismissed
                // whichever field had focus. All the views share one window, so the first call
                // normally suffices.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(fname.getWindowToken(),
                        0);
                imm.hideSoftInputFromWindow(lname.getWindowToken(),
                        0);
                imm.hideSoftInputFromWindow(gender.getWindowToken(),
                        0);
                imm.hideSoftInputFromWindow(birthyear.getWindowToken(),
                        0);
                imm.hideSoftInputFromWindow(username.getWindowToken(),
                        0);
                imm.hideSoftInputFromWindow(password.getWindowToken(),
                        0);
                imm.hideSoftInputFromWindow(conpassword.getWindowToken(),
                        0);
                imm.hideSoftInputFromWindow(checkbox.getWindowToken(),
                        0);

                // Text is taken as typed, with no trimming. A field holding only spaces is not
                // empty and passes the checks below.
                sFirstName = fname.getText().toString();
                sLastName = lname.getText().toString();
                sBirthYear = birthyear.getText().toString();
                sEmail = username.getText().toString();
                sPassword = password.getText().toString();
                sConfirmPassword = conpassword.getText().toString();
                // isChecked returns a primitive that is boxed here; the later comparison with
                // false unboxes it again.
                Boolean tchecked = checkbox.isChecked();

                // The order of checks is email, password, confirm password, first name, last name,
                // birth year, terms box, password match, email shape, then the reserved domain.
                // For example, with a filled email and an empty password, the second branch is
                // taken, and a mismatch is only reported once every field is non-empty and the box
                // is ticked.
                if (sEmail.equals("")) {
                    AlertDialog.Builder builderUsername = new AlertDialog.Builder(V1GAJoin.this);
                    builderUsername.setTitle(
                            getString(R.string.error))
                            .setPositiveButton(
                                    getString(R.string.ok),
                                    null)
                            .setMessage(
                                    getString(R.string.Join0));
                    Dialog aboutUsername = builderUsername.create();
                    // An exception thrown while showing the dialog is caught and ignored, so the
                    // labels below are still updated even if no dialog appears. Every dialog in
                    // this listener follows the same pattern.
                    try {
                        aboutUsername.show();
                    } catch (Exception e) {
                    }
                    ;

                    // Each required field's label turns red and visible when its value is empty,
                    // and white and hidden otherwise. The fields are visited from confirm password
                    // up to first name, and each empty one requests focus, so the last request
                    // goes to the topmost empty field. For example, with email and last name
                    // empty, focus ends on the last name label.
                    TextView tvfname = (TextView) findViewById(R.id.fn);
                    TextView tvlname = (TextView) findViewById(R.id.ln);
                    TextView tvbirthyear = (TextView) findViewById(R.id.birthyear);
                    TextView tvUsername = (TextView) findViewById(R.id.username_text);
                    TextView tvPassword = (TextView) findViewById(R.id.pw_text);
                    TextView tvConfirmPassword = (TextView) findViewById(R.id.conpw_text);
                    if (sConfirmPassword.equals("")) {
                        tvConfirmPassword.setTextColor(Color.RED);
                        tvConfirmPassword.setVisibility(View.VISIBLE);
                        tvConfirmPassword.requestFocus();
                    } else {
                        tvConfirmPassword.setTextColor(Color.WHITE);
                        tvConfirmPassword.setVisibility(View.GONE);
                    }
                    if (sPassword.equals("")) {
                        tvPassword.setTextColor(Color.RED);
                        tvPassword.setVisibility(View.VISIBLE);
                        tvPassword.requestFocus();
                    } else {
                        tvPassword.setTextColor(Color.WHITE);
                        tvPassword.setVisibility(View.GONE);
                    }
                    if (sEmail.equals("")) {
                        tvUsername.setTextColor(Color.RED);
                        tvUsername.setVisibility(View.VISIBLE);
                        tvUsername.requestFocus();
                    } else {
                        tvUsername.setTextColor(Color.WHITE);
                        tvUsername.setVisibility(View.GONE);
                    }
                    // The birth year label only changes colour; unlike the other labels, its
                    // visibility is left as it was.
                    if (sBirthYear.equals("")) {
                        tvbirthyear.setTextColor(Color.RED);
                        tvbirthyear.requestFocus();
                    } else {
                        tvbirthyear.setTextColor(Color.WHITE);
                    }
                    if (sLastName.equals("")) {
                        tvlname.setTextColor(Color.RED);
                        tvlname.setVisibility(View.VISIBLE);
                        tvlname.requestFocus();
                    } else {
                        tvlname.setTextColor(Color.WHITE);
                        tvlname.setVisibility(View.GONE);
                    }
                    if (sFirstName.equals("")) {
                        tvfname.setTextColor(Color.RED);
                        tvfname.setVisibility(View.VISIBLE);
                        tvfname.requestFocus();
                    } else {
                        tvfname.setTextColor(Color.WHITE);
                        tvfname.setVisibility(View.GONE);
                    }
                } else if (sPassword.equals("")) {
                    // Reached only when the email is filled. The label marking that follows is the
                    // same as in the email branch, so every empty field is flagged at once, not
                    // only the password.
                    AlertDialog.Builder builderPassword = new AlertDialog.Builder(V1GAJoin.this);
                    builderPassword.setTitle(getString(R.string.error))
                            .setPositiveButton(getString(R.string.ok),
                                    null)
                            .setMessage(
                                    getString(R.string.Join0));
                    Dialog aboutPassword = builderPassword.create();
                    try {
                        aboutPassword.show();
                    } catch (Exception e) {
                    }
                    ;

                    TextView tvfname = (TextView) findViewById(R.id.fn);
                    TextView tvlname = (TextView) findViewById(R.id.ln);
                    TextView tvbirthyear = (TextView) findViewById(R.id.birthyear);
                    TextView tvUsername = (TextView) findViewById(R.id.username_text);
                    TextView tvPassword = (TextView) findViewById(R.id.pw_text);
                    TextView tvConfirmPassword = (TextView) findViewById(R.id.conpw_text);
                    if (sConfirmPassword.equals("")) {
                        tvConfirmPassword.setTextColor(Color.RED);
                        tvConfirmPassword.setVisibility(View.VISIBLE);
                        tvConfirmPassword.requestFocus();
                    } else {
                        tvConfirmPassword.setTextColor(Color.WHITE);
                        tvConfirmPassword.setVisibility(View.GONE);
                    }
                    if (sPassword.equals("")) {
                        tvPassword.setTextColor(Color.RED);
                        tvPassword.setVisibility(View.VISIBLE);
                        tvPassword.requestFocus();
                    } else {
                        tvPassword.setTextColor(Color.WHITE);
                        tvPassword.setVisibility(View.GONE);
                    }
                    if (sEmail.equals("")) {
                        tvUsername.setTextColor(Color.RED);
                        tvUsername.setVisibility(View.VISIBLE);
                        tvUsername.requestFocus();
                    } else {
                        tvUsername.setTextColor(Color.WHITE);
                        tvUsername.setVisibility(View.GONE);
                    }
                    if (sBirthYear.equals("")) {
                        tvbirthyear.setTextColor(Color.RED);
                        tvbirthyear.requestFocus();
                    } else {
                        tvbirthyear.setTextColor(Color.WHITE);
                    }
                    if (sLastName.equals("")) {
                        tvlname.setTextColor(Color.RED);
                        tvlname.setVisibility(View.VISIBLE);
                        tvlname.requestFocus();
                    } else {
                        tvlname.setTextColor(Color.WHITE);
                        tvlname.setVisibility(View.GONE);
                    }
                    if (sFirstName.equals("")) {
                        tvfname.setTextColor(Color.RED);
                        tvfname.setVisibility(View.VISIBLE);
                        tvfname.requestFocus();
                    } else {
                        tvfname.setTextColor(Color.WHITE);
                        tvfname.setVisibility(View.GONE);
                    }

                } else if (sConfirmPassword.equals("")) {
                    // Reached only when email and password are filled. The dialog text and the
                    // label marking are the same as in the earlier empty-field branches.
                    AlertDialog.Builder builderConfirmPassword = new AlertDialog.Builder(V1GAJoin.this);
                    builderConfirmPassword.setTitle(getString(R.string.error))
                            .setPositiveButton(getString(R.string.ok),
                                    null)
                            .setMessage(
                                    getString(R.string.Join0));
                    Dialog aboutConfirmPassword = builderConfirmPassword.create();
                    try {
                        aboutConfirmPassword.show();
                    } catch (Exception e) {
                    }
                    ;

                    TextView tvfname = (TextView) findViewById(R.id.fn);
                    TextView tvlname = (TextView) findViewById(R.id.ln);
                    TextView tvbirthyear = (TextView) findViewById(R.id.birthyear);
                    TextView tvUsername = (TextView) findViewById(R.id.username_text);
                    TextView tvPassword = (TextView) findViewById(R.id.pw_text);
                    TextView tvConfirmPassword = (TextView) findViewById(R.id.conpw_text);
                    if (sConfirmPassword.equals("")) {
                        tvConfirmPassword.setTextColor(Color.RED);
                        tvConfirmPassword.setVisibility(View.VISIBLE);
                        tvConfirmPassword.requestFocus();
                    } else {
                        tvConfirmPassword.setTextColor(Color.WHITE);
                        tvConfirmPassword.setVisibility(View.GONE);
                    }
                    if (sPassword.equals("")) {
                        tvPassword.setTextColor(Color.RED);
                        tvPassword.setVisibility(View.VISIBLE);
                        tvPassword.requestFocus();
                    } else {
                        tvPassword.setTextColor(Color.WHITE);
                        tvPassword.setVisibility(View.GONE);
                    }
                    if (sEmail.equals("")) {
                        tvUsername.setTextColor(Color.RED);
                        tvUsername.setVisibility(View.VISIBLE);
                        tvUsername.requestFocus();
                    } else {
                        tvUsername.setTextColor(Color.WHITE);
                        tvUsername.setVisibility(View.GONE);
                    }
                    if (sBirthYear.equals("")) {
                        tvbirthyear.setTextColor(Color.RED);
                        tvbirthyear.requestFocus();
                    } else {
                        tvbirthyear.setTextColor(Color.WHITE);
                    }
                    if (sLastName.equals("")) {
                        tvlname.setTextColor(Color.RED);
                        tvlname.setVisibility(View.VISIBLE);
                        tvlname.requestFocus();
                    } else {
                        tvlname.setTextColor(Color.WHITE);
                        tvlname.setVisibility(View.GONE);
                    }
                    if (sFirstName.equals("")) {
                        tvfname.setTextColor(Color.RED);
                        tvfname.setVisibility(View.VISIBLE);
                        tvfname.requestFocus();
                    } else {
                        tvfname.setTextColor(Color.WHITE);
                        tvfname.setVisibility(View.GONE);
                    }

                } else if (sFirstName.equals("")) {
                    // Reached when email and both passwords are filled but the first name is
                    // empty. The labels are updated the same way as in the earlier branches.
                    AlertDialog.Builder builderFirstName = new AlertDialog.Builder(V1GAJoin.this);
                    builderFirstName.setTitle(getString(R.string.error))
                            .setPositiveButton(getString(R.string.ok),
                                    null)
                            .setMessage(
                                    getString(R.string.Join0));
                    Dialog aboutFirstName = builderFirstName.create();
                    try {
                        aboutFirstName.show();
                    } catch (Exception e) {
                    }
                    ;

                    TextView tvfname = (TextView) findViewById(R.id.fn);
                    TextView tvlname = (TextView) findViewById(R.id.ln);
                    TextView tvbirthyear = (TextView) findViewById(R.id.birthyear);
                    TextView tvUsername = (TextView) findViewById(R.id.username_text);
                    TextView tvPassword = (TextView) findViewById(R.id.pw_text);
                    TextView tvConfirmPassword = (TextView) findViewById(R.id.conpw_text);
                    if (sConfirmPassword.equals("")) {
                        tvConfirmPassword.setTextColor(Color.RED);
                        tvConfirmPassword.setVisibility(View.VISIBLE);
                        tvConfirmPassword.requestFocus();
                    } else {
                        tvConfirmPassword.setTextColor(Color.WHITE);
                        tvConfirmPassword.setVisibility(View.GONE);
                    }
                    if (sPassword.equals("")) {
                        tvPassword.setTextColor(Color.RED);
                        tvPassword.setVisibility(View.VISIBLE);
                        tvPassword.requestFocus();
                    } else {
                        tvPassword.setTextColor(Color.WHITE);
                        tvPassword.setVisibility(View.GONE);
                    }
                    if (sEmail.equals("")) {
                        tvUsername.setTextColor(Color.RED);
                        tvUsername.setVisibility(View.VISIBLE);
                        tvUsername.requestFocus();
                    } else {
                        tvUsername.setTextColor(Color.WHITE);
                        tvUsername.setVisibility(View.GONE);
                    }
                    if (sBirthYear.equals("")) {
                        tvbirthyear.setTextColor(Color.RED);
                        tvbirthyear.requestFocus();
                    } else {
                        tvbirthyear.setTextColor(Color.WHITE);
                    }
                    if (sLastName.equals("")) {
                        tvlname.setTextColor(Color.RED);
                        tvlname.setVisibility(View.VISIBLE);
                        tvlname.requestFocus();
                    } else {
                        tvlname.setTextColor(Color.WHITE);
                        tvlname.setVisibility(View.GONE);
                    }
                    if (sFirstName.equals("")) {
                        tvfname.setTextColor(Color.RED);
                        tvfname.setVisibility(View.VISIBLE);
                        tvfname.requestFocus();
                    } else {
                        tvfname.setTextColor(Color.WHITE);
                        tvfname.setVisibility(View.GONE);
                    }

                } else if (sLastName.equals("")) {
                    // Reached when only the last name and possibly the birth year are still empty.
                    // The labels are marked as in the earlier branches.
                    AlertDialog.Builder builderLastName = new AlertDialog.Builder(V1GAJoin.this);
                    builderLastName.setTitle(getString(R.string.error))
                            .setPositiveButton(getString(R.string.ok),
                                    null)
                            .setMessage(
                                    getString(R.string.Join0));
                    Dialog aboutLastName = builderLastName.create();
                    try {
                        aboutLastName.show();
                    } catch (Exception e) {
                    }
                    ;

                    TextView tvfname = (TextView) findViewById(R.id.fn);
                    TextView tvlname = (TextView) findViewById(R.id.ln);
                    TextView tvbirthyear = (TextView) findViewById(R.id.birthyear);
                    TextView tvUsername = (TextView) findViewById(R.id.username_text);
                    TextView tvPassword = (TextView) findViewById(R.id.pw_text);
                    TextView tvConfirmPassword = (TextView) findViewById(R.id.conpw_text);
                    if (sConfirmPassword.equals("")) {
                        tvConfirmPassword.setTextColor(Color.RED);
                        tvConfirmPassword.setVisibility(View.VISIBLE);
                        tvConfirmPassword.requestFocus();
                    } else {
                        tvConfirmPassword.setTextColor(Color.WHITE);
                        tvConfirmPassword.setVisibility(View.GONE);
                    }
                    if (sPassword.equals("")) {
                        tvPassword.setTextColor(Color.RED);
                        tvPassword.setVisibility(View.VISIBLE);
                        tvPassword.requestFocus();
                    } else {
                        tvPassword.setTextColor(Color.WHITE);
                        tvPassword.setVisibility(View.GONE);
                    }
                    if (sEmail.equals("")) {
                        tvUsername.setTextColor(Color.RED);
                        tvUsername.setVisibility(View.VISIBLE);
                        tvUsername.requestFocus();
                    } else {
                        tvUsername.setTextColor(Color.WHITE);
                        tvUsername.setVisibility(View.GONE);
                    }
                    if (sBirthYear.equals("")) {
                        tvbirthyear.setTextColor(Color.RED);
                        tvbirthyear.requestFocus();
                    } else {
                        tvbirthyear.setTextColor(Color.WHITE);
                    }
                    if (sLastName.equals("")) {
                        tvlname.setTextColor(Color.RED);
                        tvlname.setVisibility(View.VISIBLE);
                        tvlname.requestFocus();
                    } else {
                        tvlname.setTextColor(Color.WHITE);
                        tvlname.setVisibility(View.GONE);
                    }
                    if (sFirstName.equals("")) {
                        tvfname.setTextColor(Color.RED);
                        tvfname.setVisibility(View.VISIBLE);
                        tvfname.requestFocus();
                    } else {
                        tvfname.setTextColor(Color.WHITE);
                        tvfname.setVisibility(View.GONE);
                    }

                } else if (sBirthYear.equals("")) {
                    // Last empty-field check: every other field is filled here, so only the birth
                    // year label turns red.
                    AlertDialog.Builder builderBirthYear = new AlertDialog.Builder(V1GAJoin.this);
                    builderBirthYear.setTitle(getString(R.string.error))
                            .setPositiveButton(getString(R.string.ok),
                                    null)
                            .setMessage(
                                    getString(R.string.Join0));
                    Dialog aboutBirthYear = builderBirthYear.create();
                    try {
                        aboutBirthYear.show();
                    } catch (Exception e) {
                    }
                    ;

                    TextView tvfname = (TextView) findViewById(R.id.fn);
                    TextView tvlname = (TextView) findViewById(R.id.ln);
                    TextView tvbirthyear = (TextView) findViewById(R.id.birthyear);
                    TextView tvUsername = (TextView) findViewById(R.id.username_text);
                    TextView tvPassword = (TextView) findViewById(R.id.pw_text);
                    TextView tvConfirmPassword = (TextView) findViewById(R.id.conpw_text);
                    if (sConfirmPassword.equals("")) {
                        tvConfirmPassword.setTextColor(Color.RED);
                        tvConfirmPassword.setVisibility(View.VISIBLE);
                        tvConfirmPassword.requestFocus();
                    } else {
                        tvConfirmPassword.setTextColor(Color.WHITE);
                        tvConfirmPassword.setVisibility(View.GONE);
                    }
                    if (sPassword.equals("")) {
                        tvPassword.setTextColor(Color.RED);
                        tvPassword.setVisibility(View.VISIBLE);
                        tvPassword.requestFocus();
                    } else {
                        tvPassword.setTextColor(Color.WHITE);
                        tvPassword.setVisibility(View.GONE);
                    }
                    if (sEmail.equals("")) {
                        tvUsername.setTextColor(Color.RED);
                        tvUsername.setVisibility(View.VISIBLE);
                        tvUsername.requestFocus();
                    } else {
                        tvUsername.setTextColor(Color.WHITE);
                        tvUsername.setVisibility(View.GONE);
                    }
                    if (sBirthYear.equals("")) {
                        tvbirthyear.setTextColor(Color.RED);
                        tvbirthyear.requestFocus();
                    } else {
                        tvbirthyear.setTextColor(Color.WHITE);
                    }
                    if (sLastName.equals("")) {
                        tvlname.setTextColor(Color.RED);
                        tvlname.setVisibility(View.VISIBLE);
                        tvlname.requestFocus();
                    } else {
                        tvlname.setTextColor(Color.WHITE);
                        tvlname.setVisibility(View.GONE);
                    }
                    if (sFirstName.equals("")) {
                        tvfname.setTextColor(Color.RED);
                        tvfname.setVisibility(View.VISIBLE);
                        tvfname.requestFocus();
                    } else {
                        tvfname.setTextColor(Color.WHITE);
                        tvfname.setVisibility(View.GONE);
                    }

                } else if (tchecked == false) {
                    // The terms box is checked only after every field is non-empty. An unticked
                    // box then shows the Join1 message and leaves the labels as they are.
                    AlertDialog.Builder builderTermChecked = new AlertDialog.Builder(V1GAJoin.this);
                    builderTermChecked.setTitle(getString(R.string.error))
                            .setPositiveButton(getString(R.string.ok),
                                    null)
                            .setMessage(
                                    getString(R.string.Join1));
                    Dialog aboutTermChecked = builderTermChecked.create();
                    try {
                        aboutTermChecked.show();
                    } catch (Exception e) {
                    }
                    ;

                } else if (!sPassword.equals(sConfirmPassword)) {
                    // The comparison is exact and case-sensitive. "Secret1" against "secret1", or
                    // against "Secret1 " with a trailing space, counts as a mismatch and shows
                    // Join2.
                    AlertDialog.Builder builderPasswordCheck = new AlertDialog.Builder(V1GAJoin.this);
                    builderPasswordCheck.setTitle(getString(R.string.error))
                            .setPositiveButton(getString(R.string.ok),
                                    null)
                            .setMessage(
                                    getString(R.string.Join2));
                    Dialog aboutPasswordCheck = builderPasswordCheck.create();
                    try {
                        aboutPasswordCheck.show();
                    } catch (Exception e) {
                    }
                    ;

                } else if (!(sEmail.contains("@") & sEmail.contains("."))) {
                    // Both contains calls are always evaluated because & does not short-circuit.
                    // The address needs an "@" and a "." anywhere in it, in any order: "user@host"
                    // fails, while "a.b@c" passes this check.
                    AlertDialog.Builder builder6 = new AlertDialog.Builder(V1GAJoin.this);
                    builder6.setTitle(getString(R.string.error))
                            .setPositiveButton(getString(R.string.ok),
                                    null)
                            .setMessage(
                                    getString(R.string.Join6));
                    Dialog about6 = builder6.create();
                    try {
                        about6.show();
                    } catch (Exception e) {
                    }
                    ;

                } else if (isMatchesEmailPattern(sEmail)) {
                    // Addresses on the reserved domain are rejected
                    AlertDialog.Builder builder6 = new AlertDialog.Builder(V1GAJoin.this);
                    // Uses the same Join6 message as the shape check above, so the user cannot
                    // tell a malformed address from one on the rejected domain.
                    builder6.setTitle(getString(R.string.error))
                            .setPositiveButton(getString(R.string.ok),
                                    null)
                            .setMessage(
                                    getString(R.string.Join6));
                    Dialog about6 = builder6.create();
                    try {
                        about6.show();
                    } catch (Exception e) {
                    }
                    ;
                } else {
                    // The connection is checked only after every local rule has passed, so an
                    // offline user still sees form errors first.
                    if (NetworkConnectionUtils.isOnline(V1GAJoin.this)) {
                        try {
                            // The six strings are passed in the order the JoinAcademy constructor
                            // takes them. Running on the thread pool executor means the task does
                            // not wait behind other AsyncTasks queued on the default serial
                            // executor. An exception while starting the task is caught and
                            // ignored.
                            new JoinAcademy(V1GAJoin.this, sPassword, sEmail, sFirstName, sLastName, sBirthYear, sConfirmPassword).executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR);
                        } catch (Exception e) {
                        }
                        ;
                    } else {
                        // Logs the failed check and tells the user to reconnect. The form keeps
                        // its contents, so a later press can retry.
                        Log.d("V1", "join - has internet connection failed");
                        AlertDialog.Builder builder6 = new AlertDialog.Builder(V1GAJoin.this);
                        builder6.setTitle(getString(R.string.error))
                                .setPositiveButton(
                                        getString(R.string.ok),
                                        null)
                                .setMessage(
                                        getString(R.string.network_reconnect));
                        Dialog about6 = builder6.create();
                        try {
                            about6.show();
                        } catch (Exception e) {
                        }
                        ;
                    }
                }
            }
        });

        // Keeps the keyboard hidden when the window gains focus, so it does not cover the form and
        // the Facebook prompt on entry.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // A non-market code of exactly 1 skips the Facebook offer entirely; any other value shows
        // it.
        if (application.getNonMarketCode() == 1) {
        } else {
            AlertDialog.Builder builderFacebook = new AlertDialog.Builder(this);
            // The prompt cannot be dismissed with the back key, so the user has to answer yes or
            // no.
            builderFacebook.setCancelable(false)
                    .setMessage(getString(R.string.join_facebook))
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // An existing Facebook login goes straight to the Graph request.
                            // Otherwise FacebookConnect3 is started with request code 0, which
                            // onActivityResult checks before fetching the profile.
                            if (application.isFacebookLoggedIn()) {
                                getFBInfo();
                            } else {
                                Intent i = new Intent(V1GAJoin.this, FacebookConnect3.class);
                                startActivityForResult(i, 0);
                            }
                        }
                    }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                // Choosing no only closes the prompt and leaves the form empty for manual entry.
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alertFacebook = builderFacebook.create();
            try {
                alertFacebook.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns true at once when the policy is already accepted. Otherwise it shows the policy
     * dialog and returns false straight away, without waiting for the answer; the decision arrives
     * later through the listener.
     */
    public boolean initializeInAppPolicy() {

        if (isPolicyAccepted) {
            return true;
        } else {
            // Writes go through the inherited editor, and apply saves them asynchronously. A
            // button value other than positive or negative falls through the switch and changes
            // nothing.
            RuntimePermissionUtil.showInAppPolicyMessage(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    switch (i) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // Accepting updates the field as well as the stored preference, so a
                            // later initializeInAppPolicy call in this activity returns true
                            // without reading preferences again.
                            isPolicyAccepted = true;
                            editor.putBoolean("isPolicyAccepted", isPolicyAccepted);
                            editor.apply();
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            // Declining stores false, so the dialog appears again on the next
                            // visit, and leaves this screen for the Dashboard.
                            editor.putBoolean("isPolicyAccepted", false);
                            editor.apply();
                            callPreviousActivity();
                            break;

                    }
                }
            });
            // The false result only means the dialog was shown. onCreate ignores the return value
            // and keeps building the form.
            return false;
        }
    }

    /**
     * Returns true only when the whole address matches, since matches needs the entire input, not
     * just a part of it, to fit the pattern. The pattern is compiled on every call.
     */
    public boolean isMatchesEmailPattern(String email) {
        Pattern pattern;
        Matcher matcher;

        // The local part is one run of letters, digits, underscore, hyphen or plus, optionally
        // followed by a single dot and a second run, and then comes the one domain written in the
        // pattern. Each run needs at least one character, so "ab@" followed by that domain
        // matches, while "a.b.c@" followed by it does not, because only one dot is allowed.
        String EMAIL_PATTERN = "^([_A-Za-z0-9-+]+\\.?[_A-Za-z0-9-+]+@(corp-mail.example))$";

        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);

        return matcher.matches();
    }

    /**
     * Each lifecycle override below calls the superclass first and then forwards the same event to
     * uiHelper, keeping the helper's session state in step with the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        uiHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
    }

    /**
     * Handles the return from FacebookConnect3 started in the onCreate prompt.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        // The helper sees every result first, whatever the request code, so the Facebook SDK can
        // finish its own login flow before this activity inspects the outcome.
        uiHelper.onActivityResult(requestCode, resultCode, data);

        // Only request code 0 with result code 0 leads on, and the profile is fetched only if a
        // Facebook login now exists. Any other combination leaves the form untouched.
        if (requestCode == 0) {
            if (resultCode == 0) {
                if (!application.isFacebookLoggedIn()) {
                } else {
                    getFBInfo();
                }
            }
        }
    }

    /**
     * Returns the stored "userAccount" preference, or null when none is saved. It relies on
     * app_preferences having been set in onCreate.
     */
    public String getUsername() {
        return app_preferences.getString("userAccount", null);
    }

    /**
     * Shows a non-cancelable indeterminate progress dialog and then starts the asynchronous
     * profile request. The dialog is stored in myProgressDialog so the request callback can
     * dismiss it.
     */
    public void getFBInfo() {

        myProgressDialog = new ProgressDialog(this);
        myProgressDialog.setMessage(getString(R.string.loading));
        myProgressDialog.setIndeterminate(true);
        // Without cancel, the user cannot dismiss the loading dialog; it closes only when the
        // request callback runs.
        myProgressDialog.setCancelable(false);

        myProgressDialog.show();

        getFacebookMeInfo();
    }

    /**
     * Sends a GET for the "me" Graph path using the active session, and copies the first name,
     * last name and email from the reply into the form.
     */
    private void getFacebookMeInfo() {

        Session session = Session.getActiveSession();
        Request.Callback callback = new Request.Callback() {
            @Override
            public void onCompleted(Response response) {

                // The progress dialog is dismissed before the response is inspected, so it closes
                // even when the reply is null, has no graph object, or lacks an id.
                if (myProgressDialog == null) {
                } else {
                    if (myProgressDialog.isShowing()) {
                        myProgressDialog.dismiss();
                    } else {
                    }
                }

                // Each guard silently skips filling the form: a null response, a null graph
                // object, or a user without an "id" property all leave the fields as typed.
                if (response == null) {
                } else {

                    GraphObject user = response.getGraphObject();

                    if (user == null) {
                    } else {
                        if (user.getProperty("id") == null) {
                        } else {

                            final String fb_first_name = (String) user
                                    .getProperty("first_name");
                            final String fb_last_name = (String) user
                                    .getProperty("last_name");
                            final String fbGender = (String) user
                                    .getProperty("gender");
                            final String fb_email = (String) user
                                    .getProperty("email");

                            // runOnUiThread runs the block at once when already on the main thread
                            // and posts it otherwise, so the views are changed on the main thread
                            // in either case. The properties are copied into final locals so the
                            // block can read them.
                            runOnUiThread(new Runnable() {
                                public void run() {

                                    EditText fname = (EditText) findViewById(R.id.fn_box);
                                    EditText lname = (EditText) findViewById(R.id.ln_box);
                                    Spinner gender = (Spinner) findViewById(R.id.gender_box);
                                    EditText username = (EditText) findViewById(R.id.txt_username);

                                    fname.setText(fb_first_name);
                                    lname.setText(fb_last_name);
                                    username.setText(fb_email);
                                }
                            });
                        }
                    }
                }
            }
        };

        // The null parameters send no extra fields with the request. It runs on the thread pool
        // executor, so it is not queued behind other AsyncTasks, and the callback above receives
        // the reply.
        Request request = new Request(session, "me", null, HttpMethod.GET,
                callback);
        RequestAsyncTask task = new RequestAsyncTask(request);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Opens the Dashboard and then finishes this activity, so the back key does not return to the
     * sign-up form.
     */
    public void callPreviousActivity() {

        Intent intent6 = new Intent(this, Dashboard.class);
        startActivity(intent6);
        finish();
    }

    /**
     * Opens an analytics session with the flurry_id string on each start; onStop ends it, so the
     * two calls stay paired.
     */
    @Override
    public void onStart() {
        super.onStart();

        FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
    }

    /**
     * Ends the analytics session opened in onStart.
     */
    @Override
    public void onStop() {
        super.onStop();

        FlurryAgent.onEndSession(this);
    }

    /**
     * Returning false ignores the search key, so no search dialog opens over the form.
     */
    @Override
    public boolean onSearchRequested() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
        } else {
            fixMenu();
        }

    }
}
