/*
 * Holds one destination's ids, names, addresses, coordinate and tags. Its home and work flags come
 * only from destinationId matching the reserved ids in the companion object.
 */
package app.navigation.model2

import android.graphics.Point

data class Destination(
    val destinationId: String?,
    val poiId: String?,
    val poiName: String?,
    val address: String?,
    val roadAddress: String?,
    val coordinate: Point,
    var tel: String?,
    val rpFlag: String?,
    val tags: List<String>,
) {
    // Prefers the road address; spaces become non-breaking so the address wraps as a whole.
    val displayAddress: String
        get() = (if (roadAddress.isNullOrEmpty()) address else roadAddress)?.run {
            // An empty or null road address falls back to address; if both are null, the result is
            // an empty string.
            replace(" ", "\u00a0")
        }.orEmpty()

    val isHome: Boolean
        get() = destinationId == DESTINATION_ID_HOME

    val isWork: Boolean
        get() = destinationId == DESTINATION_ID_WORK

    companion object {
        const val DESTINATION_ID_HOME = "_home"
        const val DESTINATION_ID_WORK = "_work"
    }
}
