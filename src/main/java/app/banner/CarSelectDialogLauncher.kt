/*
 * Shows the car selection dialog. The add action opens the car add screen. Picking a car stores
 * its index in HomeViewModel and checks drive info for a copy of that car whose selectCarIndex is
 * set to the same index.
 */
package app.banner

import carselect.CarSelectDialog
import driveinfo.ui.DriveInfoViewModel

internal suspend fun carSelectDialogLauncher(
    context: android.content.Context,
    homeViewModel: HomeViewModel,
    driveInfoViewModel: DriveInfoViewModel,
) {
    CarSelectDialog.show(
        context = context,
        addAction = {
            homeViewModel.showCarAddScreen()
        },
        selectAction = { index, carInfo ->
            homeViewModel.updateCarSelectIndex(index)
            driveInfoViewModel.checkDriveInfo(carInfo.copy(selectCarIndex = index))
        },
    )
}
