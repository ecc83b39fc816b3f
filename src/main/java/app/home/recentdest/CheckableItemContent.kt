/*
 * Draws one row with a checkbox followed by text, where the whole row is the tap target and the
 * caller owns the checked state. A tap calls onCheckedChange with the opposite value, and the row
 * only changes once the caller passes the new state back in. A preview shows a single checked row.
 */
package app.home.recentdest

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxColors
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignThemeProvider

/**
 * Defaults are at most two lines of 14 sp text and 20 dp side padding, with checkbox colors passed
 * by position from the palette.
 */
@Composable
fun CheckableItemContent(
    modifier: Modifier,
    checked: Boolean,
    text: String,
    maxLines: Int = 2,
    fontSize: TextUnit = 14.sp,
    horizontalPadding: Dp = 20.dp,
    colors: CheckboxColors = CheckboxDefaults.colors(
        DesignColorPalette.primary5,
        DesignColorPalette.neutral4,
        Color.White
    ),
    onCheckedChange: (Boolean) -> Unit
) {
    // selectable comes before padding, so taps on the padding also count. With checked = true, a
    // tap passes false.
    Row(
        modifier = modifier
            .selectable(
                selected = checked,
                onClick = { onCheckedChange(!checked) },
            )
            .padding(horizontal = horizontalPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null onCheckedChange makes the checkbox display only, so the row's selectable is its
        // single click handler.
        Checkbox(
            checked = checked,
            onCheckedChange = null,
            colors = colors,
            modifier = Modifier.size(20.dp)
        )
        // Text longer than maxLines ends in an ellipsis.
        Text(
            modifier = Modifier
                .padding(start = 16.dp),
            text = text,
            color = DesignColorPalette.neutral1,
            fontSize = fontSize,
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLines
        )
    }
}

@Preview
@Composable
fun PreviewCheckableItem(){
    // The red background shows the row's full extent, padding included.
    TDesignThemeProvider.TDesignTheme {
        CheckableItemContent(
            modifier = Modifier.background(Color.Red),
            checked = true,
            text = "미미구이",
            onCheckedChange = { bool -> }
        )
    }
}
