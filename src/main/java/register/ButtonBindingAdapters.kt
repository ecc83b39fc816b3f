@file:JvmName("ButtonBindingAdapters")

package register

import android.widget.TextView
import androidx.databinding.BindingAdapter

/**
 * The valet register screen's request button: enabled only when the register form is complete.
 */
@BindingAdapter("isBtRegisterEnabled")
fun isBtRegisterEnabled(view: TextView, enabled: Boolean) {
    view.isEnabled = enabled
}
