/*
 * Shows and dismisses the app's dialogs from an Activity or Fragment: confirm bottom sheets, a
 * single loading dialog, a date-time picker and option pickers. Nearly all confirm variants rename
 * their parameters onto Activity.showConfirmDialog, which builds a ConfirmDialogFragment and shows
 * it under that class's simple name as tag. Fragment callers first resolve string resources and
 * then go through that same method. The loading dialog is a LoadingDialogFragment under the tag
 * "tag_dlg". showLoading and dismissLoading each launch a coroutine in the activity's
 * lifecycleScope that takes the shared dialogMutex, so their show and dismiss steps never overlap.
 */
package app.toast

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.confirmdialog.ConfirmDialogFragment
import app.confirmdialog.DatePickerDialogFragment
import app.confirmdialog.LoadingDialogFragment
import app.confirmdialog.PickerDialogFragment
import app.design.StyleRes
import app.design.StyleIds
import app.picker.PickerItem as PickerOption
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import org.threeten.bp.ZonedDateTime
import androidx.compose.ui.text.style.TextAlign
import ui.compose.screen.PickerScreen

/**
 * Holds no state except dialogMutex. Every dialog lives in the caller's supportFragmentManager, so
 * what is showing is always read back from the fragment manager by tag.
 */
object DialogUtil {
    // Serializes showing and dismissing of the loading dialog
    private val dialogMutex = Mutex()
    /**
     * Dismisses only a DialogFragment that is currently added under the tag.
     * dismissAllowingStateLoss lets this run even after the activity has saved its state.
     */
    private fun dismissTagDialog(fm: FragmentManager, tag: String) {
        isTagDialogAdded(fm, tag).let {
            if (it) {
                (fm.findFragmentByTag(tag) as? DialogFragment)?.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Is true only when a fragment exists under the tag, is a DialogFragment and is added. A
     * missing fragment or one of another type gives null, and "== true" turns that into false.
     */
    private fun isTagDialogAdded(fm: FragmentManager, tag: String) =
        (fm.findFragmentByTag(tag) as? DialogFragment)?.isAdded == true

    /**
     * Does nothing for an Activity that is not an AppCompatActivity, or one that is finishing or
     * destroyed. The tag must match the one the main showConfirmDialog uses when it shows the
     * dialog.
     */
    fun Activity.dismissConfirmDialog() {
        if (this is AppCompatActivity) {
            if (!isFinishing && !isDestroyed)
                dismissTagDialog(supportFragmentManager, ConfirmDialogFragment::class.java.simpleName)
        }
    }

    /**
     * Works inside the mutex so it cannot interleave with showLoading. Inside a 100 ms window it
     * asks the dialog to dismiss and then waits until the fragment has left the manager. For
     * example, if removal lands after 30 ms the wait ends then. If removal takes longer than 100
     * ms, only the waiting stops; the dismiss request has already been made.
     */
    private fun dismissLoadingDialog(activity: Activity) {
        if (activity is AppCompatActivity) {
            activity.lifecycleScope.launch {
                dialogMutex.withLock {
                    // The 100 ms cap limits how long the lock is held, so a showLoading queued
                    // behind this call is not blocked for long by a fragment that stays in the
                    // manager.
                    withTimeoutOrNull(100) {
                        if (activity.isFinishing || activity.isDestroyed)
                            return@withTimeoutOrNull
                        // Checks whether a fragment is in the manager under the tag, not whether
                        // it is added. A loading fragment still being removed therefore counts as
                        // present.
                        if (activity.hasTagDialog()) {
                            activity.waitForDialogDismissal()
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches any fragment under "tag_dlg", whatever its type or added state. This is the tag
     * showCancelableDialog gives the LoadingDialogFragment.
     */
    private fun AppCompatActivity.hasTagDialog(): Boolean {
        return supportFragmentManager
            .findFragmentByTag("tag_dlg") != null
    }

    /**
     * dismissAllowingStateLoss removes the fragment through a transaction that commits
     * asynchronously, so findFragmentByTag keeps finding it for a short time. Polling every 10 ms
     * keeps the mutex held until removal is done, so the next showLoading sees the real state.
     */
    private suspend fun AppCompatActivity.waitForDialogDismissal() {
        dismissDialog()
        while (this.hasTagDialog()) {
            delay(10)
        }
    }

    private fun AppCompatActivity.dismissDialog() {
        (supportFragmentManager.findFragmentByTag("tag_dlg") as? DialogFragment)?.dismissAllowingStateLoss()
    }

    /**
     * Suspends until the show transaction has committed, which the runOnCommit callback signals.
     * showLoading therefore releases the lock only once the fragment is in the manager, where a
     * following dismiss can find it. If the commit never happens, the suspension lasts until
     * withTimeoutOrNull in showLoading cancels it.
     */
    private suspend fun AppCompatActivity.awaitCancelableDialog(
        cancelOnBackPressed: Boolean,
        msg: String?,
    ): Unit = suspendCancellableCoroutine { continuation ->
        showCancelableDialog(cancelOnBackPressed, msg) {
            // Resumes once per commit of the single transaction this dialog was shown with.
            continuation.resume(Unit)
        }
    }

    private fun AppCompatActivity.showCancelableDialog(
        cancelOnBackPressed: Boolean,
        msg: String?,
        run: () -> Unit,
    ) {
        // runOnCommit is registered on the same transaction that DialogFragment.show(transaction,
        // tag) adds the fragment to and commits. The callback therefore fires only after the
        // fragment has been added.
        supportFragmentManager.beginTransaction()
            .runOnCommit(run)
            .apply {
                LoadingDialogFragment().apply {
                    arguments = Bundle().apply {
                        // The back-press flag and the optional message reach LoadingDialogFragment
                        // only through these argument keys. A null msg is stored as null.
                        putBoolean("key_cancel_on_back", cancelOnBackPressed)
                        putString("key_msg", msg)
                    }
                    // With isCancelable false, the DialogFragment is not cancelled by back press
                    // or an outside touch. cancelOnBackPressed travels only through the arguments.
                    isCancelable = false
                }.also { dialog ->
                    try {
                        // Throwing here leaves no dialog and no commit callback.
                        // CancellationException is rethrown so coroutine cancellation still
                        // propagates. Other exceptions, such as a commit refused after state
                        // saving, are printed and swallowed.
                        dialog.show(this, "tag_dlg")
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
    }

    // Shows the dialog and resumes with true for the positive button, false for the negative one
    suspend fun AlertDialog.await(positiveText: String, negativeText: String): Boolean =
        suspendCancellableCoroutine { continuation ->
            val listener = DialogInterface.OnClickListener { _, which ->
                when (which) {
                    // A suspendCancellableCoroutine resume with an onCancellation lambda: if the
                    // coroutine was already cancelled, the value is dropped instead of delivered.
                    DialogInterface.BUTTON_NEGATIVE -> continuation.resume(false) {}
                    DialogInterface.BUTTON_POSITIVE -> continuation.resume(true) {}
                }
            }
            // Both buttons share one listener and are told apart by `which`. Any other button
            // constant resumes nothing.
            setButton(DialogInterface.BUTTON_POSITIVE, positiveText, listener)
            setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, listener)
            // Back press or an outside touch cancels the awaiting coroutine, so the caller gets a
            // CancellationException instead of a Boolean.
            setOnCancelListener { continuation.cancel() }
            // Works the other way round: if the caller's coroutine is cancelled first, the dialog
            // is dismissed so it does not outlive the wait.
            continuation.invokeOnCancellation { dismiss() }
            // Called last, so both button listeners and both cancellation links are in place
            // before the user can act.
            show()
        }

    /**
     * Every confirm variant funnels into this method. The receiver must be an AppCompatActivity;
     * any other Activity makes the cast throw ClassCastException. That exception propagates,
     * because only BadTokenException is caught here. Returns the shown fragment, or null when
     * nothing was shown.
     */
    fun Activity.showConfirmDialog(
        isDarkMode: Boolean = false,
        title: String? = null,
        content: @Composable () -> Unit = {},
        msg: String? = null,
        textAlign: TextAlign? = null,
        msgColor: Int? = null,
        bgTouchCancelable: Boolean = false,
        cancelable: Boolean = true,
        iconRes: Int? = null,
        titleSize: Int = StyleRes.navi_ui_title2,
        checkBoxString: String? = null,
        cancelBtnString: String? = null,
        okBtnString: String? = null,
        okBtnBgDrawable: Int? = null,
        okBtnLayout: (@Composable () -> Unit)? = null,
        cancelBtnLayout: (@Composable () -> Unit)? = null,
        negativeListener: ((checked: Boolean) -> Unit)? = null,
        positiveListener: ((checked: Boolean) -> Unit)? = null,
        onDismissListener: (() -> Unit)? = null,
        cancelListener: ((checked: Boolean) -> Unit)? = null,
        leftPadding: Int? = null
    ): BottomSheetDialogFragment? {
        try {
            val fm = (this as AppCompatActivity).supportFragmentManager
            // A DialogFragment show commits a transaction, and a commit after onSaveInstanceState
            // throws IllegalStateException. These early returns skip showing in that case and when
            // the activity is finishing.
            if (isFinishing) return null
            if (fm.isStateSaved) return null
            // The composable slots go into the constructor, and every other setting is handed over
            // through setData before show.
            val dialog = ConfirmDialogFragment(isDarkMode, content, okBtnLayout, cancelBtnLayout).apply {
                setData(
                    title = title,
                    msg = msg,
                    textAlign = textAlign,
                    msgColor = msgColor,
                    bgTouchCancelable = bgTouchCancelable,
                    cancelable = cancelable,
                    iconRes = iconRes,
                    titleSizeRes = titleSize,
                    checkBoxTxt = checkBoxString,
                    cancelBtnText = cancelBtnString,
                    okBtnText = okBtnString,
                    okBtnBgLayout = okBtnBgDrawable,
                    leftPadding = leftPadding,
                    negativeListener = negativeListener,
                    positiveListener = positiveListener,
                    dismissListener = onDismissListener,
                    cancelListener = cancelListener,
                )
            }
            // This tag is the one dismissConfirmDialog looks up, so that method can find the
            // dialog.
            dialog.show(fm, ConfirmDialogFragment::class.java.simpleName)
            return dialog
        } catch (e: WindowManager.BadTokenException) {
            // Thrown when the activity's window token is no longer valid. The caller gets null, as
            // if the dialog had never been shown.
            return null
        }
    }

    /**
     * Resolves button and checkbox texts from resource ids, then delegates to
     * Activity.showConfirmDialog. textAlign and cancelable are not passed on, so they take that
     * method's defaults, null and true. okBtnRes defaults to android.R.string.ok, so an OK label
     * exists unless null is passed. Any Exception, including the activity cast and resource lookup
     * failures, yields null.
     */
    fun Fragment.showConfirmDialog(
        isDarkMode: Boolean = false,
        title: String? = null,
        content: @Composable () -> Unit = {},
        msg: String? = null,
        msgColor: Int? = null,
        bgTouchCancelable: Boolean = false,
        iconRes: Int? = null,
        titleSize: Int = StyleRes.navi_ui_title2,
        checkBoxRes: Int? = null,
        cancelBtnRes: Int? = null,
        okBtnRes: Int? = android.R.string.ok,
        okBtnBg: Int? = null,
        negativeListener: ((checked: Boolean) -> Unit)? = null,
        positiveListener: ((checked: Boolean) -> Unit)? = null,
        cancelListener: ((checked: Boolean) -> Unit)? = null,
        onDismissListener: (() -> Unit)? = null,
        leftPadding: Int? = null
    ): BottomSheetDialogFragment? { return try {
        // Returns null for a fragment that is not added or is detached, and for a finishing host
        // activity.
        if (isAdded && !isDetached) {
            if (activity?.isFinishing == true) {
                return null
            }
            val activity = requireActivity()
            // A null resource id stays null and is never passed to getString. That checkbox or
            // button therefore gets no text.
            val checkBoxString = checkBoxRes?.let { getString(it) }
            val cancelBtnString = cancelBtnRes?.let { getString(it) }
            val okBtnString = okBtnRes?.let { getString(it) }

            // The first four arguments are positional and line up with isDarkMode, title, content
            // and msg of the Activity method.
            activity.showConfirmDialog(
                isDarkMode, title, content,
                msg,
                msgColor = msgColor,
                bgTouchCancelable = bgTouchCancelable,
                iconRes = iconRes,
                titleSize = titleSize,
                checkBoxString = checkBoxString,
                cancelBtnString = cancelBtnString,
                okBtnString = okBtnString,
                okBtnBgDrawable = okBtnBg,
                negativeListener = negativeListener,
                positiveListener = positiveListener,
                onDismissListener = onDismissListener,
                cancelListener = cancelListener,
                leftPadding = leftPadding
            )
        } else {
            null
        }
    } catch (e: Exception) {
        null
    } }

    // The call forms below are the ones other screens use; each shows the same ConfirmDialogFragment
    // through Activity.showConfirmDialog. A button shows only when its listener is given.

    /** A sheet of the caller's content alone; with shouldShowButton an OK button closes it. */
    fun showConfirmDialog(
        activity: Activity,
        hasFullHeight: Boolean = false,
        shouldShowButton: Boolean = true,
        content: @Composable () -> Unit,
    ): BottomSheetDialogFragment? = activity.showConfirmDialog(
        content = { if (hasFullHeight) Box(Modifier.fillMaxHeight()) { content() } else content() },
        positiveListener = if (shouldShowButton) ({ _: Boolean -> }) else null,
    )

    /**
     * The pattern `listener?.let { { _: Boolean -> it() } }` turns a no-argument callback into the
     * (checked) -> Unit form. It keeps null as null, so a button with no callback stays hidden.
     * Variants using it drop the checkbox state.
     */
    fun showConfirmDialog(
        context: Activity,
        title: String? = null,
        desc: String? = null,
        content: @Composable () -> Unit = {},
        cancelable: Boolean = true,
        imageResId: Int? = null,
        cancelableTitle: String? = null,
        confirmTitle: String? = null,
        onCloseListener: (() -> Unit)? = null,
        onConfirmListener: (() -> Unit)? = null,
    ): BottomSheetDialogFragment? = context.showConfirmDialog(
        title = title, content = content, msg = desc, cancelable = cancelable, iconRes = imageResId,
        cancelBtnString = cancelableTitle, okBtnString = confirmTitle,
        negativeListener = onCloseListener?.let { { _: Boolean -> it() } },
        positiveListener = onConfirmListener?.let { { _: Boolean -> it() } },
    )

    /**
     * confirmListener is required, so this form always has a positive button and never a negative
     * one.
     */
    fun showConfirmDialog(
        context: Activity,
        title: String? = null,
        message: String? = null,
        iconRes: Int? = null,
        confirmText: String? = null,
        confirmListener: () -> Unit,
    ): BottomSheetDialogFragment? = context.showConfirmDialog(
        title = title, msg = message, iconRes = iconRes, okBtnString = confirmText,
        positiveListener = { confirmListener() },
    )

    /**
     * isDarkMode and title are required, and onClickPositive receives the checkbox state
     * unchanged.
     */
    fun showConfirmDialog(
        activity: Activity,
        isDarkMode: Boolean,
        title: String?,
        iconRes: Int? = null,
        message: String? = null,
        positiveText: String? = null,
        negativeText: String? = null,
        onClickNegative: (() -> Unit)? = null,
        onClickPositive: ((checked: Boolean) -> Unit)? = null,
    ): BottomSheetDialogFragment? = activity.showConfirmDialog(
        isDarkMode, title, msg = message, iconRes = iconRes,
        cancelBtnString = negativeText, okBtnString = positiveText,
        negativeListener = onClickNegative?.let { { _: Boolean -> it() } },
        positiveListener = onClickPositive,
    )

    /** The content and both events are handed the shown dialog. */
    fun showConfirmDialog(
        activity: Activity,
        titleText: String? = null,
        content: @Composable (Dialog) -> Unit = {},
        isCancelable: Boolean = true,
        isCanceledOnTouchOutside: Boolean = false,
        iconResId: Int? = null,
        messageText: String? = null,
        cancelText: String? = null,
        okText: String? = null,
        cancelEvent: ((Dialog) -> Unit)? = null,
        okEvent: ((Dialog) -> Unit)? = null,
    ): BottomSheetDialogFragment? {
        // The content and event lambdas capture `shown` and read it only when they run, which is
        // after the assignment below has completed. DialogFragment.show commits asynchronously, so
        // composition and clicks come later. If `shown` is null, or the fragment has no Dialog at
        // that moment, the content draws nothing and the event is skipped.
        var shown: BottomSheetDialogFragment? = null
        // For example, a click on OK runs okEvent with shown.dialog, the platform Dialog inside
        // the bottom sheet. The trailing Unit makes each wrapper return Unit rather than the let
        // result.
        shown = activity.showConfirmDialog(
            title = titleText, content = { shown?.dialog?.let { content(it) } }, msg = messageText,
            bgTouchCancelable = isCanceledOnTouchOutside, cancelable = isCancelable, iconRes = iconResId,
            cancelBtnString = cancelText, okBtnString = okText,
            negativeListener = cancelEvent?.let { event -> { _: Boolean -> shown?.dialog?.let { event(it) }; Unit } },
            positiveListener = okEvent?.let { event -> { _: Boolean -> shown?.dialog?.let { event(it) }; Unit } },
        )
        return shown
    }

    /**
     * dialogChecked becomes the checkbox label, and rightOnClick receives whether that checkbox
     * was ticked.
     */
    fun showConfirmDialog(
        activity: Activity,
        dialogTitle: String? = null,
        dialogMessage: String? = null,
        resId: Int? = null,
        dialogChecked: String? = null,
        dialogContent: @Composable () -> Unit = {},
        leftBtnText: String? = null,
        rightBtnText: String? = null,
        leftOnClick: (() -> Unit)? = null,
        rightOnClick: ((checked: Boolean) -> Unit)? = null,
    ): BottomSheetDialogFragment? = activity.showConfirmDialog(
        title = dialogTitle, content = dialogContent, msg = dialogMessage, iconRes = resId,
        checkBoxString = dialogChecked, cancelBtnString = leftBtnText, okBtnString = rightBtnText,
        negativeListener = leftOnClick?.let { { _: Boolean -> it() } },
        positiveListener = rightOnClick,
    )

    /** A composable description under the title, one button, and a checkbox whose checked state is reported on confirm. */
    fun Activity.showConfirmDialog(
        dialogTitle: String?,
        dialogDescription: @Composable () -> Unit,
        dismissOnBackPress: Boolean = true,
        dismissOnClickOutside: Boolean = false,
        iconResId: Int? = null,
        rightButton: String? = null,
        checkboxText: String? = null,
        onConfirmButtonClicked: () -> Unit = {},
        onCheckBoxChecked: (isChecked: Boolean) -> Unit = {},
    ): BottomSheetDialogFragment? = this.showConfirmDialog(
        title = dialogTitle, content = dialogDescription, cancelable = dismissOnBackPress,
        bgTouchCancelable = dismissOnClickOutside, iconRes = iconResId, checkBoxString = checkboxText,
        okBtnString = rightButton,
        positiveListener = { checked -> onConfirmButtonClicked(); if (checked) onCheckBoxChecked(checked) },
    )

    /** A message with an icon; the negative button shows only when its text is given. */
    fun Activity.showConfirmDialog(
        message: String?,
        iconResId: Int? = null,
        positiveText: String? = null,
        onPositiveClick: (() -> Unit)? = null,
        negativeText: String? = null,
        onNegativeClick: (() -> Unit)? = null,
    ): BottomSheetDialogFragment? = this.showConfirmDialog(
        msg = message, iconRes = iconResId, cancelBtnString = negativeText, okBtnString = positiveText,
        negativeListener = onNegativeClick?.let { { _: Boolean -> it() } },
        positiveListener = onPositiveClick?.let { { _: Boolean -> it() } },
    )

    /** showNegative hides the negative button; its listener still runs when the dialog is cancelled. */
    fun Activity.showConfirmDialog(
        title: String?,
        messageText: String?,
        showNegative: Boolean = true,
        icon: Int? = null,
        titleStyle: Int = StyleRes.navi_ui_title2,
        negativeText: String? = null,
        positiveText: String? = null,
        negativeListener: (() -> Unit)? = null,
        positiveListener: (() -> Unit)? = null,
        dismissListener: (() -> Unit)? = null,
    ): BottomSheetDialogFragment? = this.showConfirmDialog(
        title = title, msg = messageText, iconRes = icon, titleSize = titleStyle,
        cancelBtnString = if (showNegative) negativeText else null, okBtnString = positiveText,
        negativeListener = negativeListener?.let { { _: Boolean -> it() } },
        positiveListener = positiveListener?.let { { _: Boolean -> it() } },
        onDismissListener = dismissListener,
    )

    /**
     * title and imageResId must be given positionally or by name. msg comes last and is optional.
     */
    fun Activity.showConfirmDialog(
        title: String?,
        imageResId: Int?,
        negativeText: String? = null,
        positiveText: String? = null,
        negativeCallback: (() -> Unit)? = null,
        positiveCallback: (() -> Unit)? = null,
        msg: String? = null,
    ): BottomSheetDialogFragment? = this.showConfirmDialog(
        title = title, msg = msg, iconRes = imageResId, cancelBtnString = negativeText, okBtnString = positiveText,
        negativeListener = negativeCallback?.let { { _: Boolean -> it() } },
        positiveListener = positiveCallback?.let { { _: Boolean -> it() } },
    )

    /**
     * Uses only text and callbacks, with no icon or content. Null button texts and callbacks are
     * passed on as null.
     */
    fun Activity.showConfirmDialog(
        titleText: String?,
        descText: String?,
        btnCancelText: String? = null,
        btnConfirmText: String? = null,
        onCancelClick: (() -> Unit)? = null,
        onConfirmClick: (() -> Unit)? = null,
    ): BottomSheetDialogFragment? = this.showConfirmDialog(
        title = titleText, msg = descText, cancelBtnString = btnCancelText, okBtnString = btnConfirmText,
        negativeListener = onCancelClick?.let { { _: Boolean -> it() } },
        positiveListener = onConfirmClick?.let { { _: Boolean -> it() } },
    )

    /** The caller's content under the title; with fullScreen the content takes the full height. */
    fun Activity.showConfirmDialog(
        title: String? = null,
        content: @Composable () -> Unit,
        cancelable: Boolean = true,
        confirmText: String?,
        cancelText: String? = null,
        onConfirmClick: () -> Unit,
        onCancelClick: (() -> Unit)? = null,
        fullScreen: Boolean = false,
    ): BottomSheetDialogFragment? = this.showConfirmDialog(
        title = title, cancelable = cancelable, cancelBtnString = cancelText, okBtnString = confirmText,
        content = { if (fullScreen) Box(Modifier.fillMaxHeight()) { content() } else content() },
        negativeListener = onCancelClick?.let { { _: Boolean -> it() } },
        positiveListener = { onConfirmClick() },
    )

    /**
     * JvmName makes Java and the JVM see this overload as showConfirmDialogWithBody, instead of
     * sharing the showConfirmDialog name with the other extensions.
     */
    @JvmName("showConfirmDialogWithBody")
    fun Activity.showConfirmDialog(
        title: String?,
        bodyText: String?,
        iconResId: Int? = null,
        positiveButtonText: String? = null,
        positiveButtonClick: (() -> Unit)? = null,
    ): BottomSheetDialogFragment? = this.showConfirmDialog(
        title = title, msg = bodyText, iconRes = iconResId, okBtnString = positiveButtonText,
        positiveListener = positiveButtonClick?.let { { _: Boolean -> it() } },
    )

    /** Button texts as string resources. ConfirmDialogScreen places the icon itself, so iconTopMargin is not applied. */
    fun Fragment.showConfirmDialog(
        title: String?,
        message: String?,
        iconResId: Int? = null,
        negativeTextResId: Int? = null,
        positiveTextResId: Int? = null,
        onNegativeClick: (() -> Unit)? = null,
        onPositiveClick: (() -> Unit)? = null,
        onDismiss: (() -> Unit)? = null,
        iconTopMargin: Int? = null,
    ): BottomSheetDialogFragment? = this.showConfirmDialog(
        title = title, msg = message, iconRes = iconResId,
        cancelBtnRes = negativeTextResId, okBtnRes = positiveTextResId,
        negativeListener = onNegativeClick?.let { { _: Boolean -> it() } },
        positiveListener = onPositiveClick?.let { { _: Boolean -> it() } },
        onDismissListener = onDismiss,
    )

    /** A full-size title takes the headline style instead of title2. */
    fun showConfirmDialog(
        mActivity: Activity,
        titleStr: String? = null,
        isTitleStrFullSize: Boolean = false,
        iconId: Int? = null,
        labelStringFunc: @Composable () -> Unit = {},
        resultBtnText: String? = null,
        resultBtnListener: (() -> Unit)? = null,
    ): BottomSheetDialogFragment? = mActivity.showConfirmDialog(
        title = titleStr, content = labelStringFunc, iconRes = iconId,
        titleSize = if (isTitleStrFullSize) StyleRes.navi_ui_headline else StyleRes.navi_ui_title2,
        okBtnString = resultBtnText,
        positiveListener = resultBtnListener?.let { { _: Boolean -> it() } },
    )

    /**
     * Does nothing for a non-AppCompat activity. Under the mutex it shows the loading dialog only
     * when none is present under "tag_dlg", so repeated calls add no second dialog. For example,
     * with two calls in a row, the first holds the lock until its commit. The second then finds
     * the tag and does nothing.
     */
    fun Activity.showLoading(cancelOnBackPressed: Boolean = false, msg: String? = null) {
        if (this !is AppCompatActivity) return
        lifecycleScope.launch {
            dialogMutex.withLock {
                // If the commit has not happened within 100 ms, the wait is cancelled and the lock
                // is released. The show call already made is not taken back.
                withTimeoutOrNull(100) {
                    // Skips a finishing, destroyed or state-saved activity, where a fragment
                    // commit would throw or be pointless.
                    if (isFinishing || isDestroyed || (supportFragmentManager.isStateSaved))
                        return@withTimeoutOrNull
                    if (hasTagDialog().not()) {
                        awaitCancelableDialog(cancelOnBackPressed, msg)
                    }
                }
            }
        }
    }

    /**
     * Does nothing for a fragment with no activity. No message is passed, so the loading dialog
     * shows without text.
     */
    fun Fragment.showLoading(cancelOnBackPressed: Boolean = false) {
        try {
            activity?.let {
                it.showLoading(cancelOnBackPressed)
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Goes through the same mutex-guarded path as every other dismissal of the loading dialog.
     */
    fun Activity.dismissLoading() {
        dismissLoadingDialog(this)
    }

    /**
     * The extension Activity.dismissLoading() compiles to a JVM method taking the Activity as its
     * first parameter, which clashes with this wrapper. JvmName renames the wrappers to avoid
     * this. The Activity and Fragment versions share a name and differ only in parameter type.
     */
    @JvmName("dismissLoadingOf")
    fun dismissLoading(activity: Activity) = activity.dismissLoading()

    @JvmName("dismissLoadingOf")
    fun dismissLoading(fragment: Fragment) = fragment.dismissLoading()

    @JvmName("showLoadingOf")
    fun showLoading(activity: Activity) = activity.showLoading()

    @JvmName("showLoadingOf")
    fun showLoading(fragment: Fragment) = fragment.showLoading()

    @JvmName("dismissConfirmDialogOf")
    fun dismissConfirmDialog(activity: Activity) = activity.dismissConfirmDialog()

    /**
     * Does nothing for a fragment with no activity. An IllegalStateException is swallowed without
     * a log.
     */
    fun Fragment.dismissLoading() {
        try {
            activity?.let {
                it.dismissLoading()
            }
        } catch (e: IllegalStateException) {
            return
        }
    }

    /**
     * Returns Unit when the picker was shown, and null when the activity is finishing or anything
     * throws. That includes the AppCompatActivity cast and a commit after state saving, since only
     * isFinishing is checked first. period, intervalOfMinute and the date lists are passed to
     * DatePickerDialogFragment.setData as given.
     */
    fun Activity.showDateTimePickerDialog(
        title: String,
        period: Int? = 14,
        intervalOfMinute: Int = 30,
        startZonedDateTime: ZonedDateTime = ZonedDateTime.now(),
        selectedZonedDateTime: ZonedDateTime? = null,
        dateOnlyMode: Boolean = false,
        unavailableDates: List<ZonedDateTime> = emptyList(),
        hideDates: List<ZonedDateTime> = emptyList(),
        unavailableBeforeStartTime: Boolean = false,
        cancelable: Boolean = false,
        styleRes: Int? = StyleIds.RoundBottomSheetDialog,
        cancelBtnString: String? = null,
        okBtnString: String? = null,
        negativeListener: (() -> Unit)? = null,
        positiveListener: ((ZonedDateTime?) -> Unit),
    ): Unit? = try {
        if (!isFinishing) {
            DatePickerDialogFragment().apply {
                setData(
                    title,
                    period,
                    intervalOfMinute,
                    startZonedDateTime,
                    selectedZonedDateTime,
                    dateOnlyMode,
                    unavailableDates,
                    unavailableBeforeStartTime,
                    hideDates,
                    cancelable,
                    styleRes!!,
                    cancelBtnString,
                    okBtnString,
                    negativeListener,
                    positiveListener
                )
                // Shown in the activity's supportFragmentManager under the picker class's simple
                // name.
                show((this@showDateTimePickerDialog as AppCompatActivity).supportFragmentManager, DatePickerDialogFragment::class.java.simpleName)
            }
            Unit
        } else null
    } catch (e: Exception) {
        null
    }

    /**
     * Defaults to multiple selection. submitListener receives the chosen options as a list of
     * nullable entries. Returns Unit when shown and null on a finishing activity or any exception.
     */
    fun Activity.showPicker(
        isDarkMode: Boolean = false,
        multiple: Boolean = true, //多選
        title: String? = null,
        btnSubmitTxt: String,
        btnCancelTxt: String? = null,
        options: List<PickerOption>,
        submitListener: ((List<PickerOption?>) -> Unit),
        cancelListener: (() -> Unit)? = null,
        leftPadding: Int? = null
    ): Unit? = try {
        if (!isFinishing) {
            PickerDialogFragment(isDarkMode, leftPadding).apply {
                setData(
                    btnSubmitTxt,
                    btnCancelTxt,
                    title,
                    options,
                    multiple,
                    submitListener,
                    cancelListener
                )
                show((this@showPicker as AppCompatActivity).supportFragmentManager, DatePickerDialogFragment::class.java.simpleName)
            }
            Unit
        } else null
    } catch (e: Exception) {
        null
    }

    /**
     * The search filters' form. strDeselect labels the picker's second button, which clears the
     * choices; the picker has no "forever" choice, so withForever adds nothing.
     */
    fun showPicker(
        activity: Activity,
        withForever: Boolean,
        withMultiple: Boolean,
        title: String?,
        strOK: String,
        strDeselect: String?,
        itemList: List<PickerOption>,
        didSelectItem: (List<PickerOption>) -> Unit,
        cancelListener: (() -> Unit)? = null,
    ): Unit? = activity.showPicker(
        multiple = withMultiple, title = title, btnSubmitTxt = strOK, btnCancelTxt = strDeselect,
        options = itemList, submitListener = { didSelectItem(it.filterNotNull()) }, cancelListener = cancelListener,
    )

    /**
     * Reuses ConfirmDialogFragment with a PickerScreen in its extra slot. Returns Unit when shown,
     * and null for a finishing or state-saved activity or a BadTokenException.
     */
    fun Activity.showPickerStyleDialog(
        isDarkMode: Boolean = false,
        title: String? = null,
        dataList: List<String> = listOf(),
        initSelectedIndex: Int = 0,
        isCenterPicked: Boolean = false,
        cancelable: Boolean = false,
        cancelBtnString: String? = null,
        okBtnString: String? = null,
        negativeListener: (() -> Unit)? = null,
        positiveListener: ((selectedIndex: Int?) -> Unit)? = null,
        onDismissListener: (() -> Unit)? = null,
        onCancelListener: (() -> Unit)? = null,
        leftPadding: Int? = null
    ): Unit? {
        try {
            val fm = (this as AppCompatActivity).supportFragmentManager
            if (isFinishing) return null
            if (fm.isStateSaved) return null


            // Captured by both the picker and the positive listener. It starts at
            // initSelectedIndex and follows each updateIndexListener call, and OK reports its
            // value at click time. For example, starting at 0 and scrolling to 3 reports 3; with
            // no scrolling it reports 0.
            var selectedIndex = initSelectedIndex
            val dialog = ConfirmDialogFragment(
                isDarkMode = isDarkMode,
                extraScreen = {
                    PickerScreen(
                        dataList = dataList,
                        selectedIndex = initSelectedIndex,
                        expanded = isCenterPicked,
                        updateIndexListener = {
                            selectedIndex = it
                        }
                    )
                }
            ).apply {
                // The cancelable parameter feeds bgTouchCancelable. The negative and cancel
                // listeners are always non-null wrappers that call the caller's nullable
                // callbacks.
                setData(
                    title = title,
                    msg = null,
                    msgColor = null,
                    bgTouchCancelable = cancelable,
                    iconRes = null,
                    titleSizeRes = StyleRes.navi_ui_title2,
                    checkBoxTxt = null,
                    cancelBtnText = cancelBtnString,
                    okBtnText = okBtnString,
                    okBtnBgLayout = null,
                    leftPadding = leftPadding,
                    negativeListener = { negativeListener?.invoke() },
                    positiveListener = {
                        positiveListener?.invoke(selectedIndex)
                    },
                    dismissListener = onDismissListener,
                    cancelListener = { onCancelListener?.invoke() },
                )
            }
            dialog.show(fm, ConfirmDialogFragment::class.java.simpleName)
            // Unit tells the caller the dialog was handed to the fragment manager.
            return Unit
        } catch (e: WindowManager.BadTokenException) {
            return null
        }
    }
}
