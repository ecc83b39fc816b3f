/*
 * Defines fixed strings and a set of reusable composable lambdas that fill a row with text, an
 * image or nothing at all. Most lambdas extend RowScope, so whichever composable calls them
 * decides where the row sits. The preview column is the one lambda that uses the others itself: it
 * places four tooltip composables in a themed column and passes each one a content lambda defined
 * here. No state is held, so the lambdas can be used in any order and any number of times.
 */
package app.tooltip

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.Image
import app.resources2.DrawableIds
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.ui.res.painterResource
import app.tooltip.RenbezaTooltipDefaults.TooltipAnchorPosition
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import unnamed.ThemeTokens

/**
 * Shared composable content lambdas for the Renbeza tooltip samples.
 */
object RenbezaTooltipSingletons {
    /**
     * These text fragments are reused by the lambdas below, several of which join them with a
     * newline so that a single Text spans more than one line.
     */
    private const val TooltipDemoText = "test long long test"
    private const val TooltipSecondDemoText = "double line test"
    private const val TooltipTripleDemoText = "triple line test"
    private const val TooltipSingleDemoText = "sample"
    private const val ButtonText = "button"
    private const val AnimatedTooltipText = "long long tooltip"
    private const val LongTooltipText = "long long tooltip"
    private const val TooltipImageLabel = "image"
    /**
     * Composes nothing inside the row it receives.
     */
    internal val emptyTooltipContent: @Composable RowScope.() -> Unit = {}

    internal val testLongTextBlueTooltipContent: @Composable RowScope.() -> Unit = {
        Text(text = TooltipDemoText)
    }
    /**
     * Joining the two fragments with a newline makes one Text that spans two lines.
     */
    internal val doubleLineWhiteTooltipContent: @Composable RowScope.() -> Unit = {
        Text(text = "$TooltipDemoText\n$TooltipSecondDemoText")
    }
    /**
     * Joins a third fragment the same way, so the Text spans three lines.
     */
    internal val tripleLineBlackTooltipContent: @Composable RowScope.() -> Unit = {
        Text(text = "$TooltipDemoText\n$TooltipSecondDemoText\n$TooltipTripleDemoText")
    }
    /**
     * The image and the text sit side by side in the row, and the 8.dp end padding separates the
     * 40.dp image from the text.
     */
    internal val imageTooltipContent: @Composable RowScope.() -> Unit = {
        Image(
            modifier = Modifier
                .padding(end = 8.dp)
                .size(40.dp),
            painter = painterResource(DrawableIds.ic_32_business),
            contentDescription = TooltipImageLabel
        )
        Text(text = TooltipDemoText)
    }
    /**
     * Not a RowScope extension, unlike the other lambdas: it hosts the four tooltip variants
     * stacked top-down and start-aligned, each paired with its own content lambda and anchor
     * position.
     */
    internal val tooltipPreviewColumn: @Composable () -> Unit = {
        Column(
            Modifier.background(ThemeTokens.colors.bg),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each call pairs a different tooltip variant with a different anchor position, so the
            // column covers four distinct anchors.
            RenbezaBlueTooltip(tooltipAnchorPosition = TooltipAnchorPosition.LEFT_MIDDLE, content = testLongTextBlueTooltipContent)
            RenbezaWhiteTooltip(tooltipAnchorPosition = TooltipAnchorPosition.TOP_CENTER, content = doubleLineWhiteTooltipContent)
            RenbezaBlackTooltip(tooltipAnchorPosition = TooltipAnchorPosition.RIGHT_MIDDLE, content = tripleLineBlackTooltipContent)
            RenbezaImageTooltip(tooltipAnchorPosition = TooltipAnchorPosition.RIGHT_BOTTOM, content = imageTooltipContent)
        }
    }

    /**
     * Shows the same word twice, on two lines.
     */
    internal val sampleBlueTooltipContent: @Composable RowScope.() -> Unit = {
        Text(text = "$TooltipSingleDemoText\n$TooltipSingleDemoText")
    }
    internal val buttonContent: @Composable RowScope.() -> Unit = { Text(ButtonText) }
    /**
     * Renders the same text as longTextBlueTooltipContent, because AnimatedTooltipText and
     * LongTooltipText hold identical strings.
     */
    internal val animatedPopupContent: @Composable RowScope.() -> Unit = {
        Text(AnimatedTooltipText)
    }
    internal val longTextBlueTooltipContent: @Composable RowScope.() -> Unit = {
        Text(text = LongTooltipText)
    }
}
