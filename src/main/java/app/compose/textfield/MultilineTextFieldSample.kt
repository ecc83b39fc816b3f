/*
 * Shows one multi-line RenbezaTextField on a padded, themed column, with seed text that holds a
 * line break so two lines appear at first display. Edits go through onValueChange into the
 * remembered multilineText, which recomposes the field with the new value.
 */
package app.compose.textfield

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.ThemeTokens

object MultilineTextFieldSample {
    @Composable
    operator fun invoke() {
        // The seed has one line break, so it fills two lines against the minLines = 3 passed
        // below; remember keeps edits across recompositions.
        var multilineText by remember { mutableStateOf("멀티라인 테스트.\n두번째 줄입니다.") }

        Column(
            modifier = Modifier
                .background(ThemeTokens.colors.primary2)
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            RenbezaTextField(
                value = multilineText,
                onValueChange = { multilineText = it },
                singleLine = false,
                minLines = 3,
            )
        }
    }
}
