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
import androidx.compose.foundation.layout.RowScope as ButtonScope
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
     * First line of the blue, white, black and image samples, so a change here affects all four.
     */
    private const val TooltipDemoText = "test long long test"
    private const val TooltipSecondDemoText = "double line test"
    private const val TooltipTripleDemoText = "triple line test"
    private const val TooltipSingleDemoText = "sample"
    private const val ButtonText = "button"
    private const val AnimatedTooltipText = "long long tooltip"
    /**
     * Same value as AnimatedTooltipText but a separate constant, so editing one leaves the other
     * sample unchanged.
     */
    private const val LongTooltipText = "long long tooltip"
    private const val TooltipImageLabel = "image"
    /**
     * Draws nothing, for a tooltip with no content.
     */
    internal val emptyTooltipContent: @Composable ButtonScope.() -> Unit = {}

    internal val testLongTextBlueTooltipContent: @Composable ButtonScope.() -> Unit = {
        Text(text = TooltipDemoText)
    }
    /**
     * The line count comes from the "\n" joins: two strings give two lines, three give three.
     */
    internal val doubleLineWhiteTooltipContent: @Composable ButtonScope.() -> Unit = {
        Text(text = "$TooltipDemoText\n$TooltipSecondDemoText")
    }
    internal val tripleLineBlackTooltipContent: @Composable ButtonScope.() -> Unit = {
        Text(text = "$TooltipDemoText\n$TooltipSecondDemoText\n$TooltipTripleDemoText")
    }
    /**
     * The 8.dp end padding keeps the 40.dp image from touching the text that follows it.
     */
    internal val imageTooltipContent: @Composable ButtonScope.() -> Unit = {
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
     * Not a ButtonScope extension, unlike the other lambdas: it hosts the four tooltip variants
     * stacked top-down and start-aligned, each paired with its own content lambda and anchor
     * position.
     */
    internal val tooltipPreviewColumn: @Composable () -> Unit = {
        Column(
            Modifier.background(ThemeTokens.colors.bg),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            RenbezaBlueTooltip(tooltipAnchorPosition = TooltipAnchorPosition.LEFT_MIDDLE, content = testLongTextBlueTooltipContent)
            RenbezaWhiteTooltip(tooltipAnchorPosition = TooltipAnchorPosition.TOP_CENTER, content = doubleLineWhiteTooltipContent)
            RenbezaBlackTooltip(tooltipAnchorPosition = TooltipAnchorPosition.RIGHT_MIDDLE, content = tripleLineBlackTooltipContent)
            RenbezaImageTooltip(tooltipAnchorPosition = TooltipAnchorPosition.RIGHT_BOTTOM, content = imageTooltipContent)
        }
    }

    internal val sampleBlueTooltipContent: @Composable ButtonScope.() -> Unit = {
        Text(text = "$TooltipSingleDemoText\n$TooltipSingleDemoText")
    }
    internal val buttonContent: @Composable ButtonScope.() -> Unit = { Text(ButtonText) }
    internal val animatedPopupContent: @Composable ButtonScope.() -> Unit = {
        Text(AnimatedTooltipText)
    }
    internal val longTextBlueTooltipContent: @Composable ButtonScope.() -> Unit = {
        Text(text = LongTooltipText)
    }
}
