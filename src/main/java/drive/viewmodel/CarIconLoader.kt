/*
 * Loads icon data for the saved car id into the GPS icon set.
 */
package drive.viewmodel

internal class CarIconLoader(
    private val drive: DriveViewModel
) {
    suspend operator fun invoke() {
        drive.gpsIconSet = drive.dlcCarIconLoader.getCarIconData(drive.naviSettingRepository.carId ?: "")
    }
}
