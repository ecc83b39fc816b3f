/*
 * Suspending contract for a config fetch that takes header options and reports either a JSON
 * object or a failure string through callbacks.
 */
package app.config

import org.json.JSONObject

interface RemoteConfigFetcher {
    suspend fun doConfigFetch(
        headerOptions: Map<String, String>,
        onSuccess: suspend (JSONObject) -> Unit,
        onFailure: suspend (String) -> Unit
    )
}
