/*
 * Builds a full-screen AppCompatDialog that shows a loading layout, optionally with a message and
 * a cancel callback, and returns it unshown. The private builder owns one dialog instance, and
 * build configures it. The Context extension is the entry point, and the Fragment extension calls
 * it with all defaults.
 */
package app.util5

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import res.ViewIds
import appinfo.LayoutRes
import com.airbnb.lottie.LottieAnimationView
import designsystem.StyleRes

private class LoadingDialogBuilder(
    val context: Context,
    val message: String? = null,
    val cancelable: Boolean = false,
    val onCancel: (() -> Unit)? = null,
) {

    private val dialog = AppCompatDialog(context, StyleRes.ThemeOverlay_Renbeza_FullscreenDialog)

    fun build(): Dialog {
        dialog.window?.setDimAmount(0.3f)
        dialog.setContentView(LayoutRes.core_util_loading_dialog)

        // A null or blank message leaves the message view in its layout state. Only non-blank text
        // makes it visible and sets it.
        message?.takeIf { it.isNotBlank() }?.let {
            dialog.findViewById<TextView>(ViewIds.tv_message)?.apply {
                isVisible = true
                text = it
            }
        }

        dialog.setCancelable(cancelable)

        // The callback runs only when the dialog is cancelled, for example by back press when
        // cancelable is true. Touches outside never cancel, because of the line below.
        onCancel?.let { callback ->
            dialog.setOnCancelListener {
                callback.invoke()
            }
        }

        dialog.setCanceledOnTouchOutside(false)

        dialog.setOnShowListener {
            // Resume the progress animation every time the dialog is shown
            val lottie = dialog.findViewById<LottieAnimationView>(ViewIds.iv_progress)
            lottie?.resumeAnimation()
        }

        return dialog
    }
}

/**
 * A full-screen loading dialog, not yet shown.
 */
fun Context.progressDialog(
    message: String? = null,
    cancelable: Boolean = false,
    onCancel: (() -> Unit)? = null,
): Dialog = LoadingDialogBuilder(this, message, cancelable, onCancel).build()

/**
 * Null while the fragment is not attached.
 */
fun Fragment.progressDialog(): Dialog? = context?.progressDialog()
