package analytics

import android.os.Bundle

/**
 * Collects the parameters of a custom Firebase Analytics event into [bundle].
 */
class EventParamsBuilder {
    val bundle = Bundle()

    fun param(key: String, value: String) = bundle.putString(key, value)

    fun param(key: String, value: Long) = bundle.putLong(key, value)

    fun param(key: String, value: Int) = bundle.putLong(key, value.toLong())

    fun param(key: String, value: Double) = bundle.putDouble(key, value)
}
