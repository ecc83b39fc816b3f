package sourcemodel

import android.content.Context
import coil.request.ImageRequest

/**
 * Extension used to build a (Coil) [ImageRequest.Builder] block that loads this [ImageSource].
 * For a [ImageSource.WebUrl] with a fallback resource, that resource is used as placeholder and error image.
 */
fun ImageSource.fillCoilImageRequest(): (ImageRequest.Builder.() -> Unit) {
    // This returns a builder block instead of a request, so callers can apply it to a builder they
    // already configure.
    return {
        // The whole ImageSource object is the request data, not the unwrapped url or resId.
        data(this@fillCoilImageRequest)
        when (val source = this@fillCoilImageRequest) {
            is ImageSource.Resource -> {}
            is ImageSource.WebUrl -> source.fallbackResId?.let { fallbackResId ->
                placeholder(fallbackResId)
                // A WebUrl's fallback serves as both placeholder and error image, and is skipped
                // when null. A Resource gets neither.
                error(fallbackResId)
            }
        }
    }
}

/**
 * Extension used to translate from a [ImageSource] to (Coil) [ImageRequest].
 */
fun ImageSource.toColiImageRequest(context: Context): ImageRequest {
    // also accepts the receiver block because a Builder.() -> Unit is also callable as (Builder)
    // -> Unit.
    return ImageRequest.Builder(context)
        .also(fillCoilImageRequest())
        .build()
}

/**
 * Converts a URL string into an [ImageSource.WebUrl].
 *
 * @param fallbackResId Optional fallback resource ID in case the image fails to load.
 * @return An instance of [ImageSource.WebUrl] wrapping the URL string.
 */
fun String.toImageSource(fallbackResId: Int? = null) =
    ImageSource.WebUrl(url = this, fallbackResId = fallbackResId)

/**
 * Converts a String into a [StringSource.RawString].
 *
 * @return An instance of [StringSource.RawString] wrapping the String.
 */
fun String.toStringSource() =
    StringSource.RawString(value = this)

/**
 * Converts a resource ID into an [ImageSource.Resource].
 *
 * @return An instance of [ImageSource.Resource] wrapping the resource ID.
 */
fun Int.toImageSource() =
    ImageSource.Resource(resId = this)

/**
 * Converts a resource ID into an [StringSource.Resource].
 *
 * @return An instance of [StringSource.Resource] wrapping the resource ID.
 */
fun Int.toStringSource() =
    StringSource.Resource(resId = this)
