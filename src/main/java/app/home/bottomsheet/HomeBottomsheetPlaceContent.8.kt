package app.home.bottomsheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body1Regular
import app.design.typography.caption1Regular
import app.place.RecentDestination
import app.resources4.StringResourceIds
import compose.extension.singleTapGestures
import l2.Text

@Composable
fun RecentDestinationItemContent(
    modifier: Modifier,
    model: RecentDestination,
    clickAction: () -> Unit,
    doubleClickAction: () -> Unit,
    longClickAction: () -> Unit,
    bannerClickAction: (bannerText: String, bannerAction: String) -> Unit
) {
    // An empty name renders nothing, so the item has no size and no gestures.
    if (model.name.isEmpty()) {
        return
    }
    val bannerText = model.bannerText
    val bannerAction = model.bannerAction
    // The banner layout is used only when both banner text and action are present. Either one
    // alone falls through to the plain layout, and the banner is not shown.
    if (bannerText != null && bannerAction != null) {
        RecentDestinationItemRecommendContent(
            modifier = modifier,
            model = model,
            bannerText = bannerText,
            bannerAction = bannerAction,
            clickAction = clickAction,
            doubleClickAction = doubleClickAction,
            longClickAction = longClickAction,
            bannerClickAction = bannerClickAction
        )
        return
    }

    // The destination name fills the placeholder of the route label string.
    val routeContentDescription = stringResource(
        id = StringResourceIds.label_home_recent_place_route
    ).format(model.name)
    Column(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 100.dp)
            .padding(
                start = 16.dp,
                top = 17.dp,
                end = 16.dp,
                bottom = 17.dp
            )
            .singleTapGestures(
                item = model,
                resetDuration = 1000L,
                onDoubleTapAction = { doubleClickAction() },
                onLongPressAction = { longClickAction() },
                onSingleTapAction = clickAction
            )
            .semantics(
                mergeDescendants = true,
                properties = {
                    role = Role.Button
                }
            ),
        verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.Start
    ) {
        // A non-null score adds this caption and caps the name below at one line, so the item
        // shows at most two lines of text whether or not the caption appears.
        if (model.score != null) {
            Text(
                text = stringResource(id = StringResourceIds.text_go_often_destination),
                color = DesignColorPalette.neutral3,
                style = caption1Regular
            )
        }
        // The name is read aloud as the formatted route label rather than the bare name. The
        // Column merges its descendants, so this description joins the single button node.
        Text(
            modifier = Modifier
                .semantics(
                    mergeDescendants = false,
                    properties = {
                        contentDescription = routeContentDescription
                    }
                ),
            text = model.name,
            color = DesignColorPalette.neutral1,
            style = body1Regular,
            maxLines = if (model.score != null) 1 else 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}
