/*
 * Immutable record that pairs a beacon id with an rssi value and a nanosecond timestamp.
 */
package seldenia.android.jupiter_android_v2.data

data class BeaconInfo(
    val id: String,
    val rssi: Int,
    val timestampNanos: Long
) {
    override fun toString(): String {
        return "BeaconInfo(id=$id, rssi=$rssi, timestampNanos=$timestampNanos)"
    }
}
