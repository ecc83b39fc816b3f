/*
 * Lays out one full-width row with a label on the left and, beside it, either a single-line
 * secondary text or trailing content supplied by the caller. The two previews render each variant
 * inside the design theme. The label and the secondary text share the body2Regular style but use
 * different palette colors.
 */
package garrivex

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.design.typography.body2Regular

/**
 * Children align to the top and start of the row. When subName and trailing are both null, only
 * the name is drawn.
 */
@Composable
fun ParkingGarriVexItemLayout(
    modifier: Modifier = Modifier,
    name: String,
    subName: String? = null,
    trailing: (@Composable RowScope.() -> Unit)? = null,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = name,
            color = DesignColorPalette.neutral3,
            style = body2Regular,
        )

        // A sub name takes precedence over the trailing content
        if (subName != null) {
            // weight(1f) gives the sub name all width left after the label, so a long value is cut
            // to one line with an ellipsis instead of overflowing the row. The 28dp start padding
            // keeps a gap between the label and the sub name.
            Text(
                text = subName,
                modifier = Modifier
                    .padding(start = 28.dp)
                    .weight(1f),
                color = DesignColorPalette.neutral1,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = body2Regular,
            )
        } else {
            // The lambda runs with this row as its receiver, so it can use RowScope modifiers such
            // as weight. It is skipped whenever subName is non-null, even if both are passed.
            trailing?.invoke(this)
        }
    }
}

@Preview
@Composable
private fun ParkingGarriVexItemLayoutPreview1() {
    TDesignTheme {
        ParkingGarriVexItemLayout(
            name = "차량번호",
            subName = "12가 3456",
        )
    }
}

@Preview
@Composable
private fun ParkingGarriVexItemLayoutPreview2() {
    TDesignTheme {
        // Shows the trailing-content variant; with subName left null, the trailing text is drawn
        // instead.
        ParkingGarriVexItemLayout(
            name = "결제수단",
            trailing = {
                Text(
                    text = "등록",
                    style = body2Regular,
                )
            },
        )
    }
}
