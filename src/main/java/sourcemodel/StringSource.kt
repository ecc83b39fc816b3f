package sourcemodel

import android.content.Context
import androidx.annotation.StringRes

/**
 * Sealed interface for handling different sources of strings, such as [RawString] and [Resource].
 */
sealed interface StringSource {

    /**
     * Retrieves the string value from the string source.
     * If it is a resource string, the function resolves it using the provided context.
     *
     * @param context The context, used to resolve string resources.
     * @return The resolved string.
     */
    fun getString(context: Context): String = when (this) {
        is RawString -> value
        is Resource -> context.getString(resId)
    }

    /**
     * Represents a raw string with a direct value.
     */
    data class RawString(val value: String): StringSource

    /**
     * Represents a string loaded from a local string resource.
     */
    data class Resource(
        @StringRes
        val resId: Int
    ) : StringSource
}
