/*
 * Composable dialog body that shows a centred prompt above a rounded checkbox. The checkbox is
 * bound to the MutableState passed in by the caller, so whoever holds that same state sees the
 * latest toggled value. The instance can be handed on anywhere a composable lambda is expected.
 */
package drive.view.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import ui.compose.screen.RoundedCheckBox
import app.design.typography.body1Regular

/**
 * @summary  목적지 변경 다이얼로그
 */
internal class ChangeGoalScreen(private val checked: MutableState<Boolean>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The column fills the width but wraps its height, so the dialog is only as tall as the
        // prompt and checkbox.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 안내 문구
            Text(
                text = "\uae30\uc874 \uacbd\uc720\uc9c0\ub97c \ud3ec\ud568\ud558\uc5ec \uc8fc\ud589\ud560\uae4c\uc694?",
                color = MaterialTheme.colors.onPrimary,
                textAlign = TextAlign.Center,
                style = body1Regular,
            )
            // The checkbox keeps no state of its own: it shows checked.value and writes each
            // change back, and that write makes Compose recompose with the new value.
            RoundedCheckBox(checked = checked.value, text = "\uae30\uc874 \uacbd\uc720\uc9c0 \ud3ec\ud568", checkChanged = { checked.value = it})
        }
    }
}
