package appbar

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.zenvilin.RenbezaFlatAppBar
import unnamed.ThemeTokens

/**
 * A flat app bar in the given state colour: the caller's left asset (a close or back button), then
 * the subject on one ellipsized line.
 */
@Composable
fun DecacornFlatAppBar(
    textSubject: String?,
    modifier: Modifier = Modifier,
    stateColor: Color = ThemeTokens.colors.primary2,
    textColor: Color = ThemeTokens.colors.neutral1,
    leftImageAsset: @Composable () -> Unit = {},
) {
    RenbezaFlatAppBar(
        modifier = modifier,
        backgroundColor = stateColor,
        contentColor = textColor,
        contentPadding = PaddingValues(0.dp),
    ) {
        leftImageAsset()
        if (textSubject != null) {
            Text(
                text = textSubject,
                modifier = Modifier
                    .padding(start = 12.dp, end = 16.dp)
                    .weight(1f),
                color = textColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
