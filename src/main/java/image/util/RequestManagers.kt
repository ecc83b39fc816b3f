package image.util

import android.content.ContentResolver
import android.net.Uri

/** Uri helpers of the image request code. */
object RequestManagers {

    private const val ASSET_FILE_PATH_ROOT = "android_asset"

    /** The first segment of the uri's path, or null when the path has none. */
    fun getFirstPathSegment(uri: Uri): String? = uri.pathSegments.firstOrNull()

    /** True for a file uri under the app's assets, e.g. file:///android_asset/a.png. */
    fun isAssetUri(uri: Uri): Boolean =
        uri.scheme == ContentResolver.SCHEME_FILE && getFirstPathSegment(uri) == ASSET_FILE_PATH_ROOT
}
