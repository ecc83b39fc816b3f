/*
 * Provides the Accept-Language header from the context's locales, in their priority order.
 */
package headers

import android.content.Context
import okhttp3.Request

class AcceptLanguageProvider(private val context: Context) : HeaderProvider {

    private val headerName = "Accept-Language"

    override val name: String
        get() = headerName

    override suspend fun getValue(request: Request): String? {
        // The default separator is ", " and country is omitted when it is empty. For example,
        // locales en_US and ko give "en-US, ko".
        return context.locales.joinToString {
            sequenceOf(
                it.language,
                it.country.takeIf { it.isNotEmpty() },
            ).filterNotNull().joinToString("-")
        }
    }

}
