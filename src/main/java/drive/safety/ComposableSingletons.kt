/*
 * Holds one composable lambda that draws the centered white "finish safe driving" label;
 * SafetyBottomScreen passes it as the content of its finish card.
 */
package drive.safety

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.toast.updateSizeToDp
import app.drive.theme.navi_white
import app.design.typography.body2Regular

/**
 * As a Kotlin object property, the lambda is created once at initialization, and every caller
 * reuses that same instance.
 */
internal object ComposableSingletons {
    // 안전운전 종료 버튼의 내용
    val lambda1: @Composable () -> Unit = {
        Text(text = "안전운전 종료",
            modifier = Modifier
                .fillMaxWidth()
                .padding(9.dp), color = navi_white, textAlign = TextAlign.Center, style = body2Regular.updateSizeToDp())
    }
}
