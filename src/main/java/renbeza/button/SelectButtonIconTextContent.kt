package renbeza.button

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.resources2.DrawableIds
import ui.vectorres.painterResource
import l2.Icon
import l2.Text
import x1.RowScope
import ui.unit.dp

/**
 * Same label as SelectButtonTextContent, with a leading icon inside the row.
 */
@Composable
fun RowScope.SelectButtonIconTextContent() {
    // Decorative icon: the text beside it carries the meaning, so accessibility services skip it.
    Icon(
        painter = painterResource(id = DrawableIds.ic_24_booking_date_gray),
        contentDescription = null,
        modifier = Modifier.padding(end = 8.dp)
    )
    Text("선택해주세요.")
}
