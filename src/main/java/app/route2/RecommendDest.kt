/*
 * Carries a recommended destination: an optional goal location, a vertical id and code, and a
 * reason and two address texts that default to empty strings.
 */
package app.route2

data class RecommendDest constructor(
    val goal: NppPoiLocation? = null,
    val verticalId: Int?,
    val verticalCode: String,
    val reason: String = "",
    val addr: String = "",
    val rnAddr: String = ""
) {
    override fun toString(): String {
        return "NPRecommendDest(goal=$goal, verticalId=$verticalId, verticalCode=$verticalCode, reason=$reason, addr=$addr, rnAddr=$rnAddr)"
    }
}
