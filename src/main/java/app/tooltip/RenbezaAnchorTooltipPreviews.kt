/*
 * Draws tooltip bubbles: a rounded rectangle with one triangular anchor on its end, start, top or
 * bottom edge. Twelve private composables each remember an AnchorTooltipShape, clip a Row with it
 * (some also draw a border along it), and pad the Row on the anchor's side so the label and close
 * icon stay inside the body. buildAnchorTooltipPath converts a shape's Dp corner radius and anchor
 * size to pixels. It then uses the type of the shape's anchor position to pick one of four path
 * builders. Each builder traces one closed clockwise contour, starting at the top-left corner, and
 * leaves the anchor's strip of the bounds outside the body.
 */
package app.tooltip

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import unnamed.AppTheme
import app.tooltip.TooltipAlignment.AlternateHorizontalAlignment
import app.tooltip.TooltipAlignment.AlternateVerticalAlignment
import app.tooltip.TooltipAlignment.HorizontalAlignment
import app.tooltip.TooltipAlignment.VerticalAlignment

/**
 * Shows the end-anchored bubble with the anchor placed by VerticalAlignment.Top. At 8 dp padding
 * and density 1, the anchor's base spans y 8 to 20 on the line x = width - 6, and its tip sits at
 * (width, 14). The defaults make the anchor 6 dp wide and 12 dp tall, so the triangle points
 * sideways.
 */
@Composable
private fun RenbezaEndAnchorTooltipPreview1(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 4.dp,
    anchorWidth: Dp = 6.dp,
    anchorHeight: Dp = 12.dp,
) {
    // remember has no keys, so the shape is built once, when this composable enters the
    // composition. Later changes to cornerRadius, anchorWidth or anchorHeight do not reach it. The
    // one instance feeds both clip and border, so the fill edge and the stroke follow the same
    // outline.
    val shape = remember {
        // The type of renbezaAnchorPosition decides the edge. A VerticalAlignment makes
        // buildAnchorTooltipPath put the anchor on the end (right) edge.
        AnchorTooltipShape(
            cornerRadius = cornerRadius,
            anchorWidth = anchorWidth,
            anchorHeight = anchorHeight,
            renbezaAnchorPosition = VerticalAlignment.Top(padding = 8.dp),
        )
    }
    // Modifier order matters. clip comes first, so the background, the border and the clickable
    // ripple are confined to the tooltip outline. padding comes last, so only the content is
    // inset, not the drawn bubble. The end padding equals anchorWidth because the end path keeps
    // the body's right edge at width - anchorWidth, leaving that strip for the anchor.
    Row(
        modifier = modifier
            .clip(shape)
            .background(AppTheme.colors.primary2)
            .border(width = 2.dp, color = AppTheme.colors.primary5, shape = shape)
            .clickable(onClick = {})
            .padding(end = anchorWidth),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The 12 dp lead spacer, the 8 dp gaps and the Text's 8 dp vertical padding set the inner
        // spacing. The Row's height comes from the taller of the padded text and the icon, and
        // that height becomes size.height for the path.
        Spacer(modifier = Modifier.width(12.dp))
        // A fixed sample label. Its vertical padding gives the body height beyond the text, which
        // the anchor placements rely on.
        Text(
            text = "5,000원 쿠폰 할인 적용",
            style = AppTheme.typography.body1,
            color = AppTheme.colors.neutral1,
            modifier = Modifier.padding(
                vertical = 8.dp,
            ),
        )
        Spacer(modifier = Modifier.width(8.dp))
        // contentDescription is null, so accessibility services get no description for this icon.
        Image(
            painter = painterResource(R.drawable.ic_16_close_off),
            contentDescription = null,
        )
        // The closing 8 dp spacer keeps the icon off the body's end edge. The anchor strip is
        // added separately by the end padding.
        Spacer(modifier = Modifier.width(8.dp))
    }
}

/**
 * Same layout with the anchor at VerticalAlignment.Center. The tip is at (width, height / 2), and
 * the base runs anchorHeight / 2 above and below it, so no padding is involved. This variant uses
 * 2 dp corners, the primary1 background and a 1 dp border.
 */
@Composable
private fun RenbezaEndAnchorTooltipPreview2(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 2.dp,
    anchorWidth: Dp = 6.dp,
    anchorHeight: Dp = 12.dp,
) {
    val shape = remember {
        AnchorTooltipShape(
            cornerRadius = cornerRadius,
            anchorWidth = anchorWidth,
            anchorHeight = anchorHeight,
            renbezaAnchorPosition = VerticalAlignment.Center,
        )
    }
    // As in the first variant, the end padding equals anchorWidth, so the content stays left of
    // the anchor strip.
    Row(
        modifier = modifier
            .clip(shape)
            .background(AppTheme.colors.primary1)
            .border(width = 1.dp, color = AppTheme.colors.primary5, shape = shape)
            .clickable(onClick = {})
            .padding(end = anchorWidth),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = "5,000원 쿠폰 할인 적용",
            style = AppTheme.typography.body1,
            color = AppTheme.colors.neutral1,
            modifier = Modifier.padding(
                vertical = 8.dp,
            ),
        )
        Spacer(modifier = Modifier.width(8.dp))
        Image(
            painter = painterResource(R.drawable.ic_16_close_off),
            contentDescription = null,
        )
        Spacer(modifier = Modifier.width(8.dp))
    }
}

