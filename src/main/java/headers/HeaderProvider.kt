/*
 * Contract for one header: a fixed name and a value computed per request, where null means the
 * header is skipped.
 */
package headers

import okhttp3.Request

interface HeaderProvider {
    val name: String
    suspend fun getValue(request: Request): String?
}
