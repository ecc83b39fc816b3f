/*
 * Renders a heading from a string resource followed by each given notice as a dash-bulleted line,
 * stacked top-down with fixed vertical gaps.
 */
package paymentmethod.section

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import resources.R
import unnamed.ThemeTokens as AppTheme

/**
 * An empty noticeList still draws the heading and all outer spacing, so the section never
 * collapses to nothing.
 */
@Composable
fun NoticeSection(
    noticeList: List<String>,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(Modifier.height(24.dp))
        Text(
            text = stringResource(R.string.home_common_plase_note),
            style = AppTheme.typography.body2B,
            color = AppTheme.colors.neutral1,
        )
        Spacer(Modifier.height(8.dp))

        // Rows follow list order and duplicates are shown once per occurrence.
        noticeList.forEach { notice ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The dash is a separate Text so that a wrapped notice continues to the right of
                // the dash instead of beneath it.
                Text(
                    text = "-",
                    style = AppTheme.typography.body2,
                    color = AppTheme.colors.neutral3,
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = notice,
                    style = AppTheme.typography.body2,
                    color = AppTheme.colors.neutral3,
                )
            }
            Spacer(Modifier.height(2.dp))
        }

        // After the last notice this adds to its 2dp gap, giving 32dp below the list.
        Spacer(Modifier.height(30.dp))
    }
}
