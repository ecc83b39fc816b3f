package app.ui.lambdas

import androidx.compose.ui.geometry.Offset

/** Invokes the captured action; the offset is ignored. */
internal class SecondTimerCallback(
    private val action:
        () -> Unit,
) : (Offset) -> Unit {
    /**
     * Adapts a plain action to a callback that expects an offset.
     */
    override fun invoke(offset: Offset) {
        action()
    }
}
