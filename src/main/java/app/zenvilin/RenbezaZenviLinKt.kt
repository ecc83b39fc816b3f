/*
 * Lays out a themed horizontal bar in Compose through three RenbezaZenviLin overloads, which all
 * end in the one that takes padding and height. The other two fill those values from
 * RenbezaAppBarFlatDefaults, and one of them builds the row content from a navigation slot and a
 * title slot. A preview shows the bar with FloatDefaultNavigation, a 40 dp round icon inside a
 * floating card.
 */
package app.zenvilin

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources2.DrawableIds
import unnamed.RenbezaTheme
import unnamed.ThemeTokens
import card.RenbezaFloatingCard
import androidx.compose.material.ProvideTextStyle

/**
 * Only navigation is passed, so the title stays the empty default and the bar shows just the icon
 * at the start.
 */
@Preview
@Composable
fun RenbezaAppBarFloatPreview() {
    RenbezaTheme {
        RenbezaZenviLin(
            navigation = { FloatDefaultNavigation() }
        )
    }

}

@Composable
fun RenbezaZenviLin(
    modifier: Modifier = Modifier,
    containerColor: Color = ThemeTokens.colors.neutral1,
    content: @Composable RowScope.() -> Unit
) {
    RenbezaZenviLin(
        modifier = modifier,
        containerColor = containerColor,
        contentPadding = RenbezaAppBarFlatDefaults.contentPadding,
        appBarHeight = RenbezaAppBarFlatDefaults.appBarHeight,
        content = content
    )
}


/**
 * The only overload that builds the layout; the other two forward here with the default padding
 * and height.
 */
@Composable
fun RenbezaZenviLin(
    modifier: Modifier = Modifier,
    containerColor: Color = ThemeTokens.colors.neutral1,
    contentPadding: PaddingValues = RenbezaAppBarFlatDefaults.contentPadding,
    appBarHeight: Dp = RenbezaAppBarFlatDefaults.appBarHeight,
    content: @Composable RowScope.() -> Unit
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // containerColor becomes the colour of the 14 sp text style that the content inherits; no
        // background is drawn from it here.
        ProvideTextStyle(TextStyle(color = containerColor, fontSize = 14.sp)) {
            // Padding comes before height, so the bar's total height is appBarHeight plus the
            // vertical padding: 56 dp of height with 8 dp top and bottom gives 72 dp. Children are
            // aligned to the bottom edge.
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(contentPadding)
                    .height(appBarHeight), horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom,
                content = content
            )
        }
    }
}


@Composable
fun RenbezaZenviLin(
    modifier: Modifier = Modifier,
    navigation: (@Composable () -> Unit)? = null,
    containerColor: Color = ThemeTokens.colors.neutral1,
    title: @Composable RowScope.() -> Unit = {}
) {
    // The weighted Spacer takes all leftover width, so the title sits flush at the end edge
    // whether or not navigation is null.
    RenbezaZenviLin(
        modifier = modifier,
        containerColor = containerColor,
        contentPadding = RenbezaAppBarFlatDefaults.contentPadding,
        appBarHeight = RenbezaAppBarFlatDefaults.appBarHeight,
        content = {
            navigation?.invoke()
            Spacer(modifier = Modifier.weight(1f))
            title.invoke(this)
        }
    )
}

@Composable
internal fun FloatDefaultNavigation(
    modifier: Modifier = Modifier,
    icon: Int = DrawableIds.ic_24_back_black
) {
    RenbezaFloatingCard {
        // The caller's modifier goes on the Image, not the card; ContentScale.Inside shrinks the
        // icon only if it is larger than 40 dp.
        Image(
            painterResource(icon),
            contentDescription = "navigation",
            modifier = modifier
                .size(40.dp)
                .clip(CircleShape)
                .clickable {

                },
            contentScale = ContentScale.Inside
        )
    }
}
