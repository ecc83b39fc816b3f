package app.resources.provider

import androidx.annotation.StringRes

/**
 * Reads string resources without handing out a Context.
 */
interface ResourceSource {
    fun getString(@StringRes id: Int): String
}
