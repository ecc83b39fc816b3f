package app.coupon

import android.content.Context
import androidx.annotation.StringRes

sealed interface TextSource {

    data class ResourceText(
        @StringRes val resId: Int
    ) : TextSource

    data class RawText(val value: String) : TextSource

    /**
     * Only ResourceText needs the Context. RawText returns its value unchanged.
     */
    fun getString(context: Context): String {
        return when (this) {
            is RawText -> value
            is ResourceText -> context.getString(resId)
        }
    }
}
