package util

object HashUtils {

    /** Folds [value] into [hash] and multiplies by [multiplier], as MapViewport.hashCode does for each field. */
    @JvmStatic
    fun combineHash(value: Float, hash: Int, multiplier: Int): Int = (value.hashCode() + hash) * multiplier
}
