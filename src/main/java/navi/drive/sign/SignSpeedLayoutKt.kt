/*
 * Lays out a speed area, a sign area and a fin area, using the portrait flag from LocalDriveUIMode
 * to choose between a centred column and a right-aligned landscape arrangement. In landscape, a
 * SubcomposeLayout measures the three slots keyed by SignSlot and adds up their sizes. It then
 * decides for each slot whether it overflows the available height, and uses those flags to widen
 * the layout by the horizontal padding and to pull the overflowing items left. The jcOffsetX
 * lambda is called on every measure pass and sets the minimum right inset of the sign row.
 */
package navi.drive.sign

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.dp
import app.bottomsheet.LocalDriveUIMode
import kotlin.math.roundToInt

@Composable
internal fun SignSpeedLayout(
    modifier: Modifier,
    speedArea: @Composable () -> Unit,
    signArea: @Composable () -> Unit,
    finArea: @Composable () -> Unit,
    /** Минимальный отступ справа (в пикселях) для [signArea] и [finArea] в альбомной раскладке. */
    jcOffsetX: () -> Float,
    landscapeInnerHorizontalPad: androidx.compose.ui.unit.Dp,
    landscapeInnerVerticalPad: androidx.compose.ui.unit.Dp,
) {
    val isPortrait = LocalDriveUIMode.current.isPortrait

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        if (isPortrait) {
            // Portrait ignores jcOffsetX and both landscape paddings; the items are simply stacked
            // with an 8dp gap after speed.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                speedArea()
                Spacer(Modifier.height(8.dp))
                signArea()
                finArea()
            }
        } else {
            SignSpeedLandscapeLayout(
                modifier = Modifier,
                speedArea = speedArea,
                signArea = signArea,
                finArea = finArea,
                jcOffsetX = jcOffsetX,
                horizontalPadding = landscapeInnerHorizontalPad,
                verticalPadding = landscapeInnerVerticalPad,
            )
        }
    }
}

/**
 * Альбомная раскладка: [speedArea] сверху, под ней в ряд [signArea] и [finArea], всё прижато к правому краю.
 */
@Composable
private fun SignSpeedLandscapeLayout(
    modifier: Modifier,
    speedArea: @Composable () -> Unit,
    signArea: @Composable () -> Unit,
    finArea: @Composable () -> Unit,
    jcOffsetX: () -> Float,
    horizontalPadding: androidx.compose.ui.unit.Dp,
    verticalPadding: androidx.compose.ui.unit.Dp,
) {
    val gapV = 8.dp
    val gapH = 8.dp
    SubcomposeLayout(modifier = modifier) { constraints ->
        val availableHeight = constraints.maxHeight
        val hPadPx = horizontalPadding.roundToPx()
        val vPadPx = verticalPadding.roundToPx()
        // Calling the lambda here means a changed offset is picked up on the next measurement
        // without recomposition.
        val jcOffsetPx = jcOffsetX().roundToInt()
        val vGapPx = gapV.roundToPx()
        val hGapPx = gapH.roundToPx()

        // Each slot is measured with the full incoming constraints; only its first root node is
        // used, and an empty slot gives null and counts as zero size.
        val speedPlaceable = subcompose(SignSlot.SPEED, speedArea).firstOrNull()?.measure(constraints)
        val signPlaceable = subcompose(SignSlot.SIGN, signArea).firstOrNull()?.measure(constraints)
        val finPlaceable = subcompose(SignSlot.FIN, finArea).firstOrNull()?.measure(constraints)

        val speedW = speedPlaceable?.width ?: 0
        val speedH = speedPlaceable?.height ?: 0
        val signW = signPlaceable?.width ?: 0
        val signH = signPlaceable?.height ?: 0
        val finW = finPlaceable?.width ?: 0
        val finH = finPlaceable?.height ?: 0

        // The horizontal gap is added only when fin has width, so a lone sign gets no trailing
        // gap.
        val signFinCombinedW = signW + finW + if (finW > 0) hGapPx else 0
        val signRowH = maxOf(signH, finH)

        // Example: availableHeight 150, vPadPx 16, speedH 100, vGapPx 8, finH 60 gives 150-16=134,
        // which is at least 100, so speed fits. For fin, 134-100-8=26 is under 60, so fin
        // overflows.
        val speedDoesNotFit = speedH > 0 && availableHeight - vPadPx < speedH
        val finDoesNotFit =
            finH > 0 && (speedDoesNotFit || availableHeight - vPadPx - speedH - vGapPx < finH)
        val signDoesNotFit =
            signH > 0 &&
                (speedDoesNotFit || availableHeight - vPadPx - speedH - vGapPx < signH)

        // Any overflowing slot adds one hPadPx to the width, so there is room to shift it left
        // inside the reported bounds.
        val totalW = jcOffsetPx + maxOf(speedW, signFinCombinedW) + if (speedDoesNotFit || signDoesNotFit || finDoesNotFit) hPadPx else 0
        val totalH = speedH + signRowH + if (signRowH > 0) vGapPx else 0

        layout(totalW, totalH) {
            speedPlaceable?.let {
                // Speed is right-aligned without the jcOffsetPx inset and moves left only when it
                // overflows.
                val x = totalW - speedW - if (speedDoesNotFit) hPadPx else 0
                it.placeRelative(x, 0)
            }
            // The right inset is the larger of the overflow padding and jcOffsetPx. Example:
            // totalW 250, finW 50, pad 16 on overflow, jcOffsetPx 20 gives max(16,20)=20, so
            // finX=180.
            val finX = totalW - finW - maxOf(if (finDoesNotFit) hPadPx else 0, jcOffsetPx)
            val signRowY = speedH + if (speedH > 0) hGapPx else 0
            finPlaceable?.placeRelative(finX, signRowY)
            val signX =
                if (finW > 0) {
                    finX - signW - hGapPx
                } else {
                    totalW - signW - maxOf(if (signDoesNotFit) hPadPx else 0, jcOffsetPx)
                }
            signPlaceable?.placeRelative(signX, signRowY)
        }
    }
}
