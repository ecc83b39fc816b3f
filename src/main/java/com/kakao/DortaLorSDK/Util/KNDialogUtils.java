/*
 * Shows modal message dialogs with one or two buttons, built with KNDialog.Builder from the
 * kn_dialog_message layout. One dialog of each kind is kept in a static field, so a repeat call
 * for the same activity returns the dialog that is still showing instead of stacking a new one. A
 * positive duration starts a Timer that dismisses the dialog later. A dismiss listener cancels
 * that timer and clears the field, so the next call builds a fresh dialog. A style of -1 leaves a
 * text view with the layout's own appearance.
 */
package com.kakao.DortaLorSDK.Util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.UI.Dialog.KNDialog;

import java.util.Timer;
import java.util.TimerTask;

public class KNDialogUtils {

    /**
     * The one-button dialog now tracked; set once its listeners are attached and cleared by its
     * own dismiss listener, and shared by every activity, so a call from another activity replaces
     * it.
     */
    static Dialog alertDialog;

    /**
     * Passes -1 for both styles and for the duration, so no text appearance is applied and no
     * auto-dismiss timer is started.
     */
    public static Dialog showAlertDialog(Activity activity, String title, String message, String buttonText, DialogInterface.OnClickListener listener) {
        return showStyledAlertDialog(activity, title,
                -1, message, -1, buttonText, listener, -1);
    }

    /**
     * duration is the Timer delay in milliseconds; zero or a negative value disables auto-dismiss.
     */
    public static Dialog showAlertDialog(Activity activity, String title, String message, String buttonText, DialogInterface.OnClickListener listener, int duration) {
        return showStyledAlertDialog(activity, title,
                -1, message, -1, buttonText, listener, duration);
    }

