/*
 * Context extension helpers for building dialogs and converting screen units. The three dialog
 * builders pass every argument by name to DialogBuilder, using shared empty lambdas for omitted
 * callbacks and 0 for the dismiss timer. The bottom sheet builder instead adjusts the sheet's
 * behaviour each time the dialog is shown. The unit helpers all go through
 * TypedValue.applyDimension with this context's display metrics, and smallestScreenWidthPixel
 * relies on dpToPx with the magnification ratio turned off.
 */
package app.dialog2

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.util.TypedValue
import android.widget.FrameLayout
import app.dialog.DialogBuilder
import app.dialog.DialogBuilder.DialogBtnType
import app.res.theme.StringRes
import app.res.theme.StyleIds
import app.resources5.IdRes
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Empty callbacks used as defaults below, one set per dialog kind; inputTextConfirmDefault takes a
 * String to match the input dialog's confirm signature.
 */
private val descOnlyCancelDefault: () -> Unit = {}
private val descOnlyConfirmDefault: () -> Unit = {}
private val descOnlyDismissDefault: () -> Unit = {}
private val dialogCancelDefault: () -> Unit = {}
private val dialogConfirmDefault: () -> Unit = {}
private val dialogDismissDefault: () -> Unit = {}
private val inputTextCancelDefault: () -> Unit = {}
private val inputTextConfirmDefault: (String) -> Unit = {}
private val inputTextDismissDefault: () -> Unit = {}

fun Context.createBottomSheetDialog(): BottomSheetDialog {
    val dlg = BottomSheetDialog(this, StyleIds.RoundBottomSheetDialog)

    // onShow 시점에 확장 상태 적용
    dlg.setOnShowListener { d ->
        val sheet = (d as BottomSheetDialog)
            .findViewById<FrameLayout>(IdRes.design_bottom_sheet) ?: return@setOnShowListener
        // Runs on every show, so a reshown dialog opens expanded again; with skipCollapsed and
        // isHideable both set, dragging down hides the sheet rather than stopping at the collapsed
        // height. If the sheet view is not found, the listener returns early and none of this is
        // applied.
        BottomSheetBehavior.from(sheet).apply {
            state = BottomSheetBehavior.STATE_EXPANDED  // 확장 강제
            skipCollapsed = true                        // 접힘 상태 건너뜀
            isHideable = true                           // 드래그로 숨김 허용
        }
    }
    return dlg
}

/**
 * Java callers get overloads that drop defaulted parameters from the last one backwards, so
 * widthPx can be left out only together with every other defaulted parameter.
 */
@JvmOverloads
fun Context.createDescOnlyDialog(
    widthPx: Int? = null,
    dialogBtnType: DialogBtnType,
    confirmBtnText: CharSequence? = null,
    descText: CharSequence,
    cancelBtnText: CharSequence? = null,
    onCancel: () -> Unit = descOnlyCancelDefault,
    onConfirm: () -> Unit = descOnlyConfirmDefault,
    onDismiss: () -> Unit = descOnlyDismissDefault,
    dismissTimerInMillis: Long = 0L,
): Dialog {
    return DialogBuilder.createDescOnlyDialog(
        context = this,
        widthPx = widthPx,
        dialogBtnType = dialogBtnType,
        descText = descText,
        confirmBtnText = confirmBtnText,
        cancelBtnText = cancelBtnText,
        onCancel = onCancel,
        onConfirm = onConfirm,
        onDismiss = onDismiss,
        dismissTimerInMillis = dismissTimerInMillis
    )
}

