/*
 * Shows one text field on a padded, themed column and keeps its text in a remembered state. The
 * field reads that state, and TextFieldStateUpdater writes each edit back into it, so the field
 * recomposes with the new value.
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
fun ButtonTextFieldContent() {
    // remember로 값 저장
    val buttonState = remember { mutableStateOf("버튼입니다.") }

    Column(
        modifier = Modifier
            .background(ThemeTokens.colors.primary2)
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        RenbezaTextField(

            value = buttonState.value,
            onValueChange = remember { TextFieldStateUpdater(buttonState) },
            paddingValues = RenbezaTextFieldDefaults.paddingValues().copy(trailingIconPadding = PaddingValues(end = 16.dp)),
            rightTextContent = ComposableSingletons.lambda9
        )
    }
}
