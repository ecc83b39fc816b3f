/*
 * Each read yields a new bound reference to confirmStateChange with that signature.
 */
package parking.home.ui

import vertical.common.compose.CommonBottomSheetValue

internal val ParkingHomeViewModel.confirmStateChangeRef: (sheetValue: CommonBottomSheetValue) -> Boolean
    get() = ::confirmStateChange
