/*
 * Wraps a bitmap with an optional request. When a request is given, the creation time is stored
 * and the entry stays valid while calendar.diffSeconds reports at most 2.0.
 */
package app.map4

import android.graphics.Bitmap
import app.error2.ErrorDetails
import app.json.diffSeconds
import java.util.Calendar
import java.util.Locale

class ExpiringBitmap(val bitmap: Bitmap?, val request: ErrorDetails?) {
    private val createdAt: Calendar? = if (request != null) Calendar.getInstance(Locale.getDefault()) else null

    constructor(bitmap: Bitmap?) : this(bitmap, null)

    fun hasBitmap(): Boolean = bitmap != null

    fun isValid(): Boolean {
        val f = if (createdAt != null) {
            val calendar = Calendar.getInstance(Locale.getDefault())
            val f2 = createdAt
            calendar.diffSeconds(f2)
        } else 0.0f
        // Without a request, the entry is always valid.
        return request == null || f <= 2.0f
    }
}
