/*
 * Builds a demo screen for RenbezaButtons.Float from composable values kept on one object.
 * lambda12 is the entry point: it stacks the Float calls in gray boxes and fills each call's
 * navigation and content slots from the other lambdas. The RowScope lambdas wrap plain composables
 * in RenbezaFloatingCard, so they can be passed as Float's content.
 */
package app.zenvilin

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.resources2.DrawableIds
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.material.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.Image
import unnamed.RenbezaTheme
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import card.RenbezaFloatingCard

object RenbezaZenviLinLambdas {

    /**
     * Empty RowScope content, so it renders nothing when invoked.
     */
    internal val lambda1: @Composable RowScope.() -> Unit = { }

    /**
     * lambda2, lambda3 and lambda6 have the same body, and each Float call in lambda12 gets its
     * own instance.
     */
    internal val lambda2 = @Composable { FloatDefaultNavigation() }

    internal val lambda3 = @Composable { FloatDefaultNavigation() }

    /**
     * Two labels split by a thin divider. Padding comes before size in the chain, so the divider
     * box is 8 + 1 + 8 = 17dp wide and 12dp tall. Only the inner 1x12dp area gets the neutral6
     * background.
     */
    internal val lambda4 = @Composable {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("menu")
            Box(
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .run {
                        size(1.dp, 12.dp)
                            .background(RenbezaTheme.colors.neutral6)
                    }
            )
            Text("menu2")
        }
    }
    /**
     * Wraps the menu row in a floating card. The RowScope receiver is what lets it be passed as
     * Float's content.
     */
    internal val lambda5: @Composable RowScope.() -> Unit = {
        RenbezaFloatingCard(content = lambda4)
    }

    internal val lambda6 = @Composable { FloatDefaultNavigation() }

    internal val lambda7 = @Composable {
        // A 40dp circular icon. Clip comes before clickable, so the click indication is drawn
        // inside the circle. ContentScale.Inside only shrinks the painter when it is larger than
        // 40dp and never enlarges it.
        Image(
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .clickable {},
            painter = painterResource(DrawableIds.ic_32_business),
            contentDescription = "navigation",
            contentScale = ContentScale.Inside
        )
    }
    /**
     * Same card pattern as lambda5, but it holds the icon instead of the menu row.
     */
    internal val lambda8: @Composable RowScope.() -> Unit =
        {
            RenbezaFloatingCard(content = lambda7)
        }

    /**
     * Same as lambda4, kept as a separate value for the two-card layout in lambda11.
     */
    internal val lambda9 = @Composable {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("menu")
            Box(
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .run {
                        size(1.dp, 12.dp)
                            .background(RenbezaTheme.colors.neutral6)
                    }
            )
            Text("menu2")
        }
    }

    internal val lambda10 = @Composable {
        Image(
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .clickable {},
            painter = painterResource(DrawableIds.ic_32_business),
            contentDescription = "navigation",
            contentScale = ContentScale.Inside
        )
    }

    /**
     * The weighted Spacer takes all row width the two cards leave unused, pushing the lambda10
     * card to the row's end. Modifier.weight needs RowScope, hence the receiver type.
     */
    internal val lambda11: @Composable RowScope.() -> Unit = {
        RenbezaFloatingCard(content = lambda9)
        Spacer(Modifier.weight(1f))
        RenbezaFloatingCard(content = lambda10)
    }

    internal val lambda12 = @Composable {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text("RenbezaButtons.Float - 1")
            Box(
                modifier = Modifier.background(Color.Gray),
                contentAlignment = Alignment.TopStart
            ) {
                // Only navigation is passed here, so content falls back to Float's default.
                RenbezaButtons.Float(
                    navigation = lambda2
                )
            }
            Box(
                modifier = Modifier.background(Color.Gray),
                contentAlignment = Alignment.TopStart
            ) {
                RenbezaButtons.Float(
                    navigation = lambda3,
                    content = lambda5
                )
            }
            Box(
                modifier = Modifier.background(Color.Gray),
                contentAlignment = Alignment.TopStart
            ) {
                RenbezaButtons.Float(
                    navigation = lambda6,
                    content = lambda8
                )
            }
            Text("RenbezaButtons.Float - 2")
            Box(
                modifier = Modifier.background(Color.Gray),
                contentAlignment = Alignment.TopStart
            ) {
                // Only content is passed here, so navigation falls back to Float's default.
                RenbezaButtons.Float(
                    content = lambda11
                )
            }
        }
    }
}
