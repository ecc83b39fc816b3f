package app.review2

import android.content.Context
import app.review.applyNeutral1Bold
import app.ui.adapters.toDateElectroReviewFormat
import java.util.Date

/**
 * The date of a review row, in the review format of the vertical screens.
 */
object ReviewDateFormatter {
    fun formatReviewDate(time: Long, context: Context): String = Date(time).toDateElectroReviewFormat(context)

    /** The ** marked parts of [text] in bold neutral1, as the charger markers show their counts. */
    fun applyNeutral1Bold(text: String, context: Context): CharSequence = text.applyNeutral1Bold(context)
}
