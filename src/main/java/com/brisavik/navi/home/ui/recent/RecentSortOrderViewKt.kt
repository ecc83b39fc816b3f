/*
 * Assigns a sort-order click listener to the view. A null argument is ignored and keeps any
 * current listener.
 */
package com.brisavik.navi.home.ui.recent

import com.brisavik.navi.home.customview.DestinationSortOrderView

internal fun DestinationSortOrderView.setSortOrderClick(onClickListener: DestinationSortOrderView.OnClickSortOrderListener?) {
    if (onClickListener == null) {
        return
    }
    this.onClickSortOrderListener = onClickListener
}
