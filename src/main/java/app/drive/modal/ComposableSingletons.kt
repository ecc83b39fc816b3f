package app.drive.modal

import androidx.compose.runtime.Composable
import x1.BottomSheetLayoutScope

internal object ComposableSingletons {
    val lambda1: @Composable BottomSheetLayoutScope.() -> Unit = {}
}
