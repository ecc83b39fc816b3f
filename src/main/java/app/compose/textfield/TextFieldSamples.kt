/*
 * Stacks RenbezaTextField variants in a scrollable, padded, themed column: a disabled field, an
 * empty field with a header, a multi-line field, and a multi-line error field with helper text. A
 * RenbezaSwitch at the top writes the shared enabled state, which the last three fields read, so
 * toggling it recomposes them together. Only the last two fields store edits.
 */
package app.compose.textfield

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.material3.Text
import androidx.compose.ui.unit.dp
import unnamed.ThemeTokens
import switchwidget.RenbezaSwitch

object TextFieldSamples {
    @Composable
    operator fun invoke() {
        var firstText by remember { mutableStateOf("일반 글자입니다.") }
        var errorText by remember { mutableStateOf("Error") }
        // hasError is recomputed from errorText on every recomposition, so the error field is in
        // error state only while its text holds the case-sensitive substring "Error"; for example,
        // editing the seed to "Eror" clears it, and typing "xError" sets it again.
        val hasError = errorText.contains("Error")
        var enabled by remember { mutableStateOf(true) }

        Column(
            modifier = Modifier
                .background(ThemeTokens.colors.primary2)
                .padding(20.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            RenbezaSwitch(
                checked = enabled,
                onCheckedChange = { enabled = it }
            )

            // The hard-coded enabled = false ignores the switch, so this field stays disabled
            // whatever enabled holds.
            RenbezaTextField(
                value = "Disabled text",
                onValueChange = {},
                enabled = false,
            )

            Spacer(modifier = Modifier.height(10.dp))

            // The value is the constant "" and onValueChange discards input, so the value handed
            // to this field never leaves empty.
            RenbezaTextField(
                value = "",
                onValueChange = {},
                enabled = enabled,
                header = {
                    Text("힌트 입니다.")
                },
            )

            Spacer(modifier = Modifier.height(10.dp))

            RenbezaTextField(
                value = firstText,
                onValueChange = { firstText = it },
                enabled = enabled,
                header = {
                    Text("자기소개")
                },
                singleLine = false,
                minLines = 3,
            )

            Spacer(modifier = Modifier.height(10.dp))

            RenbezaTextField(
                value = errorText,
                onValueChange = { errorText = it },
                enabled = enabled,
                header = {
                    Text("Error 테스트")
                },
                singleLine = false,
                minLines = 4,
                isError = hasError,
                helperText = {
                    Text("도움말 입니다.")
                }
            )
        }
    }
}
