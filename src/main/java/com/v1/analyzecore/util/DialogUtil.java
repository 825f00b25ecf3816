package com.v1.analyzecore.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.v1.analyzecore.R;

public class DialogUtil {

    /**
     * Builds a dialog that the user cannot dismiss, showing the given message. If the inflater
     * service is null, the dialog has no custom view and the message is never shown.
     */
    public static AlertDialog createProgressDialog(Context context, String messageText) {

        // create AlertDialog Builder
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // inflate the dialog layout
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            // With a null root, the layout_* attributes of the layout's root element are not
            // applied; the dialog supplies the parent.
            View view = inflater.inflate(R.layout.progress_dialog_layout, null);
            // set the custom progress dialog view layout
            alertDialogBuilder.setView(view);

            // set the message for the progress bar dialog
            TextView progressDialogText = (TextView) view.findViewById(R.id.progressDialogText);
            // check for null, just to be safe
            if (progressDialogText != null) {
                progressDialogText.setText(messageText);
            }
        }
        // Back and outside taps do not close it, so the caller must dismiss it.
        alertDialogBuilder.setCancelable(false);

        return alertDialogBuilder.create();
    }

    /**
     * Like createProgressDialog, but with a cancel button wired to the listener. The button does
     * not dismiss the dialog itself, so any closing or cancelling is left to the listener.
     */
    public static AlertDialog createCancellableProgressDialog(Context context, String messageText, View.OnClickListener listener) {

        // create AlertDialog Builder
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // inflate the dialog layout
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            View view = inflater.inflate(R.layout.cancellable_progress_dialog_layout, null);
            // set the custom progress dialog view layout
            alertDialogBuilder.setView(view);

            // set the message for the progress bar dialog
            TextView progressDialogText = (TextView) view.findViewById(R.id.progressDialogText);
            // check for null, just to be safe
            if (progressDialogText != null) {
                progressDialogText.setText(messageText);
            }
            Button cancelButton = (Button) view.findViewById(R.id.cancelButton);
            // check for null, just to be safe
            if (cancelButton != null) {
                cancelButton.setOnClickListener(listener);
            }
        }
        alertDialogBuilder.setCancelable(false);

        return alertDialogBuilder.create();
    }
}
