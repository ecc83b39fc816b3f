/*
 * Builds and shows three kinds of in-app dialogs through DialogBuilder: a styled one-button alert,
 * a styled two-button alert, and an error dialog with an optional code, description, scrollable
 * detail and image. The short showAlert overloads only forward to the styled methods, passing -1
 * for both text styles and -1 for the auto-dismiss time when none is given. Each of the three
 * kinds keeps its last shown dialog in a companion field. A second call from the same activity
 * while that dialog is still open returns it unchanged and ignores the new arguments, and its
 * dismiss listener clears the field. The styled alerts can also close themselves after a delay
 * through a Timer and a TimerTask.
 */
package app.util4

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.drive.common.toHtml
import app.res.theme.SizeDimens
import app.res2.DrawableIds
import app.res2.StringIds
import app.res2.ViewIds
import app.ui.binding2.DialogErrorBinding
import app.ui.binding2.DialogStyledBinding
import dialog2.DialogBuilder
import java.util.Timer
import java.util.TimerTask
import timber.log.Timber

/**
 * Holds no instance state, since every entry point lives in the companion and callers reach them
 * through the class name.
 */
open class AlertDialogHelper {
    companion object {
        /**
         * Last one-button styled dialog shown and not yet dismissed, or null. The dismiss listener
         * compares it by identity so that an older dialog being dismissed never clears a newer
         * one.
         */
        private var styledAlertDialog: Dialog? = null
        /**
         * Plays the same role as styledAlertDialog, for the two-button styled dialog.
         */
        private var styledTwoButtonDialog: Dialog? = null
        /**
         * Plays the same role for showBaseErrorDialog. It is separate from the styled fields, so
         * an error dialog and a styled alert are cached independently.
         */
        private var baseErrorDialog: Dialog? = null

        /**
         * One-button alert with default text appearances and no auto-dismiss. Both -1 style values
         * make applyTextStyle leave the views' own appearance.
         */
        fun showAlertDialog(
            activity: Activity,
            title: String?,
            message: String?,
            positiveText: String,
            positiveListener: DialogInterface.OnClickListener?
        ): Dialog {
            return showStyledAlertDialog(
                activity,
                title,
                -1,
                message,
                -1,
                positiveText,
                positiveListener,
                -1
            )
        }

        /**
         * Same as the overload above, but time is the auto-dismiss delay in milliseconds. Zero or
         * less means no task is scheduled.
         */
        fun showAlertDialog(
            activity: Activity,
            title: String?,
            message: String?,
            positiveText: String,
            positiveListener: DialogInterface.OnClickListener?,
            time: Int
        ): Dialog {
            return showStyledAlertDialog(
                activity,
                title,
                -1,
                message,
                -1,
                positiveText,
                positiveListener,
                time
            )
        }

        /**
         * Two-button alert with default text appearances and no auto-dismiss timer.
         */
        fun showAlertTwoButtonDialog(
            activity: Activity,
            title: String?,
            message: String?,
            positiveText: String?,
            negativeText: String?,
            positiveListener: DialogInterface.OnClickListener?,
            negativeListener: DialogInterface.OnClickListener?
        ): Dialog {
            return showStyledAlertTwoButtonDialog(
                activity,
                title,
                -1,
                message,
                -1,
                positiveText,
                negativeText,
                positiveListener,
                negativeListener,
                -1
            )
        }

        /**
         * Two-button variant whose time, in milliseconds, is passed on unchanged as the
         * auto-dismiss delay.
         */
        fun showAlertTwoButtonDialog(
            activity: Activity,
            title: String?,
            message: String?,
            positiveText: String?,
            negativeText: String?,
            positiveListener: DialogInterface.OnClickListener?,
            negativeListener: DialogInterface.OnClickListener?,
            time: Int
        ): Dialog {
            return showStyledAlertTwoButtonDialog(
                activity,
                title,
                -1,
                message,
                -1,
                positiveText,
                negativeText,
                positiveListener,
                negativeListener,
                time
            )
        }

        /**
         * Adds buttons, shows the dialog, then fills and styles the inflated views and the
         * builder's buttons. A drawable id of -1 means no image: the warning icon is shown instead
         * and the dialog takes the size_300 width rather than size_275.
         */
        fun showBaseErrorDialog(
            activity: Activity,
            message: String?,
            errorCode: String?,
            desc: String?,
            reiTitle: String?,
            reiDesc: String?,
            positiveText: String?,
            negativeText: String?,
            kakaoFriendsDrawableResourceId: Int,
            positiveListener: DialogInterface.OnClickListener?,
            negativeListener: DialogInterface.OnClickListener?
        ): Dialog {
            // Redeclared as a var because the service-name check below may replace the argument
            // with -1.
            var kakaoFriendsDrawableResourceId = kakaoFriendsDrawableResourceId
            val shownDialog = baseErrorDialog
            // The context is compared by identity, so an open error dialog made by another
            // activity is not reused; a new one is built and takes its place in the cache.
            if (shownDialog != null && shownDialog.context === activity) {
                return shownDialog
            }

            val aResources = activity.resources
            val appName = aResources.getString(StringIds.service_name)
            // Any build whose service_name string differs from this literal loses the image, and
            // the resulting -1 then drives both the width choice and the warning icon below.
            if (appName != "DortaLor") {
                // -1: 카카오프렌즈 이미지 빼기
                kakaoFriendsDrawableResourceId = -1
            }
            val aOneBtnWidth =
                aResources.getDimensionPixelSize(SizeDimens.size_300)
            val aButtonHeight = aResources.getDimensionPixelSize(SizeDimens.size_55)
            val aButtonTextSize = aResources.getDimensionPixelOffset(SizeDimens.size_16)
            val binding = DialogErrorBinding.inflate(activity.layoutInflater, null, false)
            val dialogErrorTvMessage = binding.dialogErrorTvMessage
            val dialogErrorTvErrorcode = binding.dialogErrorTvErrorcode
            val dialogErrorTvDesc = binding.dialogErrorTvDesc
            val dialogErrorIvReiTitle = binding.dialogErrorIvReiTitle
            val dialogErrorIvReiDesc = binding.dialogErrorIvReiDesc
            val dialogErrorSvReiLayout = binding.dialogErrorSvReiLayout
            val dialogErrorIvKakaoFriends = binding.dialogErrorIvKakaoFriends
            val dialogErrorIvWarning = binding.dialogErrorIvWarning
            val dialogErrorIvDialogTopspace = binding.dialogErrorIvDialogTopspace
            val dialogErrorIvContentTopspace = binding.dialogErrorIvContentTopspace
            val dialogErrorVLine = binding.dialogErrorVLine
            val builder = DialogBuilder(activity)
            builder.setView(binding.root)
            // The listener, not the text, decides whether a button is added, so a null listener
            // leaves that button out even when its text is given.
            if (positiveListener != null) {
                builder.setPositiveButton(positiveText, positiveListener)
            }
            if (negativeListener != null) {
                builder.setNegativeButton(negativeText, negativeListener)
            }
            // The width is the size_275 pixel size when an image will be shown and size_300
            // otherwise; the height argument is MATCH_PARENT.
            val dlg_message = builder.show(
                if (kakaoFriendsDrawableResourceId != -1) aResources.getDimensionPixelSize(SizeDimens.size_275)
                else aOneBtnWidth,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            // The window and its root layout get transparent backgrounds so that only the inflated
            // layout's own drawables show. The !! throws if the shown window has no
            // dialog_navi_ll_rootview.
            val wd = if (dlg_message != null) dlg_message.window else null
            if (wd != null) {
                wd.setBackgroundDrawableResource(android.R.color.transparent)
                val layout = wd.findViewById<View>(ViewIds.dialog_navi_ll_rootview)!!
                layout.setBackgroundResource(android.R.color.transparent)
            }

            // message setting
            if (!TextUtils.isEmpty(message)) {
                // The message is parsed as legacy-mode HTML, so markup such as <b>text</b> renders
                // bold. A null or empty message leaves the view's text as inflated.
                val warpText: Spanned? = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY)

                dialogErrorTvMessage.text = warpText
            }

            //errorCode setting
            if (!TextUtils.isEmpty(errorCode)) {
                dialogErrorTvErrorcode.text = errorCode
                dialogErrorTvErrorcode.visibility = View.VISIBLE
                // An error code containing R402 or R404 anywhere turns the positive button
                // grey-bordered with black text, the same look the negative button gets further
                // down.
                if (errorCode?.contains("R402") == true || errorCode?.contains("R404") == true) {
                    val positiveBtn = builder.buttonPositive
                    positiveBtn?.setBackgroundResource(DrawableIds.kn_dialog_base_bg_rect_grey_with_stroke)
                    positiveBtn?.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            android.R.color.black
                        )
                    )
                }
            }

