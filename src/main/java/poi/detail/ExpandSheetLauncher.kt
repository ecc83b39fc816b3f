/*
 * Acts as a no-argument callback; each call launches a coroutine in the supplied scope to animate
 * the sheet.
 */
package poi.detail

import androidx.compose.animation.core.tween
import bottomsheet.BottomSheetState
import app.bottomsheet.SheetValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 折りたたまれているシートを展開する
 */
class ExpandSheetLauncher(
    private val scope: CoroutineScope,
    private val state: BottomSheetState
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // Any state other than Collapsed is left alone, so calls on an already expanded sheet
            // do nothing; the animation lasts 300 ms.
            if (state.currentValue == SheetValue.Collapsed)  state.animateTo(
                SheetValue.Expanded, tween(300)
            )
        }
    }
}
