package location

/**
 * The location guide of the guidance in progress, as the drive view model names it.
 */
typealias LocationGuide = app.navigation6.GuideLocation