            //desc setting
            if (!TextUtils.isEmpty(desc)) {
                dialogErrorTvDesc.text = desc
                dialogErrorTvDesc.visibility = View.VISIBLE
                // The divider line becomes visible only together with a description.
                dialogErrorVLine.visibility = View.VISIBLE
            }

            //reiTitle setting
            if (!TextUtils.isEmpty(reiTitle)) {
                dialogErrorIvReiTitle.text = reiTitle
                dialogErrorSvReiLayout.visibility = View.VISIBLE
                // The listener returns false, so the scroll layout still handles the gesture
                // itself. It only blocks the parent from intercepting between the down and up
                // events.
                dialogErrorSvReiLayout.setOnTouchListener { v, event ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> v.parent.requestDisallowInterceptTouchEvent(true) //자식뷰가있는 부모 멈춤
                        MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false) //자식뷰가있는 부모 사용
                    }
                    false
                }
            }

            //reiDesc setting
            if (!TextUtils.isEmpty(reiDesc)) {
                // The detail text is set even when reiTitle is empty, but its container is made
                // visible only when reiTitle is given.
                dialogErrorIvReiDesc.text = reiDesc
            }

            //friends img setting
            if (kakaoFriendsDrawableResourceId != -1) {
                // The image case also reveals both top spacers, while the else branch shows only
                // the warning icon.
                dialogErrorIvKakaoFriends.setImageResource(kakaoFriendsDrawableResourceId)
                dialogErrorIvKakaoFriends.visibility = View.VISIBLE
                dialogErrorIvDialogTopspace.visibility = View.VISIBLE
                dialogErrorIvContentTopspace.visibility = View.VISIBLE
            } else {
                dialogErrorIvWarning.visibility = View.VISIBLE
            }

            if (negativeListener != null) {
                // Whenever a negative button exists, it always gets the grey bordered background
                // and black text.
                val negativeBtn = builder.buttonNegative
                negativeBtn?.setBackgroundResource(DrawableIds.kn_dialog_base_bg_rect_grey_with_stroke)
                negativeBtn?.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        android.R.color.black
                    )
                )
            }

            // The buttons are read from the builder after show, and each one present gets the
            // size_55 height and the size_16 text size.
            val button1 = builder.buttonPositive
            val button2 = builder.buttonNegative

            val btnLayoutParam1 = button1?.layoutParams
            val btnLayoutParam2 = button2?.layoutParams

            btnLayoutParam1?.height = aButtonHeight
            btnLayoutParam2?.height = aButtonHeight

            button1?.layoutParams = btnLayoutParam1
            button2?.layoutParams = btnLayoutParam2


            // COMPLEX_UNIT_PX is used because aButtonTextSize is already a pixel value taken from
            // resources.
            button1?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                aButtonTextSize.toFloat()
            )
            button2?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                aButtonTextSize.toFloat()
            )

            // The cache is cleared only if it still points at this dialog, so dismissing an older
            // dialog never drops a newer one.
            dlg_message?.setOnDismissListener { _ ->
                if (baseErrorDialog === dlg_message) baseErrorDialog = null
            }
            // Cached so that a repeat call from the same activity returns this dialog while it is
            // open.
            baseErrorDialog = dlg_message
            return dlg_message
        }

        /**
         * Shows a message-and-two-buttons dialog with no cache, timer or title, so every call can
         * open another dialog. The message goes through toHtml, and both button setters are called
         * even when their listeners are null.
         */
        fun showDialogWithBackgroundRestrict(
            activity: Activity,
            message: String?,
            positiveText: String?,
            negativeText: String?,
            positiveListener: DialogInterface.OnClickListener?,
            negativeListener: DialogInterface.OnClickListener?
        ): Dialog {
            val binding = DialogStyledBinding.inflate(activity.layoutInflater, null, false)
            val dialogStyledTvMessage = binding.dialogStyledTvMessage
            dialogStyledTvMessage.visibility = View.VISIBLE
            message?.let {
                dialogStyledTvMessage.text = it.toHtml()
            }
            val builder = DialogBuilder(activity)
            builder.setView(binding.root)
            builder.setPositiveButton(positiveText, positiveListener)
            builder.setNegativeButton(negativeText, negativeListener)
            return builder.show()  // show the dialog
        }

        /**
         * Returns the cached dialog if one from the same activity is still open. Otherwise it
         * inflates the styled layout, applies the optional text appearances, shows a one-button
         * dialog and caches it. A null title hides the title view.
         */
        fun showStyledAlertDialog(
            activity: Activity,
            title: String?,
            titleStyle: Int,
            message: String?,
            messageStyle: Int,
            positiveText: String,
            positiveListener: DialogInterface.OnClickListener?,
            time: Int
        ): Dialog {

            val shownDialog = styledAlertDialog
            if (shownDialog != null && shownDialog.context === activity) {
                return shownDialog
            }

            val binding = DialogStyledBinding.inflate(activity.layoutInflater, null, false)
            val dialogStyledTvTitle = binding.dialogStyledTvTitle
            val dialogStyledTvMessage = binding.dialogStyledTvMessage

            if (title != null) {
                applyTextStyle(activity, dialogStyledTvTitle, titleStyle)
                dialogStyledTvTitle.visibility = View.VISIBLE
            } else {
                dialogStyledTvTitle.visibility = View.GONE
            }
            if (message != null) {
                applyTextStyle(activity, dialogStyledTvMessage, messageStyle)
                dialogStyledTvMessage.visibility = View.VISIBLE
            }
            // The text is assigned even when null, which leaves that view empty.
            dialogStyledTvTitle.text = title
            dialogStyledTvMessage.text = message

            val builder = DialogBuilder(activity)
            builder.setView(binding.root)
            builder.setPositiveButton(positiveText, positiveListener)
            // The dialog is shown before the timer is set up so the dismiss task can be handed the
            // dialog it must close.
            val dialog = builder.show()

            // A Timer, which has its own thread, is created on every call, even when time is not
            // positive. The dismiss listener cancels it either way, so a pending task never fires
            // after the dialog is closed by hand.
            val timer = Timer()
            if (time > 0) {
                timer.schedule(StyledDialogDismissTask(timer).also { it.dialog = dialog }, time.toLong())
            }

            dialog?.setOnDismissListener { _ ->
                try {
                    timer.cancel()
                    if (styledAlertDialog === dialog) styledAlertDialog = null
                } catch (e: Exception) {
                    Timber.d(e)
                }
            }
            // Cached only after the listener is attached; while the dialog stays open, repeat
            // calls from this activity get it back.
            styledAlertDialog = dialog
            return dialog
        }

        /**
         * Runs on the Timer's own thread, not the UI thread. It dismisses the dialog it was
         * scheduled for when it fires, and cancels its timer first so it never runs
         * again. Dialog.dismiss hands the work to the dialog's thread when called from another
         * thread.
         */
        private class StyledDialogDismissTask(var timer: Timer) : TimerTask() {
            /**
             * Set through also right after construction; while it is null, run does nothing.
             */
            var dialog: Dialog? = null

            override fun run() {
                dialog?.let { shown ->
                    try {
                        timer.cancel()
                        shown.dismiss()
                    } catch (e: Exception) {
                        Timber.d(e)
                    }
                }
            }
        }

        /**
         * Two-button counterpart of showStyledAlertDialog, with its own cache field and timer
         * task. Here a null title leaves the title view's visibility as inflated.
         */
        fun showStyledAlertTwoButtonDialog(
            activity: Activity,
            title: String?,
            titleStyle: Int,
            message: String?,
            messageStyle: Int,
            positiveText: String?,
            negativeText: String?,
            positiveListener: DialogInterface.OnClickListener?,
            negativeListener: DialogInterface.OnClickListener?,
            time: Int
        ): Dialog {

            val shownDialog = styledTwoButtonDialog
            if (shownDialog != null && shownDialog.context === activity) {
                return shownDialog
            }

            val binding = DialogStyledBinding.inflate(activity.layoutInflater, null, false)
            val dialogStyledTvTitle = binding.dialogStyledTvTitle
            val dialogStyledTvMessage = binding.dialogStyledTvMessage

            if (title != null) {
                applyTextStyle(activity, dialogStyledTvTitle, titleStyle)
                dialogStyledTvTitle.visibility = View.VISIBLE
            }
            if (message != null) {
                applyTextStyle(activity, dialogStyledTvMessage, messageStyle)
                dialogStyledTvMessage.visibility = View.VISIBLE
            }

            dialogStyledTvTitle.text = title
            dialogStyledTvMessage.text = message

            val builder = DialogBuilder(activity)
            builder.setView(binding.root)
            builder.setPositiveButton(positiveText, positiveListener)
            builder.setNegativeButton(negativeText, negativeListener)
            val dialog = builder.show()

            // Follows the same rule as the one-button dialog: time is in milliseconds, scheduled
            // only when positive, and the timer is cancelled on dismissal.
            val timer = Timer()
            if (time > 0) {
                timer.schedule(StyledTwoButtonDismissTask(timer).also { it.dialog = dialog }, time.toLong())
            }
            dialog?.setOnDismissListener { _ ->
                try {
                    timer.cancel()
                    if (styledTwoButtonDialog === dialog) styledTwoButtonDialog = null
                } catch (e: Exception) {
                    Timber.d(e)
                }
            }

            styledTwoButtonDialog = dialog
            return dialog
        }

        /**
         * Same as StyledDialogDismissTask, for the two-button dialog it was scheduled for.
         */
        private class StyledTwoButtonDismissTask(var timer: Timer) : TimerTask() {
            /**
             * Assigned before scheduling; the null check in run turns an unset dialog into a
             * no-op.
             */
            var dialog: Dialog? = null

            override fun run() {
                if (null != dialog) {
                    try {
                        timer.cancel()
                        dialog!!.dismiss()
                    } catch (e: Exception) {
                        Timber.d(e)
                    }
                }
            }
        }

        /**
         * -1 is the no-style marker passed by every overload. Any other value is applied with the
         * two-argument setTextAppearance.
         */
        private fun applyTextStyle(context: Context, tv: TextView?, styleId: Int) {
            if (tv != null && styleId != -1) {
                tv.setTextAppearance(context, styleId)
            }
        }

    }
}