/**
 * Bottom-placed end anchor. The base sits padding above the bottom edge, so with 8 dp padding, a
 * 12 dp tall anchor and a 40 px tall body at density 1, the base spans y 20 to 32 and the tip is
 * at y 26.
 */
@Composable
private fun RenbezaEndAnchorTooltipPreview3(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 3.dp,
    anchorWidth: Dp = 6.dp,
    anchorHeight: Dp = 12.dp,
) {
    val shape = remember {
        AnchorTooltipShape(
            cornerRadius = cornerRadius,
            anchorWidth = anchorWidth,
            anchorHeight = anchorHeight,
            renbezaAnchorPosition = VerticalAlignment.Bottom(padding = 8.dp),
        )
    }
    Row(
        modifier = modifier
            .clip(shape)
            .background(AppTheme.colors.primary1)
            .border(width = 1.dp, color = AppTheme.colors.primary5, shape = shape)
            .clickable(onClick = {})
            .padding(end = anchorWidth),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = "5,000원 쿠폰 할인 적용",
            style = AppTheme.typography.body1,
            color = AppTheme.colors.neutral1,
            modifier = Modifier.padding(
                vertical = 8.dp,
            ),
        )
        Spacer(modifier = Modifier.width(8.dp))
        Image(
            painter = painterResource(R.drawable.ic_16_close_off),
            contentDescription = null,
        )
        Spacer(modifier = Modifier.width(8.dp))
    }
}

/**
 * An AlternateVerticalAlignment position sends the shape to the start-anchor path. That path moves
 * the body's left edge to x = anchorWidth and puts the tip on x = 0. Top with 8 dp padding places
 * the base between y 8 and 20.
 */
@Composable
private fun RenbezaStartAnchorTooltipPreview1(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 4.dp,
    anchorWidth: Dp = 6.dp,
    anchorHeight: Dp = 12.dp,
) {
    val shape = remember {
        AnchorTooltipShape(
            cornerRadius = cornerRadius,
            anchorWidth = anchorWidth,
            anchorHeight = anchorHeight,
            renbezaAnchorPosition = AlternateVerticalAlignment.Top(padding = 8.dp),
        )
    }
    // Start padding by anchorWidth matches the start path's body, which begins at x = anchorWidth.
    Row(
        modifier = modifier
            .clip(shape)
            .background(AppTheme.colors.primary2)
            .border(width = 2.dp, color = AppTheme.colors.primary5, shape = shape)
            .clickable(onClick = {})
            .padding(start = anchorWidth),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = "5,000원 쿠폰 할인 적용",
            style = AppTheme.typography.body1,
            color = AppTheme.colors.neutral1,
            modifier = Modifier.padding(
                vertical = 8.dp,
            ),
        )
        Spacer(modifier = Modifier.width(8.dp))
        Image(
            painter = painterResource(R.drawable.ic_16_close_off),
            contentDescription = null,
        )
        Spacer(modifier = Modifier.width(8.dp))
    }
}

/**
 * Centered start anchor with 2 dp corners and a 2 dp border. The tip is at (0, height / 2).
 */
@Composable
private fun RenbezaStartAnchorTooltipPreview2(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 2.dp,
    anchorWidth: Dp = 6.dp,
    anchorHeight: Dp = 12.dp,
) {
    val shape = remember {
        AnchorTooltipShape(
            cornerRadius = cornerRadius,
            anchorWidth = anchorWidth,
            anchorHeight = anchorHeight,
            renbezaAnchorPosition = AlternateVerticalAlignment.Center,
        )
    }
    Row(
        modifier = modifier
            .clip(shape)
            .background(AppTheme.colors.primary1)
            .border(width = 2.dp, color = AppTheme.colors.primary5, shape = shape)
            .clickable(onClick = {})
            .padding(start = anchorWidth),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = "5,000원 쿠폰 할인 적용",
            style = AppTheme.typography.body1,
            color = AppTheme.colors.neutral1,
            modifier = Modifier.padding(
                vertical = 8.dp,
            ),
        )
        Spacer(modifier = Modifier.width(8.dp))
        Image(
            painter = painterResource(R.drawable.ic_16_close_off),
            contentDescription = null,
        )
        Spacer(modifier = Modifier.width(8.dp))
    }
}

/**
 * Bottom start anchor with 20 dp padding, so the base's lower end sits 20 dp above the bottom
 * edge. This variant draws no border; only the clipped background shows the outline.
 */
@Composable
private fun RenbezaStartAnchorTooltipPreview3(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 3.dp,
    anchorWidth: Dp = 6.dp,
    anchorHeight: Dp = 12.dp,
) {
    // The base spans from height - 32 dp up to height - 20 dp. Its upper end stays at or below y =
    // 2r (6 dp), where the left edge continues, only while the Row is at least 20 + 12 + 6 = 38 dp
    // tall.
    val shape = remember {
        AnchorTooltipShape(
            cornerRadius = cornerRadius,
            anchorWidth = anchorWidth,
            anchorHeight = anchorHeight,
            renbezaAnchorPosition = AlternateVerticalAlignment.Bottom(padding = 20.dp),
        )
    }
    Row(
        modifier = modifier
            .clip(shape)
            .background(AppTheme.colors.primary1)
            .clickable(onClick = {})
            .padding(start = anchorWidth),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = "5,000원 쿠폰 할인 적용",
            style = AppTheme.typography.body1,
            color = AppTheme.colors.neutral1,
            modifier = Modifier.padding(
                vertical = 8.dp,
            ),
        )
        Spacer(modifier = Modifier.width(8.dp))
        Image(
            painter = painterResource(R.drawable.ic_16_close_off),
            contentDescription = null,
        )
        Spacer(modifier = Modifier.width(8.dp))
    }
}

