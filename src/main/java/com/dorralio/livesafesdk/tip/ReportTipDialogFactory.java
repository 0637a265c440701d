/*
 * Builds the alert dialogs for the tip report screen: an exit confirmation and an upload-failure
 * notice. Each is returned unshown, so the caller decides when to call show().
 */
package com.dorralio.livesafesdk.tip;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dorralio.livesafesdk.R;

class ReportTipDialogFactory {
    /**
     * Shared listener that only dismisses the dialog; it backs the Cancel button of the exit
     * warning.
     */
    private static DialogInterface.OnClickListener simpleOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    /**
     * Exit runs the caller's listener and Cancel just dismisses. Because the dialog is cancelable,
     * back or an outside tap also closes it without calling the listener.
     */
    public static AlertDialog exitWarning(Context context, DialogInterface.OnClickListener positiveListener) {
        return new AlertDialog.Builder(context)
                .setMessage(R.string.activity_report_tip_popup_exit_msg)
                .setCancelable(true)
                .setPositiveButton(R.string.exit, positiveListener)
                .setNegativeButton(R.string.cancel, simpleOnClickListener)
                .create();
    }

    /**
     * Has a single button wired to the caller's listener, and it is cancelable, so the caller
     * cannot rely on that listener always running.
     */
    public static AlertDialog tipSubmitFailed(Context context, DialogInterface.OnClickListener positiveListener) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.activity_report_tip_upload_failed_popup_title)
                .setMessage(R.string.activity_report_tip_upload_failed_popup_message)
                .setCancelable(true)
                .setPositiveButton(R.string.activity_report_tip_upload_failed_popup_dismiss_button, positiveListener)
                .create();
    }
}
