package app.ui.lambdas

import geometry.PositionOffset

/** Invokes the captured action; the offset is ignored. */
internal class SecondLoadCallback(
    private val action:
        () -> Unit,
) : (PositionOffset) -> Unit {
    /**
     * Adapts a plain action to a callback that expects an offset.
     */
    override fun invoke(offset: PositionOffset) {
        action()
    }
}