    public static Dialog showStyledAlertDialog(final Activity activity, String title, int titleStyle, String message, int messageStyle, String buttonText, DialogInterface.OnClickListener listener, int duration) {
        // While a dialog for this activity is still showing, it is returned as is, and the new
        // title, message, button text and listener are ignored.
        if (alertDialog == null || alertDialog.getOwnerActivity() != activity || !alertDialog.isShowing()) {
            View view = activity.getLayoutInflater().inflate(R.layout.kn_dialog_message, null, false);

            TextView titleView = (TextView) view.findViewById(R.id.dialog_styled_tv_title);
            TextView messageView = (TextView) view.findViewById(R.id.dialog_styled_tv_message);

            if (title != null) {
                setTextViewStyle(activity, titleView, titleStyle);
                titleView.setVisibility(View.VISIBLE);
            } else {
                // A null title hides its view, while a null message below keeps the visibility the
                // layout gives it, and TextView shows setText(null) as empty text.
                titleView.setVisibility(View.GONE);
            }

            if (message != null) {
                setTextViewStyle(activity, messageView, messageStyle);
                messageView.setVisibility(View.VISIBLE);
            }

            titleView.setText(title);
            messageView.setText(message);

            KNDialog.Builder builder = new KNDialog.Builder(activity);
            builder.setView(view);
            builder.setPositiveButton(buttonText, listener);

            final Dialog dialog = builder.show();
            // Recording the owner lets the check at the top of this method match the activity on
            // the next call.
            dialog.setOwnerActivity(activity);
/**
 * Creating a timer that operates a predetermined time and then
 * closes the dialog.
 */
            final Timer timer = duration > 0 ? new Timer() : null;
            // The task runs once on the Timer's own thread, not the UI thread; any exception from
            // dismiss is passed to DebugUtils.error instead of being thrown.
            if (duration > 0) {
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // This closes only its own dialog, and only while the static field still
                        // holds it.
                        timer.cancel();
                        if (alertDialog == dialog) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                DebugUtils.error(e);
                            }
                        }
                    }
                }, duration);
            }

            // Runs however the dialog closes (button, timer or otherwise): it cancels a pending
            // timer so the task cannot fire later, and clears the field only if it still points at
            // this dialog, so an older dialog closing cannot drop a newer one.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    try {
                        if (timer != null) {
                            timer.cancel();
                        }
                        if (alertDialog == dialog) {
                            alertDialog = null;
                        }
                    } catch (Exception e) {
                        DebugUtils.error(e);
                    }
                }
            });
            // Stored only after the timer and the dismiss listener are set up, so every tracked
            // dialog clears itself on dismiss.
            alertDialog = dialog;
        }
        // Either the new dialog or the one already showing for this activity.
        return alertDialog;
    }

    /**
     * Same defaults as the one-button form: no styling and no timer.
     */
    public static Dialog showAlertTwoButtonDialog(Activity activity, String title, String message, String posButtonText, String negButtonText, DialogInterface.OnClickListener posListener, DialogInterface.OnClickListener negListener ) {
        return showStyledAlertTwoButtonDialog(activity, title,
                -1, message, -1, posButtonText, negButtonText,
                posListener, negListener, -1);
    }

    public static Dialog showAlertTwoButtonDialog(Activity activity, String title, String message, String posButtonText, String negButtonText, DialogInterface.OnClickListener posListener, DialogInterface.OnClickListener negListener , int duration) {
        return showStyledAlertTwoButtonDialog(activity, title,
                -1, message, -1, posButtonText, negButtonText,
                posListener, negListener, duration);
    }

    /**
     * Tracked apart from alertDialog, so a one-button and a two-button dialog can be showing at
     * once without replacing each other.
     */
    static Dialog twoButtonDialog;
    public static Dialog showStyledAlertTwoButtonDialog(Activity activity, String title, int titleStyle, String message, int messageStyle, String posButtonText, String negButtonText, DialogInterface.OnClickListener posListener, DialogInterface.OnClickListener negListener, int duration) {
        // Same reuse rule as the one-button form: while this activity's two-button dialog shows,
        // new texts and listeners are ignored.
        if (twoButtonDialog == null || twoButtonDialog.getOwnerActivity() != activity || !twoButtonDialog.isShowing()) {

            View view = activity.getLayoutInflater().inflate(R.layout.kn_dialog_message, null, false);

            TextView titleView = (TextView) view.findViewById(R.id.dialog_styled_tv_title);
            TextView messageView = (TextView) view.findViewById(R.id.dialog_styled_tv_message);

            // A null title here leaves the title view's visibility as the layout sets it, instead
            // of hiding it.
            if (title != null) {
                setTextViewStyle(activity, titleView, titleStyle);
                titleView.setVisibility(View.VISIBLE);
            }

            if (message != null) {
                setTextViewStyle(activity, messageView, messageStyle);
                messageView.setVisibility(View.VISIBLE);
            }

            titleView.setText(title);
            messageView.setText(message);

            KNDialog.Builder builder = new KNDialog.Builder(activity);
            builder.setView(view);
            builder.setPositiveButton(posButtonText, posListener);
            builder.setNegativeButton(negButtonText, negListener);

            final Dialog dialog = builder.show();

            /**
             * Creating a timer that operates a predetermined time and then
             * closes the dialog.
             */
            final Timer timer = duration > 0 ? new Timer() : null;
            if (duration > 0) {
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // As in the one-button form, the timer ends after this run, and the dialog
                        // is closed only while twoButtonDialog still holds it.
                        timer.cancel();
                        if (twoButtonDialog == dialog) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                DebugUtils.error(e);
                            }
                        }
                    }
                }, duration);
            }


            // Cancels the timer on any dismissal and clears twoButtonDialog only if it still
            // refers to this dialog.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    try {
                        if (timer != null) {
                            timer.cancel();
                        }
                        if (twoButtonDialog == dialog) {
                            twoButtonDialog = null;
                        }
                    } catch (Exception e) {
                        DebugUtils.error(e);
                    }
                }
            });
            twoButtonDialog = dialog;
        }
        return twoButtonDialog;

    }


    /**
     * -1 marks "no style"; a null view is also skipped, and any other value is applied through the
     * two-argument setTextAppearance.
     */
    public static void setTextViewStyle(Context context, TextView view, int style) {
        if (view != null && style != -1) {
            view.setTextAppearance(context, style);
        }
    }
}
