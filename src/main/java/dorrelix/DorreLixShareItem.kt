/*
 * Builds the link-copy row for the share dialog's lazy list. invoke takes a click action and
 * returns item content for a LazyItemScope. That content draws a full-width, 56dp-tall clickable
 * row. The row holds a fixed icon, a 12dp gap and a label that fills the remaining width.
 */
package dorrelix

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.resources2.DrawableIds
import app.resources2.StringIds
import unnamed.ThemeTokens

/** 공유 다이얼로그의 링크 복사 항목 — 한 줄(아이콘 + 텍스트), 누르면 action 실행. */
object DorreLixShareItem {
    /**
     * Returns a lambda instead of drawing, so the caller hands the result to a lazy list item.
     * clickable comes before padding, so the horizontal padding area is also tappable, and each
     * tap runs the action.
     */
    operator fun invoke(action: () -> Unit): @Composable LazyItemScope.() -> Unit = {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .clickable(onClick = { action() })
                .padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null contentDescription makes the icon decorative, and the text label alone
            // carries the meaning.
            Image(
                painter = painterResource(DrawableIds.ic_24_link),
                contentDescription = null,
            )
            Spacer(Modifier.width(12.dp))
            // weight(1f) works here because this is inside the Row's scope. It gives the label all
            // the width left after the icon and spacer.
            Text(
                text = stringResource(StringIds.family_billing_copy_link),
                modifier = Modifier.weight(1f),
                color = ThemeTokens.colors.neutral1,
                style = ThemeTokens.typography.body1,
            )
        }
    }
}
