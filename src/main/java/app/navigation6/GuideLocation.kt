package app.navigation6

/**
 * The guidance location handed to the app is NPGuideLocation; its users also name it GuideLocation.
 */
typealias GuideLocation = NPGuideLocation
