/*
 * Supplies one named header value per request, or null to skip it.
 */
package app.network3

import okhttp3.Request

interface HeaderProvider {
    val name: String
    suspend fun getValue(request: Request): String?
}
