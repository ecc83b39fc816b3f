package app.dialog

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import coil.transform.Transformation

/**
 * The icon above a ContentDialog's title: a resource, a drawable, or an image loaded from a URL.
 */
sealed class DialogIcon {
    data class ResourceIcon(@DrawableRes val drawableRes: Int) : DialogIcon()

    data class DrawableIcon(val drawable: Drawable) : DialogIcon()

    open class UrlIcon(
        val url: String,
        val placeHolder: PlaceHolder? = null,
        val resize: Boolean = false,
        @DrawableRes val errorResId: Int? = null,
        val transformation: Transformation? = null,
    ) : DialogIcon() {
        sealed class PlaceHolder {
            data class DrawablePlaceHolder(val drawable: Drawable) : PlaceHolder()

            data class ResourcePlaceHolder(@DrawableRes val resId: Int) : PlaceHolder()
        }
    }

    /**
     * A URL icon fitted to the icon size, showing errorIcon when loading fails.
     */
    class Network(url: String, @DrawableRes errorIcon: Int? = null) :
        UrlIcon(url = url, resize = true, errorResId = errorIcon)

    object Symbol {
        val Info: DialogIcon = ResourceIcon(R.drawable.navi_ic_48_info)
    }

    object Default {
        /**
         * Keeps the icon's place, showing nothing.
         */
        val Empty: DialogIcon = ResourceIcon(android.R.color.transparent)
    }
}
