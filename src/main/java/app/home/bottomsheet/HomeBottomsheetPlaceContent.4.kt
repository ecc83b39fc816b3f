package app.home.bottomsheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.design.DrawableResources
import app.design.typography.DesignColorPalette
import app.design.typography.body1Bold
import app.design.typography.body2Regular
import app.drive.common.toTimeString
import app.drive.common.toTimeStringNoBlank
import app.place.PlaceInfo
import app.resources4.StringResourceIds
import compose.extension.singleTapGestures

/**
 * Column padding has no end inset, so the place name line adds its own 18dp end padding to keep
 * ellipsized text off the edge.
 */
@Composable
internal fun HomeWorkPlaceItemContent(
    modifier: Modifier,
    place: PlaceInfo?,
    eta: Int?,
    iconRes: Int,
    placeName: String,
    clickAction: () -> Unit,
    longClickAction: () -> Unit,
    doubleClickAction: () -> Unit,
    ) {
    // Accessibility texts are formatted here but not attached to the semantics.
    if (place != null) {
        val routeFormat = stringResource(id = StringResourceIds.label_home_recent_home_work_route)
        val endTimeFormat = stringResource(id = StringResourceIds.label_home_recent_route_end_time)
        String.format(routeFormat, placeName, place.name)
        if (eta != null) {
            // Integer division truncates eta/60, so 119 gives 1 and 59 gives 0.
            String.format(endTimeFormat, toTimeString(eta/60))
        }
    } else {
        String.format(
            stringResource(id = StringResourceIds.label_home_recent_home_work_register),
            placeName
        )
    }
    // The three lambdas go to singleTapGestures by position in double, long, single order, so
    // reordering them rebinds the gestures.
    Column(
        modifier = modifier
            .padding(start = 18.dp, top = 20.dp, bottom = 20.dp)
            .singleTapGestures(
                place,
                500L,
                { doubleClickAction() },
                { longClickAction() },
                { clickAction() },
            )
            .semantics(mergeDescendants = true) {
                // mergeDescendants makes the icon and texts one button node for accessibility; the
                // images have no content description of their own.
                role = Role.Button
            },
        verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.Top),
        horizontalAlignment = Alignment.Start,
    ) {

        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(
                4.dp,
                Alignment.CenterHorizontally,
            ),
        ) {
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                contentScale = ContentScale.None,
                modifier = Modifier
                    .width(18.dp)
                    .height(18.dp)
            )
            Text(
                text = placeName,
                style = body1Bold,
                color = DesignColorPalette.neutral1
            )

            // The time is shown whenever eta is present, even if no place is set; the same
            // truncating eta/60 applies.
            if (eta != null) {
                Text(
                    text = toTimeStringNoBlank(eta/60),
                    style = body1Bold,
                    color = DesignColorPalette.primary1
                )
            }
        }

        // Place null and place with an empty name both show the register prompt, so a place saved
        // without a name still looks unregistered.
        if (!place?.name.isNullOrEmpty()) {
            // The empty fallback is only a type default; this branch runs only when the name is
            // non-empty.
            Text(
                text = place?.name ?: "",
                style = body2Regular,
                color = DesignColorPalette.neutral2,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(start = 1.dp, end = 18.dp)
            )
        } else {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.Start)
            ) {
                Text(
                    text = stringResource(id = StringResourceIds.register_beehive_text),
                    style = body2Regular,
                    color = DesignColorPalette.neutral2,
                )
                Image(
                    painter = painterResource(id = DrawableResources.navi_ic_16_arrow_right_big),
                    contentDescription = null,
                    contentScale = ContentScale.None
                )
            }
        }
    }
}

/**
 * Stacks the loading, loaded, recent list and error states in one column so they can be compared
 * together.
 */
@Composable
fun PlacePreview() {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HomeWorkPlaceContentLoading()


        HomeWorkPlaceContent(
            place = previewHomeWork,
            clickAction = {},
            doubleClickAction = {},
            longClickAction = {},
            resetClickAction = {},
            homeButtonSingleClickAction = {},
            homeButtonDoubleClickAction = {},
            homeButtonLongClickAction = {}
        )

        RecentDestinationContent(
            recentDestinations = previewRecentDestinations,
            isRecentDestinationLoading = false,
            recentClickAction = {},
            allRecentClickAction = {},
            recentSingleClickAction = { i: Int -> },
            recentDoubleClickAction = { i: Int -> },
            recentLongClickAction = { i: Int -> },
            recentUnregisterClickAction = {},
            onSelectOnTmap = { point, _ -> }
        )

        RecentDestinationContentError(
            reload = {},
        )
    }
}
