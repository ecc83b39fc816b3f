package app.image.mapper

import android.content.ContentResolver
import android.net.Uri
import androidx.core.net.toUri
import coil.request.Options

/**
 * A [Mapper] that converts [Uri]s with a scheme of [ContentResolver.SCHEME_ANDROID_RESOURCE] to a
 * standardized format.
 *
 * For example, passing a uri of "android.resource://com.example/drawable/ic_launcher" will translate
 * to "android.resource://com.example/129981312".
 */
class ResourceUriMapper : Mapper<Uri, Uri> {

    override fun map(data: Uri, options: Options): Uri? {
        if (!data.isValidResourceUri) return null

        val authority = data.authority.orEmpty()
        // Throws NameNotFoundException when the authority is not an installed package.
        val provider = options.context.packageManager.getResourcesForApplication(authority)
        val pathSegments = data.pathSegments
        // Both indices exist because isValidResourceUri requires exactly two segments: type then
        // name.
        val type = pathSegments[0]
        val name = pathSegments[1]
        val resourceId = provider.getIdentifier(name, type, authority)
        // getIdentifier returns 0 for an unknown name; this throws instead of returning null,
        // since the URI has the right shape.
        if (resourceId == 0) error("Invalid android.resource URI: $data")

        return ("${ContentResolver.SCHEME_ANDROID_RESOURCE}://" +
            "${authority}/$resourceId").toUri()
    }

    private val Uri.isValidResourceUri: Boolean

        get() {
            // A URI already in numeric-id form has one segment and maps to null.
            return scheme == ContentResolver.SCHEME_ANDROID_RESOURCE &&
                !authority.isNullOrBlank() &&
                pathSegments.size == 2
        }
}