/**
 * AlternateHorizontalAlignment selects topAnchorPath, whose body starts at y = anchorHeight, so
 * the anchor here is 12 dp wide and 6 dp tall and points up. End with 10 dp padding, at width 200
 * px and density 1, puts the base at x 178 to 190 and the tip at (184, 0).
 */
@Composable
private fun RenbezaTopAnchorTooltipPreview1(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 4.dp,
    anchorWidth: Dp = 12.dp,
    anchorHeight: Dp = 6.dp,
) {
    val shape = remember {
        AnchorTooltipShape(
            cornerRadius = cornerRadius,
            anchorWidth = anchorWidth,
            anchorHeight = anchorHeight,
            renbezaAnchorPosition = AlternateHorizontalAlignment.End(padding = 10.dp),
        )
    }
    // Top padding by anchorHeight keeps the content below the anchor strip.
    Row(
        modifier = modifier
            .clip(shape)
            .background(AppTheme.colors.primary2)
            .border(width = 2.dp, color = AppTheme.colors.primary5, shape = shape)
            .clickable(onClick = {})
            .padding(top = anchorHeight),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = "5,000원 쿠폰 할인 적용",
            style = AppTheme.typography.body1,
            color = AppTheme.colors.neutral1,
            modifier = Modifier.padding(
                vertical = 8.dp,
            ),
        )
        Spacer(modifier = Modifier.width(8.dp))
        Image(
            painter = painterResource(R.drawable.ic_16_close_off),
            contentDescription = null,
        )
        Spacer(modifier = Modifier.width(8.dp))
    }
}

/**
 * Centered top anchor with 12 dp corners and no border. The base runs from width / 2 - 6 dp to
 * width / 2 + 6 dp, with the tip at (width / 2, 0).
 */
@Composable
private fun RenbezaTopAnchorTooltipPreview2(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 12.dp,
    anchorWidth: Dp = 12.dp,
    anchorHeight: Dp = 6.dp,
) {
    val shape = remember {
        AnchorTooltipShape(
            cornerRadius = cornerRadius,
            anchorWidth = anchorWidth,
            anchorHeight = anchorHeight,
            renbezaAnchorPosition = AlternateHorizontalAlignment.Center,
        )
    }
    Row(
        modifier = modifier
            .clip(shape)
            .background(AppTheme.colors.primary1)
            .clickable(onClick = {})
            .padding(top = anchorHeight),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = "5,000원 쿠폰 할인 적용",
            style = AppTheme.typography.body1,
            color = AppTheme.colors.neutral1,
            modifier = Modifier.padding(
                vertical = 8.dp,
            ),
        )
        Spacer(modifier = Modifier.width(8.dp))
        Image(
            painter = painterResource(R.drawable.ic_16_close_off),
            contentDescription = null,
        )
        Spacer(modifier = Modifier.width(8.dp))
    }
}

/**
 * Start-placed top anchor with 20 dp padding and 16 dp corners. The base runs from x 20 to 32 dp,
 * beginning after the top-left arc ends at x = 16 dp.
 */
@Composable
private fun RenbezaTopAnchorTooltipPreview3(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 16.dp,
    anchorWidth: Dp = 12.dp,
    anchorHeight: Dp = 6.dp,
) {
    val shape = remember {
        AnchorTooltipShape(
            cornerRadius = cornerRadius,
            anchorWidth = anchorWidth,
            anchorHeight = anchorHeight,
            renbezaAnchorPosition = AlternateHorizontalAlignment.Start(padding = 20.dp),
        )
    }
    Row(
        modifier = modifier
            .clip(shape)
            .background(AppTheme.colors.primary1)
            .clickable(onClick = {})
            .padding(top = anchorHeight),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = "5,000원 쿠폰 할인 적용",
            style = AppTheme.typography.body1,
            color = AppTheme.colors.neutral1,
            modifier = Modifier.padding(
                vertical = 8.dp,
            ),
        )
        Spacer(modifier = Modifier.width(8.dp))
        Image(
            painter = painterResource(R.drawable.ic_16_close_off),
            contentDescription = null,
        )
        Spacer(modifier = Modifier.width(8.dp))
    }
}

/**
 * HorizontalAlignment selects the bottom path, where the anchor hangs below a body that ends at y
 * = height - anchorHeight. End with 10 dp padding runs the base leftwards from width - 10 dp to
 * width - 22 dp.
 */
@Composable
private fun RenbezaBottomAnchorTooltipPreview1(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 4.dp,
    anchorWidth: Dp = 12.dp,
    anchorHeight: Dp = 6.dp,
) {
    val shape = remember {
        AnchorTooltipShape(
            cornerRadius = cornerRadius,
            anchorWidth = anchorWidth,
            anchorHeight = anchorHeight,
            renbezaAnchorPosition = HorizontalAlignment.End(padding = 10.dp),
        )
    }
    // Bottom padding by anchorHeight keeps the content above the anchor strip.
    Row(
        modifier = modifier
            .clip(shape)
            .background(AppTheme.colors.primary2)
            .border(width = 2.dp, color = AppTheme.colors.primary5, shape = shape)
            .clickable(onClick = {})
            .padding(bottom = anchorHeight),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = "5,000원 쿠폰 할인 적용",
            style = AppTheme.typography.body1,
            color = AppTheme.colors.neutral1,
            modifier = Modifier.padding(
                vertical = 8.dp,
            ),
        )
        Spacer(modifier = Modifier.width(8.dp))
        Image(
            painter = painterResource(R.drawable.ic_16_close_off),
            contentDescription = null,
        )
        Spacer(modifier = Modifier.width(8.dp))
    }
}

