/*
 * Gives Java callers static entry points that reach the same createToast path as the extension
 * functions.
 */
package app.toast

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

object ToastUtils {
    @JvmStatic
    fun showToastJava(
        context: Context,
        @StringRes resId: Int,
        duration: Int = Toast.LENGTH_SHORT,
        bottomPadding: Int = 0
    ) {
        // This resource overload passes no colour, so its toasts keep the layout's default card
        // background.
        val msg = context.getString(resId)
        showToastJava(context, msg, duration, bottomPadding)
    }

    @JvmStatic
    fun showToastJava(
        context: Context,
        msg: String,
        duration: Int = Toast.LENGTH_SHORT,
        bottomPadding: Int = 0,
        backgroundColor: Int? = null
    ) {
        context.applicationContext.createToast(
            msg,
            duration,
            bottomPadding,
            backgroundColor = backgroundColor
        ).show()
    }
}
