/*
 * Keeps ready-made composable lambdas whose text, colors and drawables are all fixed, so each one
 * draws the same content every time it runs. lambda3 cannot be shown alone because of its BoxScope
 * receiver; lambda4 hands it to BubbleLayout as content, so their types must stay matched.
 */
package vertical.common.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.design.DrawableResources
import app.design.typography.DesignColorPalette
import app.design.typography.body2Bold
import app.navigation2.DrawableIds
import androidx.compose.material.Text
import androidx.compose.foundation.layout.BoxScope

object ComposeViewLambdas {
    /**
     * Both the map-button and click callbacks are empty, so this lambda supplies no behaviour of
     * its own for either tap.
     */
    internal val lambda1: @androidx.compose.runtime.Composable () -> kotlin.Unit = @Composable {
        BottomFloatingButton(
            title = "이용하기",
            showArrow = false,
            showAnimation = true,
            toolTipText = "툴팁툴팁툴팁",
            toolTipArrow = DrawableIds.navi_tooltip_message_bl,
            mapButtonAction = {
            },
            onClickAction = {

            }
        )
    }
    /**
     * The 5dp horizontal and 2dp vertical padding goes in through the modifier argument rather
     * than a Badge parameter.
     */
    internal val lambda2: @androidx.compose.runtime.Composable () -> kotlin.Unit = @Composable {
        Badge(
            modifier = Modifier.padding(horizontal = 5.dp, vertical = 2.dp),
            text = "발레",
            textColor = DesignColorPalette.primary6,
            backgroundColor = DesignColorPalette.primary1
        )
    }
    /**
     * Declared with a BoxScope receiver so it can be passed directly as BubbleLayout content in
     * lambda4.
     */
    internal val lambda3: @androidx.compose.runtime.Composable BoxScope.() -> kotlin.Unit =
        @Composable {
            // The start padding of 16dp against the end padding of 12dp makes the row's insets
            // unequal, with the text first and the arrow after it.
            Row(
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 10.dp,
                    end = 12.dp,
                    bottom = 10.dp
                ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "이 주변에 요청하기",
                    color = DesignColorPalette.primary2,
                    style = body2Bold
                )
                // Padding comes before width in the chain, so the arrow takes a 14dp slot: a 6dp
                // gap, then the 8dp-wide drawable.
                Image(
                    painter = painterResource(id = DrawableResources.navi_ic_16_arrow_right_big_white),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 6.dp)
                        .width(8.dp)
                )
            }
        }
    /**
     * Background comes before padding, so the 6dp top gap is painted white too; footerSection is
     * left empty.
     */
    internal val lambda4: @androidx.compose.runtime.Composable () -> kotlin.Unit = @Composable {
        BubbleLayout(
            modifier = Modifier
                .background(Color.White)
                .padding(top = 6.dp),
            footerSection = { },
            content = lambda3
        )
    }
}
