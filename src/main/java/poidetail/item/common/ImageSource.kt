/*
 * Tells where an image comes from: a drawable resource id, or a URL with an optional placeholder
 * resource.
 */
package poidetail.item.common

import app.navigation2.DrawableIds

sealed class ImageSource {
    data class Res(val res: Int) : ImageSource()
    data class Url(val url: String, val placeholder: Int?) : ImageSource()

    companion object {
        /**
         * Seven copies of one drawable, which ComposableSingletons.lambda2 shows.
         */
        val mockData: List<ImageSource> = List(7) { Res(DrawableIds.navi_img_120_cancel) }
    }
}