/**
 * Centered bottom anchor with 12 dp corners and no border. The tip is at (width / 2, height).
 */
@Composable
private fun RenbezaBottomAnchorTooltipPreview2(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 12.dp,
    anchorWidth: Dp = 12.dp,
    anchorHeight: Dp = 6.dp,
) {
    val shape = remember {
        AnchorTooltipShape(
            cornerRadius = cornerRadius,
            anchorWidth = anchorWidth,
            anchorHeight = anchorHeight,
            renbezaAnchorPosition = HorizontalAlignment.Center,
        )
    }
    Row(
        modifier = modifier
            .clip(shape)
            .background(AppTheme.colors.primary1)
            .clickable(onClick = {})
            .padding(bottom = anchorHeight),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = "5,000원 쿠폰 할인 적용",
            style = AppTheme.typography.body1,
            color = AppTheme.colors.neutral1,
            modifier = Modifier.padding(
                vertical = 8.dp,
            ),
        )
        Spacer(modifier = Modifier.width(8.dp))
        Image(
            painter = painterResource(R.drawable.ic_16_close_off),
            contentDescription = null,
        )
        Spacer(modifier = Modifier.width(8.dp))
    }
}

/**
 * Start-placed bottom anchor with 20 dp padding and 16 dp corners. The base spans x 20 to 32 dp,
 * with the tip at x 26 dp.
 */
@Composable
private fun RenbezaBottomAnchorTooltipPreview3(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 16.dp,
    anchorWidth: Dp = 12.dp,
    anchorHeight: Dp = 6.dp,
) {
    val shape = remember {
        AnchorTooltipShape(
            cornerRadius = cornerRadius,
            anchorWidth = anchorWidth,
            anchorHeight = anchorHeight,
            renbezaAnchorPosition = HorizontalAlignment.Start(padding = 20.dp),
        )
    }
    Row(
        modifier = modifier
            .clip(shape)
            .background(AppTheme.colors.primary1)
            .clickable(onClick = {})
            .padding(bottom = anchorHeight),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = "5,000원 쿠폰 할인 적용",
            style = AppTheme.typography.body1,
            color = AppTheme.colors.neutral1,
            modifier = Modifier.padding(
                vertical = 8.dp,
            ),
        )
        Spacer(modifier = Modifier.width(8.dp))
        Image(
            painter = painterResource(R.drawable.ic_16_close_off),
            contentDescription = null,
        )
        Spacer(modifier = Modifier.width(8.dp))
    }
}

/**
 * Converts a Dp to pixels with the given Density. The path builders use it for each anchor
 * padding, while buildAnchorTooltipPath converts the other sizes inline.
 */
private fun Dp.dpToPx(density: Density): Float = with(density) { this@dpToPx.toPx() }

/**
 * Builds the tooltip outline: a rounded rectangle with a triangular anchor
 * on the side given by the shape's anchor position.
 */
fun buildAnchorTooltipPath(
    density: Density,
    size: Size,
    renbezaAnchorTooltipShape: AnchorTooltipShape,
): Path {
    // The three sizes are turned into pixels once, here, so the builders below take them in pixels
    // and must not convert them again. Anchor paddings stay in Dp inside the position and are
    // converted in each builder, which is why density is still passed down.
    val cornerRadius = with(density) { renbezaAnchorTooltipShape.cornerRadius.toPx() }
    val anchorHeight = with(density) { renbezaAnchorTooltipShape.anchorHeight.toPx() }
    val anchorWidth = with(density) { renbezaAnchorTooltipShape.anchorWidth.toPx() }

    // The position's runtime type picks the edge: VerticalAlignment is the end edge,
    // AlternateHorizontalAlignment the top, HorizontalAlignment the bottom and
    // AlternateVerticalAlignment the start. The when has no else branch, so it compiles only while
    // these four types cover every value the position can hold.
    return when (val renbezaAnchorPosition =
        renbezaAnchorTooltipShape.renbezaAnchorPosition) {

        is VerticalAlignment -> {
            // The smart cast hands the builder a VerticalAlignment. The builder's own when over
            // Top, Center and Bottom then places the anchor.
            renbezaEndAnchorPath(
                density,
                size,
                cornerRadius,
                anchorWidth,
                anchorHeight,
                renbezaAnchorPosition
            )
        }

        is AlternateHorizontalAlignment -> {
            topAnchorPath(
                density,
                size,
                cornerRadius,
                anchorWidth,
                anchorHeight,
                renbezaAnchorPosition
            )
        }

        is HorizontalAlignment -> {
            bottomAnchorPath(
                density,
                size,
                cornerRadius,
                anchorWidth,
                anchorHeight,
                renbezaAnchorPosition
            )
        }

        is AlternateVerticalAlignment -> {
            // AlternateVerticalAlignment maps to the start (left) edge, opposite to the
            // VerticalAlignment case above.
            renbezaStartAnchorPath(
                density,
                size,
                cornerRadius,
                anchorWidth,
                anchorHeight,
                renbezaAnchorPosition
            )
        }
    }
}

