package com.sylafen.KimGiSa.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kakao.DortaLorSDK.Util.KNDialogUtils;
import com.sylafen.KimGiSa.R;

/**
 * The app's dialogs. The one- and two-button alerts are the SDK's (KNDialogUtils); the app adds
 * its list, progress and question dialogs.
 */
public class DialogUtil extends KNDialogUtils {

    /** A list of items; closing it without a choice reports index -1. */
    public static Dialog showItemListDialog(Activity activity, String[] items, final DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setItems(items, listener)
                .setOnCancelListener(d -> listener.onClick(d, -1))
                .create();
        dialog.show();
        return dialog;
    }

    /** Play, copy to the phone or delete a recording: indexes 0, 1 and 2. */
    public static Dialog showBlackboxItemDialog(Activity activity, DialogInterface.OnClickListener listener) {
        return showItemListDialog(activity, activity.getResources().getStringArray(R.array.blackbox_item_option), listener);
    }

    /** The error types of a report, in the order of R.array.error_report_type. */
    public static Dialog showErrorTypeDialog(Activity activity, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setItems(activity.getResources().getStringArray(R.array.error_report_type), listener)
                .create();
        dialog.show();
        return dialog;
    }

    /** Asks whether the car has a hi-pass unit. */
    public static Dialog showHipassSettingDialog(Activity activity, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
        return showAlertTwoButtonDialog(activity, null, activity.getString(R.string.msg_dialog_hipass_setting),
                activity.getString(R.string.label_yes), activity.getString(R.string.label_no), yesListener, noListener);
    }

    /** Offers to start safe driving; the listener gets the start button. */
    public static Dialog showAutoStartSafetyDialog(Activity activity, final View.OnClickListener startListener) {
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.msg_dialog_auto_start_safety)
                .setPositiveButton(R.string.label_dialog_start, null)
                .setNegativeButton(R.string.label_cancel, null)
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(startListener);
        return dialog;
    }

    /** A download in progress with a cancel button; the dialog stays until it is dismissed. */
    public static Dialog showDownloadProgressDialog(Activity activity, String message, String cancelText, View.OnClickListener cancelListener) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_download_progress, null, false);
        ((TextView) view.findViewById(R.id.dialog_download_progress_tv_message)).setText(message);
        Button cancel = (Button) view.findViewById(R.id.dialog_download_progress_btn_cancel);
        cancel.setText(cancelText);
        cancel.setOnClickListener(cancelListener);
        ((ProgressBar) view.findViewById(R.id.dialog_download_progress_bar)).setIndeterminate(true);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
        dialog.show();
        return dialog;
    }

    /** Asks to agree to voice recognition; the listener gets the button pressed and the dialog closes. */
    public static Dialog showVoiceAgreeDialog(Activity activity, final View.OnClickListener listener) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_voice_reco_agree, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        View.OnClickListener click = v -> {
            dialog.dismiss();
            if (listener != null) listener.onClick(v);
        };
        view.findViewById(R.id.dialog_voice_reco_agree_btn_positive).setOnClickListener(click);
        view.findViewById(R.id.dialog_voice_reco_agree_btn_negative).setOnClickListener(click);
        dialog.show();
        return dialog;
    }

    /** Asks for the reason of leaving; the listener gets the reason typed, or null when the dialog closes without one. */
    public static Dialog showWithdrawDialog(Activity activity, final StringClickListener listener) {
        final EditText reason = new EditText(activity);
        reason.setHint(R.string.msg_dialog_withdraw_reason);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(reason)
                .setPositiveButton(R.string.label_withdraw, (d, which) -> listener.onClick(reason.getText().toString()))
                .setNegativeButton(R.string.label_cancel, (d, which) -> listener.onClick(null))
                .setOnCancelListener(d -> listener.onClick(null))
                .create();
        dialog.show();
        return dialog;
    }
}
