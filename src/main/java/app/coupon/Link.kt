/*
 * Describes a link as a web URL with an optional drawable resource id, or as a drawable resource,
 * that can be put in a Parcel or serialized.
 */
package app.coupon

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize
import java.io.Serializable

sealed interface Link : Parcelable, Serializable {

    @Parcelize
    data class WebUrlLink(
        val url: String,
        @DrawableRes val fallbackResId: Int? = null,
    ) : Link

    @Parcelize
    data class ResourceLink(
        @DrawableRes val resId: Int,
    ) : Link
}