/**
 * Traces the bottom-anchored outline clockwise. The body fills y 0 to height - anchorHeight, and
 * the triangle fills the strip below it with its tip touching y = height. Arc angles are measured
 * clockwise from the positive x axis on the y-down canvas, so 0° is the right point, 90° the
 * bottom, 180° the left and 270° the top.
 */
private fun bottomAnchorPath(
    density: Density,
    size: Size,
    cornerRadius: Float,
    anchorWidth: Float,
    anchorHeight: Float,
    bottomAnchorPosition: HorizontalAlignment,
): Path {
    val two = 2f
    // An arc of radius r needs a bounding square 2r wide, so every corner Rect is
    // doubledCornerRadius on each side. With r = 4 dp at density 2, that is an 8 px radius in a 16
    // px square.
    val doubledCornerRadius = cornerRadius * two
    return Path().apply {

        // The path is new, so the first arcTo below has no current point. It starts the contour at
        // its own start, (0, r), then curves to (r, 0).
        reset()

        /**
         * start
         * ------ --> x
         * |     |
         * |     |
         * |     |
         * ------
         * |
         * y
         *
         * Top Left Top <- 위에서부터
         */
        arcTo(
            Rect(
                left = 0f,
                top = 0f,
                right = doubledCornerRadius,
                bottom = doubledCornerRadius,
            ),
            startAngleDegrees = 180f,
            sweepAngleDegrees = 90f,
            forceMoveTo = false
        )

        /**
         *             Top     Right     Top
         * -----------          <-         <-
         * x
         */
        lineTo(size.width - doubledCornerRadius, 0f)
        // arcTo with forceMoveTo = false first draws a straight line from the current point to the
        // arc's start, here (width - r, 0). That is why the preceding lineTo, which stops at width
        // - 2r, still gives one unbroken top edge. The arc ends at (width, r).
        arcTo(
            Rect(
                left = size.width - doubledCornerRadius,
                top = 0f,
                right = size.width,
                bottom = doubledCornerRadius
            ),
            270f,
            90f,
            false
        )

//        ---- = Right Top Padding Corner
//        Top          Angle
//            <---------
//                    |
//                    |
//                    |
//                    V
//                   Bottom
        lineTo(size.width, size.height - doubledCornerRadius - anchorHeight)
        // The bottom-right corner sits above the anchor strip: its square spans height -
        // anchorHeight - 2r to height - anchorHeight. The arc runs from (width, height -
        // anchorHeight - r) to (width - r, height - anchorHeight). The right edge stays straight
        // only while height - anchorHeight ≥ 2r.
        arcTo(
            Rect(
                left = size.width - doubledCornerRadius,
                top = size.height - doubledCornerRadius - anchorHeight,
                right = size.width,
                bottom = size.height - anchorHeight,
            ),
            startAngleDegrees = 0f,
            sweepAngleDegrees = 90f,
            forceMoveTo = false,
        )

        /**
         * Bottom To Right         Bottom To left
         * <---------------          <--------------
         *               |        |
         *               |        |
         *               |        |
         *               ---------
         *                anchor
         */
        when (bottomAnchorPosition) {
            is HorizontalAlignment.End -> {
                // The bottom edge runs right to left, so each case visits the base's right end,
                // then the tip, then the left end. For End, with width 200, padding 10,
                // anchorWidth 12 and height 40 at density 1, the points are (190, 34), (184, 40)
                // and (178, 34). The base stays on the straight edge only while padding ≥ r and
                // width - padding - anchorWidth ≥ 2r.
                lineTo(
                    size.width - bottomAnchorPosition.padding.dpToPx(density),
                    size.height - anchorHeight
                )
                lineTo(
                    size.width - bottomAnchorPosition.padding.dpToPx(density) - anchorWidth / two,
                    size.height
                )
                lineTo(
                    size.width - bottomAnchorPosition.padding.dpToPx(density) - anchorWidth,
                    size.height - anchorHeight
                )
                // After the anchor, the edge continues left to x = 2r. The next arcTo adds the
                // line on to its start at x = r.
                lineTo(doubledCornerRadius, size.height - anchorHeight)
            }

            is HorizontalAlignment.Center -> {
                // Center puts the tip at (width / 2, height) with the base anchorWidth / 2 to
                // either side. With width 200 and anchorWidth 12, the base runs from x 106 to 94.
                // The position carries no padding, so the anchor moves with the Row's width.
                lineTo(
                    (size.width / two) + anchorWidth / two,
                    size.height - anchorHeight
                )
                lineTo(
                    size.width / two,
                    size.height
                )
                lineTo(
                    (size.width / two) - anchorWidth / two,
                    size.height - anchorHeight
                )
                lineTo(doubledCornerRadius, size.height - anchorHeight)
            }

            is HorizontalAlignment.Start -> {
                // Start measures padding from the left edge. With 20 px padding and anchorWidth
                // 12, the points are (32, height - anchorHeight), (26, height) and (20, height -
                // anchorHeight).
                lineTo(
                    bottomAnchorPosition.padding.dpToPx(density) + anchorWidth,
                    size.height - anchorHeight
                )
                lineTo(
                    bottomAnchorPosition.padding.dpToPx(density) + anchorWidth / two,
                    size.height
                )
                lineTo(
                    bottomAnchorPosition.padding.dpToPx(density),
                    size.height - anchorHeight
                )
                lineTo(doubledCornerRadius, size.height - anchorHeight)
            }
        }

        /**
         *  Left Bottom Bottom
         *      ---------------->
         *      |
         *      |
         *      |
         * <----
         */
        arcTo(
            Rect(
                left = 0f,
                top = size.height - doubledCornerRadius - anchorHeight,
                right = doubledCornerRadius,
                bottom = size.height - anchorHeight
            ),
            startAngleDegrees = 90f,
            sweepAngleDegrees = 90f,
            forceMoveTo = false
        )

        /**
         * |
         * | -> Left Top
         */
        lineTo(0f, doubledCornerRadius)

        // The bottom-left arc before this point runs from (r, height - anchorHeight) to (0, height
        // - anchorHeight - r). The left edge then climbs to (0, 2r), and close() joins that point
        // back to the start at (0, r).
        close()
    }
}

