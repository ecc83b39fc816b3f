package app.resources.provider

import androidx.annotation.StringRes

/**
 * Strings from resources, plain or with {key} placeholders filled from the given pairs.
 */
interface ResourceProvider : ResourceSource {
    fun getFormatString(@StringRes id: Int, vararg args: Pair<String, Any>): String
}
