/*
 * Two pill-shaped "more" buttons. Each is a rounded Surface holding a clickable Row that shows a
 * label, a 13 dp gap and an arrow icon. They differ only in colors, corner radius, border and the
 * type that supplies the text and icon. ChargerMoreButton reads `text` and `arrowIcon` from an
 * ActionLabel, and MoreButton reads them from a MoreButtonType. Both hand the tap straight to the
 * caller's onClick.
 */
package poidetail.item.common

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body2Regular
import vertical.common.compose.singleClickable

/**
 * Bordered variant. It has a 36 dp corner radius, a primary2 fill with a 1 dp primary1Border
 * outline and primary1 text.
 */
@Composable
fun ChargerMoreButton(
    modifier: Modifier = Modifier,
    type: ActionLabel,
    onClick: () -> Unit,
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(36.dp),
        color = DesignColorPalette.primary2,
        border = BorderStroke(1.dp, DesignColorPalette.primary1Border),
    ) {
        // singleClickable comes before padding, so the whole padded area (22 dp sides, 12 dp top
        // and bottom) takes taps, not just the text.
        Row(
            modifier = Modifier
                .singleClickable(onClick = onClick)
                .padding(horizontal = 22.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = type.text,
                color = DesignColorPalette.primary1,
                style = body2Regular
            )
            Spacer(Modifier.width(13.dp))
            // The label doubles as the icon's content description, so screen readers announce the
            // same text that is shown.
            Image(
                painter = painterResource(type.arrowIcon),
                contentDescription = type.text
            )
        }
    }
}

/**
 * Borderless variant with a 20 dp corner radius, a primary6 fill and primary3 text. The arrow icon
 * follows the Expand or Collapse variant of MoreButtonType.
 */
@Composable
fun MoreButton(
    modifier: Modifier = Modifier,
    type: MoreButtonType,
    onClick: () -> Unit,
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(20.dp),
        color = DesignColorPalette.primary6
    ) {
        Row(
            modifier = Modifier
                .singleClickable(onClick = onClick)
                .padding(horizontal = 22.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = type.text,
                color = DesignColorPalette.primary3,
                style = body2Regular
            )
            Spacer(Modifier.width(13.dp))
            Image(
                painter = painterResource(type.arrowIcon),
                contentDescription = type.text
            )
        }
    }
}
