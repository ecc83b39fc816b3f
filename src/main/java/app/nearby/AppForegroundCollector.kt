/*
 * Collects drive events and acts only on APP_ENTER_FOREGROUND, showing a destination-name alert on
 * the car context with the drive service's current navi mode.
 */
package app.nearby

import app.car.alert.DestinationNameAlert
import app.drive.common.DriveEventBus.DriveEvent
import kotlinx.coroutines.flow.FlowCollector

internal class AppForegroundCollector(
    private val screen: NaviScreen
): FlowCollector<DriveEvent> {
    override suspend fun emit(value: DriveEvent) {
        when(value) {
            DriveEvent.APP_ENTER_FOREGROUND -> {
                // No alert appears when the icon info or its destination is null.
                screen.driveService.iconInfoData?.destination?.let { name ->
                    DestinationNameAlert(screen.carContext).setDestinationName(name).setNaviMode(
                        screen.driveService.naviMode).show()
                }
            }
            else -> {}
        }
    }
}
