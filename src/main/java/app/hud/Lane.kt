/*
 * Lays out one 24 by 30dp box per LaneInfo in a row with 6dp gaps, stacking full-size images so
 * later ones draw over earlier ones. A pocket frame is drawn first if the lane has a pocket type
 * other than NONE or POCKET_EXTEND_BUS, and the lane's off image is always drawn. If
 * LaneImage.onImage gives a resource, a matching frame and the on image are drawn on top, both
 * tinted one color when suggest is true and another otherwise. Frames differ by position: first
 * lane, last lane or any lane between.
 */
package app.hud

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.guidance.image.LaneImage
import app.navigation.drawable.LaneSignDrawableIds
import app.navigation.model.LaneInfo
import app.navigation.model.PocketType

@Composable
fun HudLane(modifier: Modifier = Modifier, laneInfos: List<LaneInfo>) {
    Row(
        modifier = modifier.wrapContentSize(),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        laneInfos.forEachIndexed { index, laneInfo ->
            Box(
                modifier = Modifier.size(24.dp, 30.dp),
                contentAlignment = Alignment.TopCenter,
            ) {
                // Only these two pocket types skip the frame; every other value gets one.
                if (laneInfo.pocketType != PocketType.NONE && laneInfo.pocketType != PocketType.POCKET_EXTEND_BUS) {
                    Image(
                        painter = painterResource(
                            if (index == 0) LaneSignDrawableIds.img_lane_pl_0
                            else if (index == laneInfos.lastIndex) LaneSignDrawableIds.img_lane_pr_0
                            else LaneSignDrawableIds.img_lane_pc_0),
                        contentDescription = "Lane Pocket Type",
                        modifier = Modifier.fillMaxSize()
                    )
                }

                // The off image is always drawn, so a lane shows something even when no on image
                // exists.
                Image(
                    painter = painterResource(LaneImage.offImage(laneInfo)),
                    contentDescription = "Lane Turn Type",
                    modifier = Modifier.fillMaxSize()
                )

                // -1 means there is no on image, and then the tinted frame is skipped too.
                LaneImage.onImage(laneInfo).takeIf { it != -1 }?.let { onImageResId ->
                    if (laneInfo.pocketType != PocketType.NONE && laneInfo.pocketType != PocketType.POCKET_EXTEND_BUS) {
                        // The frame repeats the pocket and position checks above, but with the _1
                        // variants, tinted to match the on image.
                        Image(
                            painter = painterResource(
                                if (index == 0) LaneSignDrawableIds.img_lane_pl_1
                                else if (index == laneInfos.lastIndex) LaneSignDrawableIds.img_lane_pr_1
                                else LaneSignDrawableIds.img_lane_pc_1),
                            contentDescription = "Lane Pocket Type",
                            modifier = Modifier.fillMaxSize(),
                            colorFilter = ColorFilter.tint(if (laneInfo.suggest) Color(0xFFFFF72B) else Color(0xFF66E2FF))
                        )
                    }

                    Image(
                        painter = painterResource(onImageResId),
                        contentDescription = "Lane Turn Type",
                        modifier = Modifier.fillMaxSize(),
                        colorFilter = ColorFilter.tint(if (laneInfo.suggest) Color(0xFFFFF72B) else Color(0xFF66E2FF))
                    )
                }
            }
        }
    }
}