/**
 * Traces the end-anchored outline clockwise. The body spans x 0 to width - anchorWidth, so both
 * right-hand corners are shifted left by anchorWidth. The triangle fills the strip to their right,
 * with its tip on x = width. The anchor is drawn between the two right corners while the right
 * edge is walked top to bottom.
 */
private fun renbezaEndAnchorPath(
    density: Density,
    size: Size,
    cornerRadius: Float,
    anchorWidth: Float,
    anchorHeight: Float,
    endAnchorPosition: VerticalAlignment,
): Path {
    val two = 2f
    val doubledCornerRadius = cornerRadius * two
    return Path().apply {
        // As in bottomAnchorPath, the first arcTo on this empty path begins the contour at (0, r).
        reset()

        /**
         * start
         * ------ --> x
         * |     |
         * |     |
         * |     |
         * ------
         * |
         * y
         *
         * Top Left Top <- 위에서부터
         */
        arcTo(
            Rect(
                left = 0f,
                top = 0f,
                right = doubledCornerRadius,
                bottom = doubledCornerRadius
            ),
            startAngleDegrees = 180f,
            sweepAngleDegrees = 90f,
            forceMoveTo = false,
        )

        /**
         *             Top     Right     Top
         * -----------          <-         <-
         * x
         */
        lineTo(size.width - doubledCornerRadius - anchorWidth, 0f)
        // The body's top-right corner: the square's right side is width - anchorWidth. The arc
        // goes from (width - anchorWidth - r, 0) to (width - anchorWidth, r), where the right
        // edge, and the anchor on it, begins.
        arcTo(
            Rect(
                left = size.width - doubledCornerRadius - anchorWidth,
                top = 0f,
                right = size.width - anchorWidth,
                bottom = doubledCornerRadius,
            ),
            startAngleDegrees = 270f,
            sweepAngleDegrees = 90f,
            forceMoveTo = false,
        )

        // Anchor points run top to bottom: the upper base end, the tip on x = width, then the
        // lower base end. Every placement needs the base between y = r and height - r, so Top and
        // Bottom need padding ≥ r and Center needs anchorHeight ≤ height - 2r.
        when (endAnchorPosition) {
            is VerticalAlignment.Top -> {
                // Top counts padding down from the body's top edge. With 8 dp padding,
                // anchorHeight 12 and anchorWidth 6 at density 1, the points are (width - 6, 8),
                // (width, 14) and (width - 6, 20).
                lineTo(size.width - anchorWidth, endAnchorPosition.padding.dpToPx(density))
                lineTo(
                    size.width,
                    endAnchorPosition.padding.dpToPx(density) + anchorHeight / two
                )
                lineTo(
                    size.width - anchorWidth,
                    endAnchorPosition.padding.dpToPx(density) + anchorHeight
                )
            }

            is VerticalAlignment.Center -> {
                // Center ignores padding and centers the base on height / 2. With height 40 and
                // anchorHeight 12, the base spans y 14 to 26 and the tip is at y 20.
                lineTo(
                    size.width - anchorWidth,
                    (size.height / two) - anchorHeight / two,
                )
                lineTo(
                    size.width,
                    (size.height / two),
                )
                lineTo(
                    size.width - anchorWidth,
                    (size.height / two) + anchorHeight / two,
                )
            }

            is VerticalAlignment.Bottom -> {
                // Bottom counts padding up from the bottom edge, so the lower base end is at
                // height - padding. Height 40, padding 8 and anchorHeight 12 give y 20, 26 and 32.
                lineTo(
                    size.width - anchorWidth,
                    size.height - endAnchorPosition.padding.dpToPx(density) - anchorHeight,
                )
                lineTo(
                    size.width,
                    size.height - endAnchorPosition.padding.dpToPx(density) - anchorHeight / two,
                )
                lineTo(
                    size.width - anchorWidth,
                    size.height - endAnchorPosition.padding.dpToPx(density),
                )
            }
        }

        // The bottom-right corner. arcTo first joins the lower base end straight down to (width -
        // anchorWidth, height - r), then curves to (width - anchorWidth - r, height).
        arcTo(
            Rect(
                left = size.width - doubledCornerRadius - anchorWidth,
                top = size.height - doubledCornerRadius,
                right = size.width - anchorWidth,
                bottom = size.height,
            ),
            startAngleDegrees = 0f,
            sweepAngleDegrees = 90f,
            forceMoveTo = false,
        )

        // The bottom edge aims at x = 2r + anchorWidth, and the next arcTo's automatic line
        // carries it on to (r, height). Both segments lie on y = height and head left, so the edge
        // stays one straight run.
        lineTo(doubledCornerRadius + anchorWidth, size.height)
        // The bottom-left corner sits at x = 0, unshifted, because the anchor takes only the right
        // strip. The arc ends at (0, height - r).
        arcTo(
            Rect(
                left = 0f,
                top = size.height - doubledCornerRadius,
                right = doubledCornerRadius,
                bottom = size.height,
            ),
            startAngleDegrees = 90f,
            sweepAngleDegrees = 90f,
            forceMoveTo = false
        )

        /**
         * |
         * | -> Left Top
         */
        lineTo(0f, doubledCornerRadius)
        // close() returns from (0, 2r) to the starting point (0, r).
        close()
    }
}

