package webview.resources

import okhttp3.Request

/**
 * Builds the headers a web view sends with a request: the given additional headers plus those the
 * implementation adds for the signed-in user.
 */
interface RequestClient {
    suspend fun create(
        request: Request,
        additionalHeaders: Map<String, String>,
    ): Map<String, String>
}
