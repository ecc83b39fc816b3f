package headers2

import app.auth3.AuthProvider
import java.util.concurrent.CancellationException
import app.network3.HeaderProvider
import okhttp3.Request

/**
 * Carries the token from [AuthProvider].
 * Do not mistake it for the **end user's** access token (see [AccessTokenHeader]).
 */
internal class AuthTokenHeader(private val authProvider: AuthProvider) : HeaderProvider {

    override val name: String = "X-TAUTH-ACCESS-TOKEN"

    override suspend fun getValue(request: Request): String? {
        return runCatching {
            authProvider.getToken()?.token
        }.onFailure { if (it is CancellationException || it !is Exception) throw it }.getOrNull()
    }
}
