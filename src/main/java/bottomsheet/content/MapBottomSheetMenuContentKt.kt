/*
 * Draws a 64dp action bar for a map bottom sheet: a save button on the left, an optional share
 * button next to it, and an optional route button pushed to the right edge. Whether the place
 * counts as saved depends only on whether placeInfo is non-null. Every click goes straight to a
 * lambda from the caller, so the bar keeps no state of its own.
 */
package bottomsheet.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.DrawableResources
import app.design.typography.primary1
import app.design.typography.primary2
import drive.viewmodel.DrawableIds
import app.poi.MapBottomSheetMenuButton
import app.place.MyPlaceInfo

/**
 * The Column is always 64dp tall and uses the theme background, while the caller's modifier is
 * applied to the inner Row.
 */
@Composable
fun MapBottomSheetMenuContent(
    modifier: Modifier = Modifier,
    placeInfo: MyPlaceInfo?,
    btnTxt: String,
    showShare: Boolean,
    showRoute: Boolean,
    onClickSave: (MyPlaceInfo?) -> Unit,
    onClickShare: () -> Unit,
    onClickRoute: () -> Unit,
) = Column(
    modifier = Modifier
        .height(64.dp)
        .background(color = MaterialTheme.colors.background),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
) {
    Row(
        modifier = modifier
            .padding(
                horizontal = 20.dp,
                vertical = 14.dp,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The handler receives this same placeInfo, so it can tell from its argument whether the
        // place is already saved (non-null) or not (null).
        val isSaved = placeInfo != null
        val iconRes = if (isSaved) DrawableIds.ic_24_myplace_blue else DrawableIds.ic_24_myplace_save_blue
        val txtRes = if (isSaved) "저장됨" else "저장"
        MapBottomSheetMenuButton(
            iconRes = iconRes,
            text = txtRes,
            onClick = {
                onClickSave(placeInfo)
            }
        )

        if (showShare) {
            MapBottomSheetMenuButton(
                modifier = Modifier.padding(start = 6.dp),
                iconRes = DrawableResources.navi_ic_24_share_blue,
                text = "공유",
                onClick = onClickShare
            )
        }

        // The weighted spacer takes all remaining width, so the route button sits at the right end
        // whether or not the share button is shown.
        Spacer(Modifier.weight(1f))

        if (showRoute) {
            // Filled with primary1, with no icon and the caller's label, so it stands apart from
            // the outlined save and share buttons.
            MapBottomSheetMenuButton(
                containerColor = primary1,
                iconRes = null,
                text = btnTxt,
                textColor = primary2,
                onClick = onClickRoute
            )
        }
    }
}

@Preview
@Composable
fun PreviewMapBottomSheetMenuButton() {
    MapBottomSheetMenuButton(
        iconRes = DrawableIds.ic_24_myplace_save_blue,
        text = "저장",
        onClick = {}
    )
}

@Preview
@Composable
fun PreviewMapBottomSheetMenuContent() {
    // Previews the unsaved case: placeInfo is null, so the save button shows the save icon and
    // "저장".
    MapBottomSheetMenuContent(
        placeInfo = null,
        btnTxt = "출발",
        showShare = true,
        showRoute = true,
        onClickSave = { },
        onClickShare = {},
        onClickRoute = { }
    )
}
