/*
 * Builds and shows toasts from one shared card layout. Every overload turns its input into a
 * string or a view, then calls createToast on the application context and shows the result.
 * createToast pins the toast to the bottom across the full width, raised by bottomPadding.
 */
package app.toast

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.cardview.widget.CardView
import app.design.Id2
import app.design.Layout2

fun Context.showToast(@StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT, bottomPadding: Int = 0, backgroundColor: Int? = null) {
    val msg = getString(resId)
    showToast(msg, duration, bottomPadding, backgroundColor)
}

fun Context.showToast(msg: String, duration: Int = Toast.LENGTH_SHORT, bottomPadding: Int = 0, backgroundColor: Int? = null) {
    applicationContext.createToast(msg, duration, bottomPadding, backgroundColor = backgroundColor).show()
}

/**
 * These plain-function forms keep the default duration, zero padding and the layout's own card
 * colour.
 */
fun showToast(context: Context, @StringRes resId: Int) = context.showToast(resId)

fun showToast(context: Context, msg: String) = context.showToast(msg)

fun Context.showToast(duration: Int = Toast.LENGTH_SHORT, bottomPadding: Int = 0, customView: View){
//  参数提供了view 就传递给createToast
    applicationContext.createToast(customView = customView, length = duration, bottomPadding = bottomPadding).show()
}

//      创建统一toast样式
fun Context.createToast(msg: String? = null, length: Int = Toast.LENGTH_SHORT, bottomPadding: Int = 0, customView: View? = null, backgroundColor: Int? = null): Toast {
    // A new layout is inflated with no parent on each call, so toasts never share views.
    val customLayout = LayoutInflater.from(this).inflate(Layout2.custom_toast, null)
    val toastText = customLayout.findViewById<View>(Id2.tv_toast_message) as TextView
    val cardView = customLayout.findViewById<View>(Id2.cv_root) as CardView
    // A null msg becomes empty text; text and colour are still set when customView replaces this
    // layout, where they are not shown.
    toastText.text = msg ?: ""
    if (backgroundColor != null){
        cardView.setCardBackgroundColor(backgroundColor)
    }
    return Toast(this).also {
        // A supplied customView takes precedence over the inflated card layout.
        it.view = customView ?: customLayout
        it.duration = length
        // bottomPadding is the y offset from the bottom edge, so 100 lifts the toast 100 pixels.
        it.setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, 0, bottomPadding)
    }
}
