/*
 * Mutable record of index, length, heading, two Boolean flags and autoModeDR, which defaults to 1.
 */
package seldenia.android.jupiter_android_v2.data

data class UnitDRInfo(
    var index: Int = 0,
    var length: Float = 0.0F,
    var heading: Float = 0.0F,
    var looking_flag: Boolean = false,
    var isIndexChanged: Boolean = false,
    var autoModeDR: Int = 1
) {
    /**
     * Logs label isIndexChanged as "isStepDetected", not by the property's own name.
     */
    override fun toString(): String {
        return  "{index : ${index}, " +
                "length : ${length}, " +
                "heading : ${heading}, " +
                "looking_flag : ${looking_flag}, " +
                "isStepDetected : ${isIndexChanged}, " +
                "autoModeDR : ${autoModeDR}}"
    }
}
