/*
 * Callback that launches ClickElectroHomeTask in the owner's coroutine scope, so invoke returns at
 * once without suspending the caller.
 */
package app.home.route

import kotlinx.coroutines.launch

class LaunchClickElectroHome(
    private val owner: DriveStartController,
    private val status: app.route4.RouteResult.BatteryStatus.EmptyTeslaBattery,
) : () -> Unit {
    override fun invoke() {
        owner.coroutineScope.launch {
            ClickElectroHomeTask(owner = owner, status = status).run()
        }
    }
}