/**
 * Traces the start-anchored outline clockwise. The body spans x anchorWidth to width, so both
 * left-hand corner squares start at x = anchorWidth, and the tip lies on x = 0. Because the walk
 * is clockwise, the left edge is climbed bottom to top, so the anchor is drawn last, after the
 * bottom-left corner.
 */
private fun renbezaStartAnchorPath(
    density: Density,
    size: Size,
    cornerRadius: Float,
    anchorWidth: Float,
    anchorHeight: Float,
    startAnchorPosition: AlternateVerticalAlignment,
): Path {
    val two = 2f
    val doubledCornerRadius = cornerRadius * two
    return Path().apply {
        // The first arc on the empty path starts at (anchorWidth, r) and ends at (anchorWidth + r,
        // 0). close() returns to this point at the end.
        reset()

        /**
         * start
         * ------ --> x
         * |     |
         * |     |
         * |     |
         * ------
         * |
         * y
         *
         * Top Left Top <- 위에서부터
         */
        arcTo(
            Rect(
                left = 0f + anchorWidth,
                top = 0f,
                right = doubledCornerRadius + anchorWidth,
                bottom = doubledCornerRadius
            ),
            startAngleDegrees = 180f,
            sweepAngleDegrees = 90f,
            forceMoveTo = false,
        )

        /**
         *             Top     Right     Top
         * -----------          <-         <-
         * x
         */
        lineTo(size.width - doubledCornerRadius, 0f)
        // The right-hand corners use the full width, since no anchor lies on this side. This arc
        // goes from (width - r, 0) to (width, r).
        arcTo(
            Rect(
                left = size.width - doubledCornerRadius,
                top = 0f,
                right = size.width,
                bottom = doubledCornerRadius,
            ),
            startAngleDegrees = 270f,
            sweepAngleDegrees = 90f,
            forceMoveTo = false,
        )

//        ---- = Right Top Padding Corner
//        Top          Angle
//            <---------
//                    |
//                    |
//                    |
//                    V
//                   Bottom
        lineTo(size.width, size.height - doubledCornerRadius)
        // The bottom-right arc goes from (width, height - r) to (width - r, height). arcTo adds
        // the straight right edge leading to it.
        arcTo(
            Rect(
                left = size.width - doubledCornerRadius,
                top = size.height - doubledCornerRadius,
                right = size.width,
                bottom = size.height,
            ),
            startAngleDegrees = 0f,
            sweepAngleDegrees = 90f,
            forceMoveTo = false
        )

        // The bottom edge stops at 2r + anchorWidth. The next arcTo adds the short line on to its
        // start at (anchorWidth + r, height).
        lineTo(doubledCornerRadius + anchorWidth, size.height)
        // The body's bottom-left corner, shifted right by anchorWidth. It ends at (anchorWidth,
        // height - r), and the anchor's lower base end must lie at or above that point.
        arcTo(
            Rect(
                left = anchorWidth,
                top = size.height - doubledCornerRadius,
                right = doubledCornerRadius + anchorWidth,
                bottom = size.height
            ),
            startAngleDegrees = 90f,
            sweepAngleDegrees = 90f,
            forceMoveTo = false
        )

        // Moving up the left edge, each case visits the lower base end, the tip on x = 0, then the
        // upper base end. This is the reverse of the end path's order. The upper end must stay at
        // or below y = 2r, the point the edge then continues to.
        when (startAnchorPosition) {
            is AlternateVerticalAlignment.Top -> {
                // Top with padding 8, anchorHeight 12 and anchorWidth 6 at density 1 gives (6,
                // 20), (0, 14) and (6, 8). The upper end, 8, equals 2r for 4 dp corners.
                lineTo(anchorWidth, anchorHeight + startAnchorPosition.padding.dpToPx(density))
                lineTo(0f, (anchorHeight / two) + startAnchorPosition.padding.dpToPx(density))
                lineTo(anchorWidth, startAnchorPosition.padding.dpToPx(density))
            }

            is AlternateVerticalAlignment.Center -> {
                // Center runs the base from height / 2 + anchorHeight / 2 up to height / 2 -
                // anchorHeight / 2, with the tip at (0, height / 2). Padding plays no part.
                lineTo(
                    anchorWidth,
                    (size.height / two) + anchorHeight / two
                )
                lineTo(
                    0f,
                    (size.height / two)
                )
                lineTo(
                    anchorWidth,
                    (size.height / two) - anchorHeight / two
                )
            }

            is AlternateVerticalAlignment.Bottom -> {
                // Bottom places the lower base end at height - padding. With height 40, padding 20
                // and anchorHeight 12, the points are (6, 20), (0, 14) and (6, 8).
                lineTo(anchorWidth, size.height - startAnchorPosition.padding.dpToPx(density))
                lineTo(
                    0f,
                    size.height - startAnchorPosition.padding.dpToPx(density) - (anchorHeight / two)
                )
                lineTo(anchorWidth, size.height - startAnchorPosition.padding.dpToPx(density) - anchorHeight)
            }
        }

        /**
         * |
         * | -> Left Top
         */
        lineTo(anchorWidth, doubledCornerRadius)

        // After the anchor, the left edge climbs to (anchorWidth, 2r), and close() finishes at the
        // start point (anchorWidth, r).
        close()
    }
}

