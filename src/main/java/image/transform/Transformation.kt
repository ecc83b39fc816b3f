/*
 * Describes a suspending bitmap transform that may return null, with a string key for caching its
 * results.
 */
package image.transform

import android.graphics.Bitmap
import coil.size.Size

interface Transformation {

    suspend fun transform(input: Bitmap, size: Size): Bitmap?

    val cacheKey: String
}
