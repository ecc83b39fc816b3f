/*
 * Builds cache keys for URIs: most are keyed by their full string, while Android resource URIs
 * also carry a UI-mode value.
 */
package app.cache3

import android.content.ContentResolver
import android.net.Uri

import app.theme7.RequestManagers

import coil.request.Options

/**
 * Keys [Uri]s with [android.content.res.Configuration.uiMode].
 */
class UriKeyer : Keyer<Uri> {

    override fun key(data: Uri, options: Options): String {
        return when (data.scheme) {
            // Appending the mode keeps entries for different configurations apart.
            ContentResolver.SCHEME_ANDROID_RESOURCE -> {
                val resources = options.context.resources
                val uiMode = RequestManagers.getNightMode(resources.configuration)
                "$data-$uiMode"
            }
            else -> data.toString()
        }
    }
}
