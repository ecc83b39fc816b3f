/*
 * Shows the finish bottom panel through its state holder; invoke is a suspend call.
 */
package navi.drive.view

internal class FinishBottomStateAction(
    private val drivePanelStates: DrivePanelStates
) {
    suspend fun invoke() {
        drivePanelStates
            .finishBottomStateHolder
            .show()
    }
}
