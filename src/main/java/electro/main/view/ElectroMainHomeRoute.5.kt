package electro.main.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.electro.model.ElectroMainPassBanner
import app.design.typography.DesignColorPalette
import design.body2Bold
import design.body2Regular
import design.caption1Regular
import electroresources.DrawableResources
import naviresources.NaviDrawables
import extension.singleClickable
import coil.compose.AsyncImage

// The charging pass banner drawn on the electro home screen, with its title, message, live status and station images.
@Composable
fun ElectroMainPassBanner(
    passBanner: ElectroMainPassBanner,
) {
    // The padding comes before singleClickable, so the 20dp side margins and 24dp top margin sit
    // outside the tappable area. Only the card itself opens the pass page.
    Card(
        modifier = Modifier
            .padding(
                start = 20.dp,
                top = 24.dp,
                end = 20.dp,
                bottom = 0.dp,
            )
            .fillMaxWidth()
            .singleClickable(
                onClick = {
                    passBanner.showPassPage()
                }
            ),
        shape = RoundedCornerShape(6.dp),
        backgroundColor = DesignColorPalette.primary2,
        border = BorderStroke(1.dp, DesignColorPalette.primary1_3),
        elevation = 0.dp,
    ) {
        // The inner padding is asymmetric, 22dp at the top and 16dp at the bottom, matching the
        // banner's spacing.
        Column(
            modifier = Modifier
                .padding(
                    start = 20.dp,
                    top = 22.dp,
                    end = 20.dp,
                    bottom = 16.dp,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Only the width is fixed, so the image's height follows its own aspect ratio at
                // 66dp wide.
                Image(
                    painter = painterResource(DrawableResources.img_main_pass_banner),
                    contentDescription = "충전패스 배너 이미지",
                    modifier = Modifier
                        .width(66.dp)
                        .wrapContentHeight(),
                )
                Spacer(modifier = Modifier.width(8.dp))
                // Weight 1f gives this column whatever width is left after the 66dp image and the
                // 8dp spacer.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = passBanner.chargingPass.title,
                        color = DesignColorPalette.neutral1,
                        style = body2Bold,
                    )
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = passBanner.chargingPass.message,
                            color = DesignColorPalette.neutral1,
                            style = body2Regular,
                        )
                        // The arrow appears only when there is no subscription, which marks the
                        // message as something to act on.
                        if (!passBanner.chargingPass.subscribe) {
                            Image(
                                painter = painterResource(NaviDrawables.navi_ic_16_arrow_right_big_black_02),
                                contentDescription = "화살표",
                            )
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            // The background and border use the same 2dp shape, so the outline follows the fill's
            // rounded corners.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = DesignColorPalette.bg2,
                        shape = RoundedCornerShape(2.dp),
                    )
                    .border(
                        width = 1.dp,
                        color = DesignColorPalette.neutral6,
                        shape = RoundedCornerShape(2.dp),
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painter = painterResource(DrawableResources.ic_electro_live_tag),
                        contentDescription = "라이브 이미지",
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    // The 6dp vertical padding sets the height of the live strip, since the box
                    // itself has no fixed height.
                    Text(
                        text = passBanner.liveMessage,
                        modifier = Modifier.padding(vertical = 6.dp),
                        color = DesignColorPalette.neutral2,
                        style = caption1Regular,
                    )
                }
            }
            // This 11dp gap separates the live strip from the station images.
            Spacer(modifier = Modifier.height(11.dp))
            // Up to three pass stations, each shown only when the previous one exists.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
            ) {
                // An empty station list leaves this row with no children, and entries past the
                // third are never drawn. Each column takes weight 1f, so the stations share the
                // width equally whatever their count. With three stations the two 18dp spacers
                // take 36dp, and each column gets a third of what remains.
                passBanner.passStations.getOrNull(0)?.let { station ->
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .singleClickable(
                                onClick = { passBanner.openPoiDetail(station) },
                            ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The fixed 77x59dp box with Crop gives every station image the same
                        // footprint whatever the source's aspect ratio. The clip comes after size,
                        // so the rounded corners apply to that box.
                        AsyncImage(
                            model = station.imageUrl,
                            contentDescription = "충전기 현황 이미지",
                            modifier = Modifier
                                .size(77.dp, 59.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .align(Alignment.CenterHorizontally),
                            contentScale = ContentScale.Crop,
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        // A single ellipsized line keeps a long station name from wrapping, so the
                        // columns stay the same height.
                        Text(
                            text = station.name,
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            color = DesignColorPalette.neutral1,
                            style = caption1Regular,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                    // The spacer sits inside the let, so a gap appears only between two drawn
                    // stations and never after the last one.
                    passBanner.passStations.getOrNull(1)?.let { station2 ->
                        Spacer(modifier = Modifier.width(18.dp))
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .singleClickable(
                                    onClick = { passBanner.openPoiDetail(station2) },
                                ),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // This matches the first station's image, so all three columns stay
                            // visually aligned.
                            AsyncImage(
                                model = station2.imageUrl,
                                contentDescription = "충전기 현황 이미지",
                                modifier = Modifier
                                    .size(77.dp, 59.dp)
                                    .clip(RoundedCornerShape(4.dp))
                                    .align(Alignment.CenterHorizontally),
                                contentScale = ContentScale.Crop,
                            )
                            Spacer(modifier = Modifier.height(8.dp))
                            Text(
                                text = station2.name,
                                modifier = Modifier.align(Alignment.CenterHorizontally),
                                color = DesignColorPalette.neutral1,
                                style = caption1Regular,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                        }
                        passBanner.passStations.getOrNull(2)?.let { station3 ->
                            Spacer(modifier = Modifier.width(18.dp))
                            Column(
                                modifier = Modifier
                                    .weight(1f)
                                    .singleClickable(
                                        onClick = { passBanner.openPoiDetail(station3) },
                                    ),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                            ) {
                                // This matches the other station images, so all three columns stay
                                // visually aligned.
                                AsyncImage(
                                    model = station3.imageUrl,
                                    contentDescription = "충전기 현황 이미지",
                                    modifier = Modifier
                                        .size(77.dp, 59.dp)
                                        .clip(RoundedCornerShape(4.dp))
                                        .align(Alignment.CenterHorizontally),
                                    contentScale = ContentScale.Crop,
                                )
                                Spacer(modifier = Modifier.height(8.dp))
                                Text(
                                    text = station3.name,
                                    modifier = Modifier.align(Alignment.CenterHorizontally),
                                    color = DesignColorPalette.neutral1,
                                    style = caption1Regular,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
