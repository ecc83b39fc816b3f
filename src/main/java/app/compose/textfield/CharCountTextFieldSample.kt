/*
 * Shows one RenbezaTextField on a padded, themed column, with sample text and a character count
 * against a maximum of 20. The text lives in remembered state, so each edit goes through
 * onValueChange into countText and recomposes the field with the new value.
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

object CharCountTextFieldSample {
    @Composable
    operator fun invoke() {
        // remember keeps the text across recompositions; without it, each recomposition would
        // reset the field to the seed text and drop the user's edits.
        var countText by remember { mutableStateOf("글자수 테스트입니다.") }

        Column(
            modifier = Modifier
                .background(ThemeTokens.colors.primary2)
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // onValueChange stores the new text as is. Any limit to 20 characters comes from
            // RenbezaTextField, not this lambda.
            RenbezaTextField(
                value = countText,
                onValueChange = { countText = it },
                maxLength = 20,
                showCharCount = true,
            )
        }
    }
}
