package app.home.bottomsheet

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.home.state.HomeWorkState
import app.place.PlaceInfo
import app.place.RecentDestination
import app.resources4.DrawableIds
import app.resources4.StringResourceIds
import compose.extension.singleClickable

// Sample data for previews.
val previewBanner = HomeWorkState.HomeWork(
    home = PlaceInfo(name = "집1", 0, 0),
    homeLeftBannerOffsetX = null,
    homeLeftBanner = HomeWorkState.HomeWork.Banner(title = "aaaa", action = "aaaa"),
    work = PlaceInfo(name = "집1", 0, 0),
    workLeftBannerOffsetX = null,
    workLeftBanner = HomeWorkState.HomeWork.Banner(title = "bbbbb", action = "ccccc"),
)
/**
 * Banner with a small pointer image above it. The whole row is clickable only when subTitle is
 * non-null. horizontalBias places the pointer horizontally, from -1 (start) through 0 (center) to
 * 1 (end).
 */
@Composable
fun HomeWorkPlaceBanner(
    modifier: Modifier,
    horizontalBias: Float,
    subTitle: String?,
    banner: HomeWorkState.HomeWork.Banner?,
    action: (Uri?) -> Unit
) {
    // Both children are aligned TopStart and overlap. The pointer strip is drawn after the row, so
    // it sits on top. The row's 5dp top padding leaves room for the 6dp pointer, which reaches 1dp
    // into the bordered area.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Padding comes first, so the border and background cover only the inset area, not the
        // 16dp side margins.
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 5.dp, end = 16.dp, bottom = 3.dp)
                .border(0.2.dp, DesignColorPalette.bg, RoundedCornerShape(4.dp))
                .fillMaxWidth()
                .background(DesignColorPalette.bg2)
                .singleClickable(enable = subTitle != null, 1000L) {
                    // Without a banner or its action, the callback still fires, with null.
                    action(banner?.action?.let { Uri.parse(it) })
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Falls back to the default banner text when there is no banner.
            val title = banner?.title ?: stringResource(id = StringResourceIds.home_destination_banner_default_text)
            // With a subtitle, the banner shows both texts and an arrow. Without one, it shows
            // only the title and is not clickable.
            if (subTitle != null) {
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 12.dp, top = 9.dp, end = 12.dp, bottom = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.Start)
                ) {
                    Text(
                        text = subTitle,
                        color = DesignColorPalette.neutral1,
                        style = body2Bold
                    )
                    // Only the title is limited to one line and ellipsized. A long subtitle keeps
                    // its width and squeezes the title.
                    Text(
                        text = title,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        color = DesignColorPalette.neutral1,
                        style = body2Regular
                    )
                }
                Image(
                    painter = painterResource(id = DrawableIds.ic_16_arrow_right_netral2),
                    contentDescription = "image description",
                    contentScale = ContentScale.None,
                    modifier = Modifier.padding(top = 10.dp, end = 16.dp, bottom = 10.dp)
                )
            } else {
                Text(
                    text = title,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
                    color = DesignColorPalette.neutral1,
                    style = body2Regular
                )
            }
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(6.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The bias is measured across the full box width, margins included. Offset = (width -
            // 13dp) * (1 + bias) / 2. For example, a 360dp width with bias 0 gives 173.5dp.
            Image(
                painter = painterResource(id = DrawableIds.ic_12_rectangle_47),
                contentDescription = "image description",
                modifier = Modifier
                    .width(13.dp)
                    .height(6.dp)
                    .align(
                        BiasAlignment(horizontalBias = horizontalBias, verticalBias = 0f)
                    )
            )
        }
    }
}

/**
 * Preview data. The last seven entries repeat "hello5", and only the first has an accessCount.
 */
internal val previewItems = listOf(
    RecentDestination("", "", placeName = "hello1", null, null, accessCount = 1, address = null, placeInfo = PlaceInfo(name = "hello1", 0, 0)),
    RecentDestination("", "", placeName = "hello2", null, null, accessCount = null, address = null, placeInfo = PlaceInfo(name = "hello2", 0, 0)),
    RecentDestination("", "", placeName = "hello3", null, null, accessCount = null, address = null, placeInfo = PlaceInfo(name = "hello3", 0, 0)),
    RecentDestination("", "", placeName = "hello4", null, null, accessCount = null, address = null, placeInfo = PlaceInfo(name = "hello4", 0, 0)),
    RecentDestination("", "", placeName = "hello5", null, null, accessCount = null, address = null, placeInfo = PlaceInfo(name = "hello5", 0, 0)),
    RecentDestination("", "", placeName = "hello5", null, null, accessCount = null, address = null, placeInfo = PlaceInfo(name = "hello5", 0, 0)),
    RecentDestination("", "", placeName = "hello5", null, null, accessCount = null, address = null, placeInfo = PlaceInfo(name = "hello5", 0, 0)),
    RecentDestination("", "", placeName = "hello5", null, null, accessCount = null, address = null, placeInfo = PlaceInfo(name = "hello5", 0, 0)),
    RecentDestination("", "", placeName = "hello5", null, null, accessCount = null, address = null, placeInfo = PlaceInfo(name = "hello5", 0, 0)),
    RecentDestination("", "", placeName = "hello5", null, null, accessCount = null, address = null, placeInfo = PlaceInfo(name = "hello5", 0, 0)),
    RecentDestination("", "", placeName = "hello5", null, null, accessCount = null, address = null, placeInfo = PlaceInfo(name = "hello5", 0, 0))
)
