package app.drive.modal

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.ColumnScope as BottomSheetLayoutScope

internal object ComposableSingletons {
    val lambda1: @Composable BottomSheetLayoutScope.() -> Unit = {}
}
