/*
 * Bundles a user's timestamped readings, keyed by string with integer values, together with a
 * pressure value. The default map is built anew on each construction, holding one placeholder
 * entry.
 */
package seldenia.android.jupiter_android_v2.data

data class ReceivedForceData(
    val user_id: String = "tempID",
    val mobile_time: Long = 0L,
    val ble: MutableMap<String, Int> = mutableMapOf("temp" to -100),
    val pressure: Float = 0f
) {
    /**
     * The ble field prints through the map's own toString inside the braces.
     */
    override fun toString(): String {
        return "{userID : $user_id, " +
                "mobileTime : $mobile_time, " +
                "ble : $ble, " +
                "pressure : $pressure" +
                "}"
    }
}
