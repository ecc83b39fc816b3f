package app.home.bottomsheet

import android.net.Uri
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.home.state.HomeWorkState
import app.resources4.DrawableIds
import app.resources4.StringResourceIds

// This file shows part of the HomeBottomsheetPlaceContent class. It draws the home and work
// place rows of the bottom sheet, with their divider and the banner under them.
// Members used here and declared elsewhere:
// fun HomeWorkPlaceBanner(modifier: Modifier, alpha: Float, title: String?, banner: HomeWorkState.HomeWork.Banner?, onClick: (Uri?) -> Unit)
// fun HomeWorkPlaceItemContent(modifier: Modifier, place: Any?, eta: Any?, iconRes: Int, label: String, onClick: () -> Unit, onLongClick: () -> Unit, onDoubleClick: () -> Unit)
@Composable
internal fun HomeWorkPlaceContent(
    content: HomeWorkState.HomeWork,
    homeClickAction: () -> Unit,
    homeDoubleClickAction: () -> Unit,
    homeLongClickAction: () -> Unit,
    workClickAction: () -> Unit,
    workDoubleClickAction: () -> Unit,
    workLongClickAction: () -> Unit,
    bannerClickAction: (
        toHome: Boolean?,
        url: Uri?,
    ) -> Unit,
) {
    // The 1dp border uses the same colour as the vertical divider, so the outline and the split
    // line match.
    Column(
        modifier = Modifier
            .border(
                1.dp, DesignColorPalette.neutral6,
                shape = RoundedCornerShape(8.dp)
            )
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val homeStr = stringResource(id = StringResourceIds.beehive_home_simple_text)
            val homeIconRes = DrawableIds.ic_16_home_gray
            val workStr = stringResource(id = StringResourceIds.beehive_work_text)
            val workIconRes = DrawableIds.ic_16_work_gray
            // Both items take weight 1f, so they split the row width equally on either side of the
            // 1dp divider.
            HomeWorkPlaceItemContent(
                modifier = Modifier.weight(1f),
                place = content.home,
                eta = content.homeEta,
                iconRes = homeIconRes,
                label = homeStr,
                onClick = homeClickAction,
                onDoubleClick = homeDoubleClickAction,
                onLongClick = homeLongClickAction,
            )
            // The divider has a fixed 47dp height rather than filling the row.
            Divider(
                modifier = Modifier
                    .width(1.dp)
                    .height(47.dp),
                color = DesignColorPalette.neutral6,
            )
            HomeWorkPlaceItemContent(
                modifier = Modifier.weight(1f),
                place = content.work,
                eta = content.workEta,
                iconRes = workIconRes,
                label = workStr,
                onClick = workClickAction,
                onDoubleClick = workDoubleClickAction,
                onLongClick = workLongClickAction,
            )
        }
        // Only one banner is ever shown: a work banner wins over a home banner, and when neither
        // exists a fallback appears only if both places are unset. With one place set and no
        // banner, nothing is drawn below the row.
        when (
            val workBanner = content.workBanner
        ) {
            is HomeWorkState.HomeWork.Banner -> {
                // offset shifts the banner up 10dp only when drawn; layout still reserves its full
                // space, so that gap stays below it.
                HomeWorkPlaceBanner(
                    modifier = Modifier.offset(y = -10.dp),
                    alpha = 0.5f,
                    title = stringResource(id = StringResourceIds.home_bottomsheet_work_around),
                    banner = workBanner,
                    onClick = {
                        bannerClickAction(false, it)
                    }
                )
            }
            else -> {
                when (
                    val homeBanner = content.homeBanner
                ) {
                    is HomeWorkState.HomeWork.Banner -> {
                        // toHome is true here; the url comes straight from the banner's own click.
                        HomeWorkPlaceBanner(
                            modifier = Modifier.offset(y = -10.dp),
                            alpha = -0.5f,
                            title = stringResource(id = StringResourceIds.home_bottomsheet_home_around),
                            banner = homeBanner,
                            onClick = {
                                bannerClickAction(true, it)
                            }
                        )
                    }
                    else -> {
                        // neither home nor work is set: show the banner without title or data
                        if (content.home == null && content.work == null) {
                            // toHome is null, since this fallback belongs to neither home nor
                            // work.
                            HomeWorkPlaceBanner(
                                modifier = Modifier.offset(y = (-10).dp),
                                alpha = 0.5f,
                                title = null,
                                banner = null,
                                onClick = {
                                    bannerClickAction(null, it)
                                }
                            )
                        }
                    }
                }
            }
        }

    }
}
