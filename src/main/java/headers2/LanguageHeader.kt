/*
 * Sends the language code of the first locale from ColorParser.getLocales, or null when that list
 * is empty.
 */
package headers2

import android.content.Context
import app.network3.HeaderProvider
import okhttp3.Request
import app.util5.ColorParser

internal class LanguageHeader(private val context: Context) : HeaderProvider {

    override val name: String = "Accept-Language"

    override suspend fun getValue(request: Request): String? {
        return ColorParser.getLocales(context).firstOrNull()?.language
    }
}
