/*
 * Groups one optional caution, camera and section sign into a single value, and each slot defaults
 * to null so callers set only the signs present. The nested types hold the same fields as the
 * matching GuideItem variants but take a plain Int code instead of a SafetyCode.
 */
package app.navigation.model

data class GuideSign(
    val caution: SignCaution? = null,
    val camera: SignCamera? = null,
    val section: SignSection? = null,
) {
    data class SignCaution(
        val code: Int,
        val limit: Int = 0,
    ) {
        override fun toString(): String = "Caution(code=$code, limit=$limit)"
    }

    data class SignCamera(
        val code: Int,
        val limit: Int,
        val violation: Boolean = false,
        val remainDistance: Int = -1,
        val busLaneUsable: Boolean,
    ) {
        override fun toString(): String =
            "Camera(code=$code, limit=$limit, violation=$violation, remainDistance=$remainDistance, busLaneUsable=$busLaneUsable)"
    }

    data class SignSection(
        val code: Int,
        val limit: Int,
        val violation: Boolean = false,
        val averageSpeed: Int,
        val remainTimeToCutline: Int,
        val remainDistance: Int = -1,
    ) {
        override fun toString(): String =
            "Section(code=$code, limit=$limit, violation=$violation, averageSpeed=$averageSpeed, remainTimeToCutline=$remainTimeToCutline, remainDistance=$remainDistance)"
    }

    /**
     * Prints under the label NPGuideSign, using each nested toString and printing null for empty
     * slots.
     */
    override fun toString(): String = "NPGuideSign(caution=$caution, camera=$camera, section=$section)"
}
