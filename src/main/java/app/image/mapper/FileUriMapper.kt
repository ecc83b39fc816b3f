/*
 * Converts local file-path Uris into Files. Any other Uri returns null, so a different mapper can
 * handle it.
 */
package app.image.mapper

import android.content.ContentResolver
import android.net.Uri
import coil.request.Options
import image.util.RequestManagers
import java.io.File

/** A [Mapper] that converts [Uri]s with a scheme of [ContentResolver.SCHEME_FILE] to [File]s. */
class FileUriMapper : Mapper<Uri, File> {
    override fun map(data: Uri, options: Options): File? {
        if (!data.isFileUriWithPath) return null

        return if (data.scheme == ContentResolver.SCHEME_FILE) {
            // With a file scheme, the Uri's path is used instead of the full string.
            data.path?.let(::File)
        } else {
            // This branch runs only when the scheme is null. For example, "/sdcard/a.png" becomes
            // File("/sdcard/a.png").
            File(data.toString())
        }
    }

    private val Uri.isFileUriWithPath: Boolean

        get() {
            // The Uri must not be an asset, must have no scheme or the file scheme, and must have
            // an absolute path with a first segment.
            return !RequestManagers.isAssetUri(this) &&
                (scheme == null || scheme == ContentResolver.SCHEME_FILE) &&
                path.orEmpty().startsWith('/') &&
                RequestManagers.getFirstPathSegment(this) != null
        }
}
