/*
 * Renders one route-guidance preview card with a turn image, the remaining distance split into two
 * differently sized text parts, a name line and an optional lane strip. RGPreviewItemContent
 * builds the card, writes its measured size back into the shared RgLayoutState and, when onSelect
 * is given, passes this card's RgInfo to it on click. RGLane draws the lane strip as stacked image
 * layers per lane. Only the item whose index equals focusItemIndex writes the preview height,
 * while every item writes the width each time it is placed.
 */
package drive.view.rg

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.drive.theme.navi_white
import app.drive.theme.pretendardFamily
import app.bottomsheet.LocalDriveUIMode
import app.drive.theme2.getContentDirection
import app.guidance.image.LaneImage
import app.guidance.image.RgImage.Companion.rgImage
import app.navigation.drawable.LaneSignDrawableIds
import app.navigation.model.LaneInfo
import app.navigation.model.PocketType
import app.navigation.model.RgInfo
import navigation.util.getRemainDist
import app.toast.MarqueeText
import app.toast.toDp
import app.toast.toTextDp
import compose.extension.noRippleSingleClickable
import rg.model.RgUiState.Data.RGPreviewUIModel

/**
 * The card is always focusable; a non-null FocusRequester additionally lets callers move focus to
 * it, and click handling exists only when onSelect is non-null.
 */
@Composable
internal fun RGPreviewItemContent(
    index: Int,
    rgStateHolder: RgLayoutState,
    previewModel: RGPreviewUIModel,
    focusRequester: FocusRequester?,
    onSelect: ((RgInfo) -> Unit)? = null
) {
    val density = LocalDensity.current
    val context = LocalContext.current
    // Scoping to previewModel.rgInfo makes rgDirection, distance, name and lane below resolve
    // against this card's RgInfo.
    with(previewModel.rgInfo) {
        val paddingModifier = Modifier
            .padding(horizontal = 12.dp)
            .run {
                // Portrait cards stretch to the available width; otherwise the width is fixed at
                // 332dp. In both cases the 12dp horizontal padding is applied outside that width.
                if (LocalDriveUIMode.current.isPortrait) {
                    fillMaxWidth()
                } else {
                    width(332.dp)
                }
            }
            .clip(RoundedCornerShape(16.dp))
            .background(Color(0xFF8797A9))
            .run {
                // With a null requester the chain continues unchanged, so the card is still
                // focusable but cannot be focused programmatically.
                focusRequester?.let { fr ->
                    this.focusRequester(fr)
                } ?: this
            }
            .focusable(enabled = true)
            .semantics(mergeDescendants = true) {
            }
        // Without onSelect an empty Modifier is used, so taps on the card do nothing.
        val previewModifier = if (onSelect != null) {
            Modifier.noRippleSingleClickable {
                onSelect(previewModel.rgInfo)
            }
        } else {
            Modifier
        }

        Box(
            paddingModifier
                .then(previewModifier)
                .onGloballyPositioned { coordinates ->
                    // only the focused item determines the preview height
                    if (index == rgStateHolder.focusItemIndex) {
                        // The pixel height is converted to dp with the current density.
                        // Non-focused items skip this step so they cannot overwrite the focused
                        // card's height.
                        rgStateHolder.rgPreviewHeight = coordinates.size.height.toDp(density)
                    }
                    // This runs unconditionally, so whichever item is placed last sets
                    // rgPreviewWidth.
                    rgStateHolder.rgPreviewWidth = coordinates.size.width.toDp(density)
                },
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.padding(start = 12.dp, end = 8.dp, top = 8.dp, bottom = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Both the 68dp image resource and its content description are derived from
                    // the same current rgCode.
                    Image(
                        modifier = Modifier.size(68.dp),
                        painter = painterResource(
                            rgDirection.curr.rgCode.rgImage().value
                        ),
                        contentDescription = rgDirection.curr.rgCode.getContentDirection(context)
                    )
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        val distance = previewModel.rgInfo.distance
                        // Keyed on distance, getRemainDist reruns only when the distance changes;
                        // its first value is drawn at size 44 and its second at size 36.
                        val result = remember(distance) {
                            getRemainDist(distance)
                        }
                        // The 44 fontSize argument is the base size; the two spans override it per
                        // part. A single line with ellipsis keeps long values from growing the
                        // card's height.
                        Text(
                            text = buildAnnotatedString {
                                withStyle(SpanStyle(fontSize = 44.toTextDp())) {
                                    append(result.first)
                                }
                                withStyle(SpanStyle(fontSize = 36.toTextDp())) {
                                    append(result.second)
                                }
                            },
                            modifier = Modifier.fillMaxWidth(),
                            style = TextStyle(
                                color = navi_white,
                                fontWeight = FontWeight.Bold,
                                fontFamily = pretendardFamily,
                                platformStyle = PlatformTextStyle(includeFontPadding = false)
                            ),
                            fontSize = 44f.toTextDp(),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        // The name uses the same colour and family as the distance but normal
                        // weight at size 18, and fills the column's remaining width.
                        MarqueeText(
                            modifier = Modifier
                                .fillMaxWidth(),
                            text = name,
                            style = TextStyle(
                                color = navi_white,
                                fontWeight = FontWeight.Normal,
                                fontFamily = pretendardFamily,
                                platformStyle = PlatformTextStyle(includeFontPadding = false),
                                fontSize = 18f.toTextDp()
                            )
                        )
                    }
                }
                val lanes = lane
                // The lane strip is added only for a non-null, non-empty lane list; otherwise the
                // card ends after the image row.
                if (!lanes.isNullOrEmpty()) {
                    RGLane(
                        lanes = lanes
                    )
                }
            }
        }
    }
}

