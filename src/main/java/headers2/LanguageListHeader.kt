/*
 * Sends an Accept-Language list with the display language from LanguageProvider first, then the
 * context's locales, each written as language or language-country, with duplicates removed and the
 * entries comma-separated.
 */
package headers2

import android.content.Context
import java.util.Locale
import app.language.LanguageProvider
import app.network3.HeaderProvider
import okhttp3.Request
import app.util5.ColorParser

internal class LanguageListHeader(
    private val context: Context,
    private val languageProvider: LanguageProvider
) : HeaderProvider {

    override val name: String = "Accept-Language"

    override suspend fun getValue(request: Request): String {
        // For example, display language "ko" plus locales ko_KR and en gives "ko, ko-KR, en",
        // because joinToString separates entries with ", ".
        return (listOf(Locale(languageProvider.getDisplayLanguage())) + ColorParser.getLocales(context)).filterNotNull().map {
            val country = it.country
            it.language + if (country.isNotEmpty()) {
                "-$country"
            } else {
                ""
            }
        }.distinct().joinToString()
    }
}
