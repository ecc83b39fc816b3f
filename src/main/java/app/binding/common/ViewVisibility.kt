package app.binding.common

import android.view.View

fun View.visible(visible: Boolean?) {
    visibility = if (visible == true) View.VISIBLE else View.GONE
}
