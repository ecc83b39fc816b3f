package parking.garrivex.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.caption2Bold

/**
 * The remaining-days tag ("D-count") beside a season ticket's title: blue while active, grey
 * otherwise.
 */
@Composable
fun ParkingGarriVexTag(
    modifier: Modifier = Modifier,
    isActive: Boolean,
    count: Int,
) {
    Text(
        text = "D-$count",
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .background(if (isActive) DesignColorPalette.primary1_2 else DesignColorPalette.neutral6)
            .padding(horizontal = 4.dp, vertical = 2.dp),
        color = if (isActive) DesignColorPalette.primary1 else DesignColorPalette.neutral3,
        style = caption2Bold,
    )
}