/**
 * Traces the top-anchored outline clockwise. The body spans y anchorHeight to height, so both top
 * corner squares are shifted down by anchorHeight, and the tip sits on y = 0. The top edge is
 * walked left to right, so the anchor comes right after the first corner and before the top-right
 * corner.
 */
private fun topAnchorPath(
    density: Density,
    size: Size,
    cornerRadius: Float,
    anchorWidth: Float,
    anchorHeight: Float,
    topAnchorPosition: AlternateHorizontalAlignment,
): Path {
    val two = 2f
    val doubledCornerRadius = cornerRadius * two
    return Path().apply {
        // The first arc on the empty path runs from (0, anchorHeight + r) to (r, anchorHeight).
        reset()

        /**
         * start
         * ------ --> x
         * |     |
         * |     |
         * |     |
         * ------
         * |
         * y
         *
         * Top Left Top <- 위에서부터
         */
        arcTo(
            Rect(
                left = 0f,
                top = 0f + anchorHeight,
                right = doubledCornerRadius,
                bottom = doubledCornerRadius + anchorHeight
            ),
            startAngleDegrees = 180f,
            sweepAngleDegrees = 90f,
            forceMoveTo = false,
        )

        // topPadding holds the whole position, not a length; End and Start read its padding field.
        // Each case visits the left base end, the tip on y = 0, then the right base end. The base
        // must fit between x = r and width - 2r, the point the top edge continues to.
        when (val topPadding = topAnchorPosition) {
            is AlternateHorizontalAlignment.End -> {
                // End measures padding from the right edge. Width 200, padding 10, anchorWidth 12
                // and anchorHeight 6 at density 1 give (178, 6), (184, 0) and (190, 6).
                lineTo(
                    size.width - topPadding.padding.dpToPx(density) - anchorWidth,
                    anchorHeight,
                )
                lineTo(
                    size.width - topPadding.padding.dpToPx(density) - (anchorWidth / two),
                    0f,
                )
                lineTo(
                    size.width - topPadding.padding.dpToPx(density),
                    anchorHeight,
                )
            }

            is AlternateHorizontalAlignment.Center -> {
                // Center with 12 dp corners and a 12 dp anchor keeps the base between x = 12 dp
                // and width - 24 dp only while width ≥ 60 dp.
                lineTo(
                    (size.width / two) - (anchorWidth / two),
                    anchorHeight,
                )
                lineTo(
                    (size.width / two),
                    0f,
                )
                lineTo(
                    (size.width / two) + (anchorWidth / two),
                    anchorHeight,
                )
            }

            is AlternateHorizontalAlignment.Start -> {
                // Start measures padding from the left edge. Padding 20 and anchorWidth 12 give a
                // base from x 20 to 32 with the tip at x 26.
                lineTo(
                    topPadding.padding.dpToPx(density),
                    anchorHeight,
                )
                lineTo(
                    topPadding.padding.dpToPx(density) + (anchorWidth / two),
                    0f,
                )
                lineTo(
                    topPadding.padding.dpToPx(density) + anchorWidth,
                    anchorHeight,
                )
            }
        }

        // The top edge continues from the right base end to width - 2r. The next arcTo adds the
        // line on to (width - r, anchorHeight).
        lineTo(size.width - doubledCornerRadius, anchorHeight)
        // The top-right arc, shifted down by anchorHeight, runs from (width - r, anchorHeight) to
        // (width, anchorHeight + r).
        arcTo(
            Rect(
                left = size.width - doubledCornerRadius,
                top = anchorHeight,
                right = size.width,
                bottom = doubledCornerRadius + anchorHeight
            ),
            startAngleDegrees = 270f,
            sweepAngleDegrees = 90f,
            forceMoveTo = false
        )

//        ---- = Right Top Padding Corner
//        Top          Angle
//            <---------
//                    |
//                    |
//                    |
//                    V
//                   Bottom
        lineTo(size.width, size.height - doubledCornerRadius)
        // The bottom corners use the full height, since nothing hangs below the body. This arc
        // runs from (width, height - r) to (width - r, height).
        arcTo(
            Rect(
                left = size.width - doubledCornerRadius,
                top = size.height - doubledCornerRadius,
                right = size.width,
                bottom = size.height,
            ),
            startAngleDegrees = 0f,
            sweepAngleDegrees = 90f,
            forceMoveTo = false
        )

        // No lineTo comes before this arc, so its automatic joining line from (width - r, height)
        // to (r, height) forms the whole bottom edge. The arc ends at (0, height - r).
        arcTo(
            Rect(
                left = 0f,
                top = size.height - doubledCornerRadius,
                right = doubledCornerRadius,
                bottom = size.height
            ),
            startAngleDegrees = 90f,
            sweepAngleDegrees = 90f,
            forceMoveTo = false
        )

        /**
         * |
         * | -> Left Top
         */
        lineTo(0f, doubledCornerRadius + anchorHeight)
        // close() runs from (0, anchorHeight + 2r) to the first arc's start, (0, anchorHeight +
        // cornerRadius).
        close()
    }
}
