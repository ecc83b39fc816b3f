/*
 * Wraps a fixed list of free parking items as composable content that passes the list unchanged to
 * FreeParkingItemListBottomSheetContent.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import androidx.compose.runtime.Composable
import app.operating.ParkingInfo
import poi.sheet.compose.FreeParkingItemListBottomSheetContent

internal class FreeParkingItemListContentLambda(private val items: List<ParkingInfo.FreeParkingItem>) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        FreeParkingItemListBottomSheetContent(items)
    }
}
