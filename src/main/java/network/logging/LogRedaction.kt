/*
 * Holds lowercase header names for logging, plus a URL redaction that drops credentials and masks
 * every query value.
 */
package network.logging

import okhttp3.HttpUrl
import timber.log.Timber

val headersForLog = listOf(
    "authorization",
    "x-unicorn-country",
    "x-unicorn-deviceinfo",
    "x-unicorn-version",
)

fun HttpUrl.redactSensitiveInfo(): HttpUrl {
    val builder = newBuilder()
        .username("")
        .password("")
        .query(null)
    if (query != null) {
        try {
            // For example, "?a=1&b=2" becomes "?a=***&b=***"; on failure the URL keeps no query.
            queryParameterNames.forEach { parameterName ->
                builder.addEncodedQueryParameter(parameterName, "***")
            }
        } catch (t: Throwable) {
            Timber.w(t)
        }
    }
    return builder.build()
}
