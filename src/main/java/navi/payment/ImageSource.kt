/*
 * Models an image as a resource id or a web URL with an optional fallback resource id.
 */
package navi.payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.io.Serializable

sealed interface ImageSource : Parcelable, Serializable {

    @Parcelize
    data class Resource(val resId: Int) : ImageSource

    @Parcelize
    data class WebUrl(val url: String, val fallbackResId: Int? = null) : ImageSource
}
