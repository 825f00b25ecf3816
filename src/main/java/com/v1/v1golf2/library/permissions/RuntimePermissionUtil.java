/*
 * Static helpers for Android runtime permissions: checking one permission, asking the system for
 * several under one request code, and showing dialogs that explain a request, send the user to
 * settings, or present an in-app disclosure. Each dialog passes the same listener to both buttons,
 * so the caller tells the choice apart by the button argument it receives.
 */
package com.v1.v1golf2.library.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.Html;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class RuntimePermissionUtil {

    public static boolean checkPermission(Context context, String permission){

        // Any state other than PERMISSION_GRANTED counts as not granted.
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED){
            return true;

        }else {
            return false;
        }

    }

    public static void requestPermission(Activity context, String permissions[], int permissionCode ){

        // The result arrives later, in the activity's permission-result callback, tagged with this
        // same code.
        ActivityCompat.requestPermissions(context, permissions, permissionCode);

    }

    public static void showRationaleMessage(Context context, String message, DialogInterface.OnClickListener onClickListener){

        // The message is parsed as HTML, so any tags in it are rendered rather than shown
        // literally.
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setMessage(Html.fromHtml(message))
                .setPositiveButton("Try Again", onClickListener)
                .setNegativeButton("Cancel", onClickListener)
                .create();

        alertDialog.show();
    }

    public static void showSettingsMessage(Context context, String message, DialogInterface.OnClickListener onClickListener){

        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setMessage(Html.fromHtml(message))
                .setPositiveButton("Settings", onClickListener)
                .setNegativeButton("Cancel", onClickListener)
                .create();

        alertDialog.show();
    }

    public static void showInAppPolicyMessage(Context context, DialogInterface.OnClickListener onClickListener){

        // Shows the bundled policy page inside the dialog.
        WebView myWebView = new WebView(context);
        myWebView.loadUrl("file:///android_asset/v1policy.html");


        // Accept reports BUTTON_POSITIVE and Deny reports BUTTON_NEGATIVE to the shared listener.
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle("App Disclosure")
                .setView(myWebView)
                .setPositiveButton("Accept", onClickListener)
                .setNegativeButton("Deny", onClickListener)
                .create();

        alertDialog.show();

    }

}
