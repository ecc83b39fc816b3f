/*
 * Uses the same layout as the button screen, but lambda11 fills the field's right slot with
 * TimerTextContent. Edits pass through TextFieldStateUpdater into rightState, and that change
 * recomposes the field with the new text.
 */
package app.compose.textfield

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.ThemeTokens

@Composable
fun RightTextFieldContent() {
    // remember로 값 저장
    val rightState = remember { mutableStateOf("우측 문구입니다.") }

    Column(
        modifier = Modifier
            .background(ThemeTokens.colors.primary2)
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        RenbezaTextField(
            value = rightState.value,
            onValueChange = remember { TextFieldStateUpdater(rightState) },
            paddingValues = RenbezaTextFieldDefaults.paddingValues().copy(trailingIconPadding = PaddingValues(end = 16.dp)),
            rightTextContent = ComposableSingletons.lambda11
        )
    }
}
