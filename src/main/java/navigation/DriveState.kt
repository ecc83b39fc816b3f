package navigation

/**
 * The drive screen's state type (drive, indoor, safety), as the section-info screen names it.
 */
typealias DriveState = app.drive.model.DriveUIModel.Type2
