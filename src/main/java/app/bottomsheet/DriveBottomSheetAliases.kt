package app.bottomsheet

/*
 * The drive bottom sheet's state and values under the names some screens import them by.
 */

typealias DriveBottomSheetState = BottomSheetState
typealias DriveBottomSheetValue = SheetValue
typealias SheetDisplayMode = SheetValue