/**
 * Draws a row of 24x30dp lane boxes, spaced 6dp apart and centred, on a darker strip with 7dp
 * padding. Each box stacks its images bottom to top: a pocket background, the lane's off image,
 * and then, if onImage is not -1, a pocket overlay and the on image. Both overlays are tinted
 * yellow when lane.suggest is true. Pocket images depend on position: index 0 uses the left
 * variant, lastIndex the right, and every other index the centre.
 */
@Composable
private fun RGLane(
    lanes: List<LaneInfo>
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF778596))
            .padding(7.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally)
    ) {
        lanes.forEachIndexed { i, lane ->
            Box(
                modifier = Modifier
                    .size(width = 24.dp, height = 30.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Every pocket type except NONE and POCKET_EXTEND_BUS gets a pocket background.
                if (lane.pocketType != PocketType.NONE && lane.pocketType != PocketType.POCKET_EXTEND_BUS) {
                    Image(
                        modifier = Modifier.fillMaxSize(),
                        painter = painterResource(
                            when (i) {
                                // Because 0 is tested before lastIndex, a single-lane list
                                // (lastIndex 0) gets the left pocket image.
                                0 -> {
                                    LaneSignDrawableIds.img_lane_pl_0
                                }

                                lanes.lastIndex -> {
                                    LaneSignDrawableIds.img_lane_pr_0
                                }

                                else -> {
                                    LaneSignDrawableIds.img_lane_pc_0
                                }
                            }
                        ),
                        contentDescription = null,
                    )
                }
                // The off image is always drawn. Later children in a Box draw on top, so it sits
                // above the pocket background and below any on overlay.
                Image(
                    modifier = Modifier.fillMaxSize(),
                    painter = painterResource(LaneImage.offImage(lane)),
                    contentDescription = null,
                )
                val onImg = LaneImage.onImage(lane)
                // onImage returns -1 when there is no highlight image for the lane; in that case
                // both on layers are skipped and only the off state shows.
                if (onImg != -1) {
                    if (lane.pocketType != PocketType.NONE && lane.pocketType != PocketType.POCKET_EXTEND_BUS) {
                        // This uses the same pocket-type filter and the same position rule as the
                        // background, but with the _1 images, so the highlighted pocket lines up
                        // with the one underneath.
                        Image(
                            modifier = Modifier.fillMaxSize(),
                            painter = painterResource(
                                when (i) {
                                    0 -> {
                                        LaneSignDrawableIds.img_lane_pl_1
                                    }

                                    lanes.lastIndex -> {
                                        LaneSignDrawableIds.img_lane_pr_1
                                    }

                                    else -> {
                                        LaneSignDrawableIds.img_lane_pc_1
                                    }
                                }
                            ),
                            contentDescription = null,
                            colorFilter = if (lane.suggest) ColorFilter.tint(Color(0xFFFFF72B)) else null
                        )
                    }
                    // Non-suggested lanes keep the image's own colours; suggested ones are tinted
                    // with the same yellow as their pocket overlay.
                    Image(
                        modifier = Modifier.fillMaxSize(),
                        painter = painterResource(onImg),
                        contentDescription = null,
                        colorFilter = if (lane.suggest) ColorFilter.tint(Color(0xFFFFF72B)) else null
                    )
                }
            }
        }
    }
}
