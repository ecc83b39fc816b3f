/*
 * Holds one dialog button's settings as an immutable value, and can also build it from a string
 * resource.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes

/**
 * By default a button is hidden, enabled, has empty text and a no-op listener.
 */
data class ButtonSpec(
    val text: CharSequence = "",
    val visible: Boolean = false,
    val destructive: Boolean = false,
    val enabled: Boolean = true,
    val listener: (DialogInterface) -> Unit = {},
    val dismissOnClick: Boolean = true
) {

    // Resolves the label with getText, which keeps styled spans, then delegates to the primary
    // constructor.
    constructor(
        context: Context,
        @StringRes textResId: Int,
        visible: Boolean = false,
        destructive: Boolean = false,
        enabled: Boolean = true,
        listener: (DialogInterface) -> Unit = {},
        dismissOnClick: Boolean = true
    ) : this(
        text = context.getText(textResId),
        visible = visible,
        destructive = destructive,
        enabled = enabled,
        listener = listener,
        dismissOnClick = dismissOnClick
    )
}
