/*
 * Builds a full-screen Jetpack Compose screen that introduces charger search: a back button row, a
 * title, a styled intro sentence, a bordered card that starts the search, and a bottom tips block
 * showing five charger connector types. Navigation is left to the caller through two callbacks:
 * onBackPressed for the back icon and moveToSearch for the card. BridgeCouplerItem draws one
 * connector as an icon stacked over a caption, and the screen calls it five times in a fixed row.
 * No state is held, so each recomposition rebuilds the same content.
 */
package electro.bridge.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.design.DrawableResources
import app.design.typography.DesignColorPalette
import app.design.typography.body1Bold
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.design.typography.caption1Bold
import app.design.typography.title2Bold
import app.toast.roundRippleClickable

/**
 * Draws one connector badge. The icon has no content description, so accessibility services skip
 * it and only the caption text is read.
 */
@Composable
fun BridgeCouplerItem(
    @DrawableRes iconRes: Int,
    title: String,
    modifier: Modifier = Modifier
) {
    // The fixed 60dp height with SpaceBetween pins the icon to the top and the caption to the
    // bottom. Captions therefore line up across items even when icons differ in height.
    // wrapContentWidth makes each item as wide as its wider child.
    Column(
        modifier = Modifier
            .height(60.dp)
            .wrapContentWidth(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The caller's modifier is applied here rather than to the Column, so it only moves or
        // resizes the icon inside the 60dp slot. For example, the last item's 4dp top padding
        // pushes its icon down while its caption stays at the bottom.
        Image(
            painterResource(iconRes),
            contentDescription = null,
            modifier = modifier
        )
        Text(
            text = title,
            color = DesignColorPalette.neutral3,
            style = caption1Bold
        )
    }
}

@Composable
fun ElectroRegisterBridgeScreen(
    onBackPressed: () -> Unit,
    moveToSearch: () -> Unit,
) {
    Surface (Modifier.fillMaxSize()){
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The 56dp row holds only the back icon. The icon fills a 56dp square as its touch
            // target, and ContentScale.None draws the drawable at its intrinsic size, centred,
            // instead of stretching it.
            Row(
                modifier = Modifier.height(56.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Image(
                    painter = painterResource(DrawableResources.navi_ic_24_back_black),
                    contentDescription = "back image",
                    modifier = Modifier
                        .size(56.dp)
                        .roundRippleClickable(onClick = onBackPressed),
                    contentScale = ContentScale.None
                )
            }
            Text(
                text = "고정 충전소 찾기",
                modifier = Modifier.padding(start = 20.dp, top = 2.dp),
                color = DesignColorPalette.neutral1,
                style = title2Bold
            )
            // The sentence is split into three spans so only the middle phrase is bold. The
            // ParagraphStyle wraps all three spans, so its 22sp line height also covers the second
            // line that begins after the "\n" in the last span.
            val s = buildAnnotatedString {
                withStyle(ParagraphStyle(lineHeight = 22.sp)) {
                    withStyle(
                        SpanStyle(
                            color = DesignColorPalette.neutral1,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal
                        )
                    ) {
                        append(
                            "전기차 라이프는 "
                        )
                    }
                    withStyle(
                        SpanStyle(
                            color = DesignColorPalette.neutral1,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    ) {
                        append(
                            "충전기 찾기 "
                        )
                    }
                    withStyle(
                        SpanStyle(
                            color = DesignColorPalette.neutral1,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal
                        )
                    ) {
                        append(
                            "부터 시작해요.\n함께 찾아볼까요?"
                        )
                    }
                }
            }
            // Each span sets its own 16sp size and weight, which override title2Bold's size and
            // weight for those ranges. title2Bold still supplies any attributes the spans leave
            // unset.
            Text(
                text = s,
                modifier = Modifier.padding(start = 20.dp, top = 20.dp),
                color = DesignColorPalette.neutral1,
                style = title2Bold
            )
            // Padding comes before the size and click modifiers, so the clickable ripple area is
            // the 52dp-tall bordered box, not the 15dp side margins. With zero elevation, only the
            // 1dp primary1 outline sets the card apart.
            Card(Modifier.padding(start = 15.dp, top = 12.dp, end = 15.dp).fillMaxWidth().height(52.dp).roundRippleClickable(true, onClick = moveToSearch),
            shape = RoundedCornerShape(4.dp), border = BorderStroke(1.dp,DesignColorPalette.primary1),
                elevation = 0.dp) {
                BlackBoxBtn(
                    true,
                    title = "충전기 찾기"
                )
            }
            // Inside the full-size Column, the weighted Spacer takes all leftover height and
            // pushes the tips block to the bottom, 60dp above the edge. If the content above is
            // taller than the screen, the Spacer gets no height.
            Spacer(modifier = Modifier.weight(1f))
            Column(modifier = Modifier.padding(bottom = 60.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically) {
                    // Modifier order matters here. The 18dp start padding comes before the
                    // background, so it stays outside the coloured badge. The padding after the
                    // background insets the "Tips" text inside the rounded badge.
                    Text(
                        text = "Tips",
                        modifier = Modifier
                            .padding(start = 18.dp)
                            .background(color = Color(0xFF753897), shape = RoundedCornerShape(2.dp))
                            .padding(start = 5.dp, top = 1.dp, end = 5.dp, bottom = 2.dp),
                        color = DesignColorPalette.primary2,
                        style = body2Bold
                    )
                    Text(
                        text = "충전기 타입이 궁금해요!",
                        modifier = Modifier.padding(start = 8.dp),
                        color = DesignColorPalette.neutral1,
                        style = body1Bold
                    )
                }
                Text(
                    text = "충전기 커넥터는 5가지 타입이 있습니다.\n" +
                            "완속 플러그와 급속 플러그의 모양이 달라요!",
                    modifier = Modifier.padding(start = 22.dp, top = 22.dp),
                    color = DesignColorPalette.neutral2,
                    style = body2Regular,
                )
                // The five connector items keep this fixed order and are separated by 20dp
                // spacers. The row starts 25dp in, slightly right of the description text's 22dp
                // inset.
                Row(
                    modifier = Modifier.padding(start = 25.dp, top = 28.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The icon IDs come from app.resources6.DrawableResources through a fully
                    // qualified name, because the imported DrawableResources name already refers
                    // to app.design.DrawableResources.
                    BridgeCouplerItem(
                        iconRes = app.resources6.DrawableResources.ic_coupler_dc_combo,
                        title = "DC콤보"
                    )
                    Spacer(modifier = Modifier.size(20.dp))
                    BridgeCouplerItem(
                        iconRes = app.resources6.DrawableResources.ic_coupler_dc_chademo,
                        title = "DC차데모"
                    )
                    Spacer(modifier = Modifier.size(20.dp))
                    BridgeCouplerItem(
                        iconRes = app.resources6.DrawableResources.ic_coupler_ac_3,
                        title = "AC 3상"
                    )
                    Spacer(modifier = Modifier.size(20.dp))
                    BridgeCouplerItem(
                        iconRes = app.resources6.DrawableResources.ic_coupler_slow,
                        title = "AC 완속"
                    )
                    Spacer(modifier = Modifier.size(20.dp))
                    // Only this item passes a modifier: a 4dp top padding that lowers its icon
                    // within the 60dp column, while its caption stays aligned with the others.
                    BridgeCouplerItem(
                        iconRes = app.resources6.DrawableResources.ic_coupler_tesla,
                        title = "테슬라",
                        modifier = Modifier.padding(top = 4.dp)
                    )
                }
            }
        }
    }
}
