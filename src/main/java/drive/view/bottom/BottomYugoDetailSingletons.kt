/*
 * Holds one composable lambda that draws BottomYugoDetailTitle with fixed arguments: a sample
 * title and the WORK road-event code.
 */
package drive.view.bottom

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.guidance.model.RoadEvent

@Suppress("ClassName")
internal object BottomYugoDetailSingletons {
    val lambda1 = @Composable {
        BottomYugoDetailTitle(
            Modifier,
            false,
            title = "타이틀",
            code = RoadEvent.RoadEventCode.WORK,
            null,
        )
    }
}
