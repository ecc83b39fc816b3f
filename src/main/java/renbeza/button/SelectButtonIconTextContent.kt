/*
 * Row-scoped button content that puts a gray booking-date icon before a Korean prompt asking the
 * user to choose.
 */
package renbeza.button

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.resources2.DrawableIds
import androidx.compose.ui.res.painterResource
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.unit.dp

@Composable
fun RowScope.SelectButtonIconTextContent() {
    // A null contentDescription marks the icon as decorative for accessibility, and the 8dp end
    // padding separates it from the text.
    Icon(
        painter = painterResource(id = DrawableIds.ic_24_booking_date_gray),
        contentDescription = null,
        modifier = Modifier.padding(end = 8.dp)
    )
    Text("선택해주세요.")
}
