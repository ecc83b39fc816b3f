/*
 * Wraps snapping the swipeable state to its target as a suspending action.
 */
package app.drive.modal

internal class SnapToTargetAction(
    private val viewModel: ModalBottomSheetState,
) {
    suspend operator fun invoke() {
        viewModel.swipeableState.snapToTarget()
    }
}
