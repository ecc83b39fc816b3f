/*
 * Exposes confirmStateChange as a function value taking a CommonBottomSheetValue, returning
 * Boolean.
 */
package parking.home.ui

import vertical.common.compose.CommonBottomSheetValue

internal val ParkingHomeViewModel.confirmStateChangeAltRef: (sheetValue: CommonBottomSheetValue) -> Boolean
    get() = ::confirmStateChange
