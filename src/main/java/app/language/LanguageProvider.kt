package app.language

import android.content.Context

/**
 * The language the app shows its text in, sent first in the Accept-Language header.
 */
interface LanguageProvider {
    fun getDisplayLanguage(): String
}

/**
 * Reads the display language from the app's current configuration, e.g. "ko".
 */
class AndroidLanguageProvider(private val context: Context) : LanguageProvider {
    override fun getDisplayLanguage(): String = context.resources.configuration.locales[0].language
}
