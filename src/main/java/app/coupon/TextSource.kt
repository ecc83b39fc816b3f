package app.coupon

import android.content.Context
import androidx.annotation.StringRes

sealed interface TextSource {

    data class Resource(
        @StringRes val resId: Int
    ) : TextSource

    data class RawString(val value: String) : TextSource

    /**
     * Only Resource needs the Context. RawString returns its value unchanged.
     */
    fun getString(context: Context): String {
        return when (this) {
            is RawString -> value
            is Resource -> context.getString(resId)
        }
    }
}
