/*
 * Starts a gesture-driven animation of the sheet toward one chosen state.
 */
package app.drive.modal

internal class AnimateToStateAction(
    private val viewModel: ModalBottomSheetState,
    private val target: ModalSheetValue,
    private val velocity: Float,
) {
    suspend operator fun invoke() {
        // The velocity is passed through so the animation can continue the release speed.
        viewModel.swipeableState.animateByGesture(target, velocity)
    }
}
