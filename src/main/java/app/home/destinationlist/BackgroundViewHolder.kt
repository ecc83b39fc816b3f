/*
 * Chooses a rounded-corner background drawable for one cell of a two-column grid from the cell's
 * row and column. Subclasses pass a zero-based cell position and the number of grid cells, and
 * cells fill rows left to right, two per row.
 */
package app.home.destinationlist

import android.view.View
import androidx.annotation.DrawableRes
import app.common.ui.BaseViewHolder
import app.destination.Destination2
import app.home2.ViewBgPosition
import app.navi.home.getViewBgRes

abstract class BackgroundViewHolder(itemView: View) : BaseViewHolder<Destination2>(itemView) {
    @DrawableRes
    protected fun getBackgroundRes(position: Int, itemCount: Int): Int {
        val isFirstRow = position < 2
        // Compares this cell's row with the row of the last cell. For example, with 5 cells the
        // last row is (5-1)/2 = 2, so position 4 is in the last row and position 3 is not.
        val isLastRow = (itemCount - 1) / 2 == position / 2
        // With 4 or fewer cells there are at most two rows, so no row can be in the middle.
        val isMidRow = itemCount > 4 && !isFirstRow && !isLastRow
        val isLeft = position % 2 == 0

        return when {
            // The branch order matters: a single cell has to be matched here before the
            // first-and-last-row case, which would otherwise give it only one side's corners.
            itemCount == 1 // 1개 만 있을때
                -> ViewBgPosition.ALL.getViewBgRes()
            isFirstRow && isLastRow // 첫번째 줄이면서 동시에 마지막 줄
                -> if (isLeft) ViewBgPosition.TOP_LEFT_BOTTOM_LEFT.getViewBgRes() else (
                    ViewBgPosition.TOP_RIGHT_BOTTOM_RIGHT.getViewBgRes()
                )

            isFirstRow // 첫번째 줄
                -> if (isLeft) ViewBgPosition.TOP_LEFT.getViewBgRes() else (
                    ViewBgPosition.TOP_RIGHT.getViewBgRes()
                )

            isMidRow // 중간 줄
                -> if (isLeft) ViewBgPosition.MID_LEFT.getViewBgRes() else (
                    ViewBgPosition.MID_RIGHT.getViewBgRes()
                )

            else
                -> if (isLeft) ViewBgPosition.BOTTOM_LEFT.getViewBgRes() else (
                    ViewBgPosition.BOTTOM_RIGHT.getViewBgRes()
                )
        }
    }
}
