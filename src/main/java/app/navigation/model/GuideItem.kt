/*
 * Models guidance items as a sealed set of variants, each required to supply a SafetyCode through
 * the abstract code property. The variants differ only in their extra fields. Because the class is
 * sealed, a when over GuideItem can cover every case without an else branch.
 */
package app.navigation.model

import app.guide.model.SafetyCode

sealed class GuideItem {
    abstract val code: SafetyCode

    data class InstructionItem(
        override val code: SafetyCode,
        val remainDistance: Int = -1,
    ) : GuideItem() {
        /**
         * Overriding toString prints the short label Instruction, not the class name, while equals
         * and hashCode stay data-class generated.
         */
        override fun toString(): String = "Instruction(code=$code, remainDistance=$remainDistance)"
    }

    data class CautionItem(
        override val code: SafetyCode,
        val limit: Int = 0,
    ) : GuideItem() {
        override fun toString(): String = "Caution(code=$code, limit=$limit)"
    }

    /**
     * limit and busLaneUsable have no defaults, so callers must pass both.
     */
    data class CameraItem(
        override val code: SafetyCode,
        val limit: Int,
        val violation: Boolean = false,
        val remainDistance: Int = -1,
        val busLaneUsable: Boolean,
    ) : GuideItem() {
        override fun toString(): String =
            "Camera(code=$code, limit=$limit, violation=$violation, remainDistance=$remainDistance, busLaneUsable=$busLaneUsable)"
    }

    data class SectionItem(
        override val code: SafetyCode,
        val limit: Int,
        val violation: Boolean = false,
        val averageSpeed: Int,
        val remainTimeToCutline: Int,
        val remainDistance: Int = -1,
    ) : GuideItem() {
        override fun toString(): String =
            "Section(code=$code, limit=$limit, violation=$violation, averageSpeed=$averageSpeed, remainTimeToCutline=$remainTimeToCutline, remainDistance=$remainDistance)"
    }

    data class SafetyZoneItem(
        override val code: SafetyCode,
    ) : GuideItem() {
        override fun toString(): String = "SafetyZone(code=$code)"
    }
}
