package app.route4

/**
 * The bottom sheets of the route result read their data under this name.
 */
typealias BottomSheetData = RouteResultBottomSheet
