/*
 * Shows a one-line notice row made of a bracketed label from a string resource, a gap, and the
 * notice text. The row is centred horizontally with fixed padding. The default text is a fixed
 * sample string, so callers pass the real notice.
 */
package paymentdialog.v2.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.resources2.StringIds
import unnamed.ThemeTokens

@Composable
fun NoticeSection(
    modifier: Modifier = Modifier,
    text: String = "BC카드 장애 10:00 - 19:00",
) {
    Row(
        modifier = modifier
            .padding(horizontal = 20.dp, vertical = 3.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // The label uses the dimmer neutral3 colour, which sets it apart from the neutral1 notice
        // text beside it.
        Text(
            text = stringResource(StringIds.lib_pay_set_notice_bracket),
            color = ThemeTokens.colors.neutral3,
            style = ThemeTokens.typography.caption1,
        )
        Spacer(modifier = Modifier.width(8.dp))
        // Long notices stay on one line and are cut with an ellipsis, so the row's height never
        // grows with the text length.
        Text(
            text = text,
            color = ThemeTokens.colors.neutral1,
            style = ThemeTokens.typography.caption1,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
