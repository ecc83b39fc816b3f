/*
 * Draws one horizontal row with a label at the start and a right-arrow icon at the far end, both
 * centred vertically.
 */
package electro.filter.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.design.typography.body2Regular
import app.design.typography.neutral1
import app.navigation2.DrawableIds

@Composable
internal fun BusinessArrowRow(text: String) {
    Row(
        modifier = Modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            modifier = Modifier.padding(start = 16.dp),
            text = text,
            color = neutral1,
            textAlign = TextAlign.Center,
            style = body2Regular,
        )

        // The weighted spacer takes all width left after the text and icon, so the arrow stays at
        // the row's end whatever the label length.
        Spacer(
            modifier = Modifier.weight(1f),
        )

        // The icon is a fixed 24dp with a 12dp end inset, while the text has a 16dp start inset,
        // so the two edges are not symmetric.
        Image(
            modifier = Modifier
                .padding(end = 12.dp)
                .size(24.dp),
            painter = painterResource(DrawableIds.navi_ic_16_arrow_right_big),
            contentDescription = "arrow right image",
        )
    }
}