@JvmOverloads
fun Context.createDialog(
    widthPx: Int? = null,
    dialogBtnType: DialogBtnType,
    titleText: CharSequence,
    confirmBtnText: CharSequence? = null,
    descText: CharSequence? = null,
    descTextColor: Int? = null,
    descTextNaviFontType: Int? = null,
    cancelBtnText: CharSequence? = null,
    onCancel: () -> Unit = dialogCancelDefault,
    onConfirm: () -> Unit = dialogConfirmDefault,
    onDismiss: () -> Unit = dialogDismissDefault,
    dismissTimerInMillis: Long = 0L,
): Dialog {
    // Unlike the description-only variant, this one also forwards descTextColor and
    // descTextNaviFontType, which are passed as null when omitted.
    return DialogBuilder.createDialog(
        context = this,
        widthPx = widthPx,
        dialogBtnType = dialogBtnType,
        titleText = titleText,
        confirmBtnText = confirmBtnText,
        cancelBtnText = cancelBtnText,
        descText = descText,
        descTextColor = descTextColor,
        descTextNaviFontType = descTextNaviFontType,
        onCancel = onCancel,
        onConfirm = onConfirm,
        onDismiss = onDismiss,
        dismissTimerInMillis = dismissTimerInMillis
    )
}

@JvmOverloads
fun Context.createInputTextDialog(
    widthPx: Int? = null,
    dialogBtnType: DialogBtnType,
    titleText: CharSequence,
    confirmBtnText: CharSequence? = null,
    inputTextHint: CharSequence? = null,
    cancelBtnText: CharSequence? = null,
    onCancel: () -> Unit = inputTextCancelDefault,
    onConfirm: (String) -> Unit = inputTextConfirmDefault,
    onDismiss: () -> Unit = inputTextDismissDefault,
    dismissTimerInMillis: Long = 0L
): Dialog {
    // onConfirm receives the entered text as a String, unlike the other builders' no-argument
    // confirm callbacks.
    return DialogBuilder.createInputTextDialog(
        context = this,
        widthPx = widthPx,
        dialogBtnType = dialogBtnType,
        titleText = titleText,
        confirmBtnText = confirmBtnText,
        inputTextHint = inputTextHint,
        cancelBtnText = cancelBtnText,
        onCancel = onCancel,
        onConfirm = onConfirm,
        onDismiss = onDismiss,
        dismissTimerInMillis = dismissTimerInMillis
    )
}

fun Context.dpToPx(dpSize: Float, useMagnificationRatio: Boolean = true): Int {
    // 배율 리소스는 useMagnificationRatio 일 때만 읽으며, 숫자가 아니면 1 로 본다
    val ratio = if (useMagnificationRatio) this.resources.getString(StringRes.dp_magnification_ratio).toFloatOrNull() ?: 1f else 1f
    // The ratio scales the dp value before conversion, and toInt truncates. For example, ratio
    // "1.5", dpSize 10 and density 2.0 give 15dp, then 30px.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpSize.times(ratio), this.resources.displayMetrics).toInt()
}

/**
 * Same conversion as dpToPx, but it never reads the magnification ratio resource.
 */
fun Context.dpToPxWithDensity(dpSize: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpSize, resources.displayMetrics).toInt()

/**
 * Unwraps baseContext repeatedly and returns the first Activity found. It returns null once it
 * reaches a base context that is not a ContextWrapper.
 */
fun Context.findActivity(): Activity? {
    var ctx = this
    while (ctx is ContextWrapper) {
        if (ctx is Activity) return ctx
        ctx = ctx.baseContext
    }
    return null
}

/**
 * Landscape and undefined orientations both return false.
 */
fun Context.isPortrait(): Boolean {
    val currentOrientation = resources.configuration.orientation
    return (currentOrientation == Configuration.ORIENTATION_PORTRAIT)
}

fun Context.smallestScreenWidthDp(): Int {
    return resources.configuration.smallestScreenWidthDp
}

/**
 * Passes false so the magnification ratio does not inflate the physical screen size. For example,
 * 360dp at density 3.0 gives 1080px.
 */
fun Context.smallestScreenWidthPixel(): Int {
    return this.dpToPx(dpSize = smallestScreenWidthDp().toFloat(), useMagnificationRatio = false)
}

/**
 * Returns an unrounded Float, and the SP unit also applies the user's font scale, unlike the dp
 * helpers, which return truncated Ints.
 */
fun Context.spToPx(sp: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics)
}
