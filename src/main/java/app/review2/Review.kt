/*
 * Holds one product review; only createAt may be null, and data-class equality compares all six
 * fields.
 */
package app.review2

import java.util.Date

data class Review (
   val reviewId: Long,
   val content: String,
   val createAt: Date?,
   val productCode: String,
   val score: Int,
   val nickName: String,
)
