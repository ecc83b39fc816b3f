package app.review2

import android.content.Context
import app.ui.adapters.toDateElectroReviewFormat
import java.util.Date

/**
 * The date of a review row, in the review format of the vertical screens.
 */
object ReviewDateFormatter {
    fun formatReviewDate(time: Long, context: Context): String = Date(time).toDateElectroReviewFormat(context)
}
