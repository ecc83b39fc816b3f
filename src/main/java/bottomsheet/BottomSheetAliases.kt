package bottomsheet

/*
 * The drive bottom sheet's state and values, for the screens that import them from this package.
 */

typealias BottomSheetState = app.bottomsheet.BottomSheetState
typealias DriveBottomSheetValue = app.bottomsheet.SheetValue
