/*
 * Lays out all event banners of a MainEventBanner as a top-aligned column, with a dashed divider
 * between neighbouring items. Its signature takes an AnimatedVisibilityScope, which lets it serve
 * as the content of an animated-visibility block.
 */
package electro.main.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.checkpoint.MainEventBanner

internal class EventBannerColumn(
    private val mainBanner: MainEventBanner,
) : @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(visibilityScope: AnimatedVisibilityScope) {
        // Items and dividers share this one modifier, so both keep the same 20 dp side inset.
        val horizontalPadding = Modifier.padding(horizontal = 20.dp)
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Each item gets its banner's own title, subtitle, image and link, plus the adClick
            // shared by the whole MainEventBanner.
            mainBanner.eventBanners.forEachIndexed { index, banner ->
                ElectroMainBannerItem(
                    modifier = horizontalPadding,
                    title = banner.title,
                    subtitle = banner.subTitle,
                    imageUrl = banner.imageUrl,
                    link = banner.imgLinkUrl,
                    adClick = mainBanner.adClick,
                )
                // Dividers go only between items: with three banners, indices 0 and 1 draw a line
                // and index 2 does not, and an empty or one-item list draws none.
                if (index < mainBanner.eventBanners.size - 1) {
                    BannerDashLine(
                        modifier = horizontalPadding,
                    )
                }
            }
        }
    }
}
