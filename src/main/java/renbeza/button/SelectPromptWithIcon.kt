/*
 * Shows the ic_24_booking_date_gray drawable before the fixed Korean prompt, inside the caller's
 * row.
 */
package renbeza.button

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.resources2.DrawableIds
import androidx.compose.material.Icon
import androidx.compose.material.Text

@Composable
fun RowScope.SelectPromptWithIcon() {
    // A null content description marks the icon decorative, and the end padding separates it from
    // the text.
    Icon(
        painter = painterResource(DrawableIds.ic_24_booking_date_gray),
        contentDescription = null,
        modifier = Modifier.padding(end = 8.dp)
    )
    Text("선택해주세요.")
}
