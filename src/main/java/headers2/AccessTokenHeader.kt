package headers2

import com.kakao.sdk.auth.TokenManager
import app.network3.HeaderProvider
import okhttp3.Request

/**
 * Carries the **end user's** access token held by [TokenManager].
 */
internal class AccessTokenHeader : HeaderProvider {

    override val name: String = "X-KAKAOT-ACCESS-TOKEN"

    override suspend fun getValue(request: Request) = runCatching {
        // This is null when no token is stored or the lookup throws. Failures are not logged.
        TokenManager.instance.getToken()?.accessToken
    }.getOrNull() // Nullable
}
