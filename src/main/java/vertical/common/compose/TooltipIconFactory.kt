/*
 * Builds an ImageView showing the filter's tooltip bgRes image, with FIT_XY stretching it to the
 * view's bounds regardless of aspect ratio.
 */
package vertical.common.compose

import android.content.Context
import android.widget.ImageView
import search.ui.SearchFilter

private class TooltipIconFactory(
    private val filter: SearchFilter,
) : (Context) -> ImageView {
    override fun invoke(context: Context): ImageView =
        ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            setImageResource(filter.tooltip.bgRes)
        }
}
