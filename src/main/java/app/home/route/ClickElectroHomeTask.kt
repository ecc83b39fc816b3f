/*
 * Reports the electric-home click to analytics with the current view state and battery status,
 * then emits the ShowElectro effect.
 */
package app.home.route

class ClickElectroHomeTask(
    private val owner: DriveStartController,
    private val status: app.route4.RouteResult.BatteryStatus.EmptyTeslaBattery,
) {
    suspend fun run() {
        owner.analytics.sendClickElectroHome(
            viewState = owner.currentState,
            routeResultToastType = status,
        )
        owner.events.emit(DriveStartController.RouteEffect.ShowElectro)
    }
}
