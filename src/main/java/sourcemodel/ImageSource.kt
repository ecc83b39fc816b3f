package sourcemodel

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.io.Serializable

/**
 * Sealed interface for handling different sources of images, such as URLs and local resources.
 */
sealed interface ImageSource : Parcelable, Serializable {

    /**
     * Represents an image source loaded from a URL, with an optional fallback Resource ID.
     *
     * @param url The URL of the image.
     * @param fallbackResId Optional fallback resource ID to be displayed while the image is being loaded
     * or if loading fails.
     */
    @Parcelize
    data class WebUrl(
        val url: String,
        val fallbackResId: Int? = null
    ) : ImageSource

    /**
     * Represents an image source loaded from a local resource.
     *
     * @param resId The resource ID of the local image.
     */
    @Parcelize
    data class Resource(
        val resId: Int
    ) : ImageSource
}
