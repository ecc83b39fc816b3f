/*
 * Shared hooks that each guide view model overrides for orientation and display type.
 */
package app.blackbox

import app.drive.model.DriveUIModel

abstract class GuideBaseViewModel {
    abstract fun setOrientation(isPortrait: Boolean)

    abstract fun setType(type: DriveUIModel.Type2)
}
