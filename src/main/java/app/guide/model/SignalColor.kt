/*
 * Traffic signal colors with a tolerant integer lookup; UNKNOWN at -1 is the fallback.
 */
package app.guide.model

enum class SignalColor(val value: Int) {
    UNKNOWN(-1),
    OFF(0),
    RED(1),
    YELLOW(2),
    GREEN(3);

    companion object {
        /**
         * The when matches literal numbers rather than each entry's value, so changing a value
         * also means changing this mapping; -1, 4 and the like all give UNKNOWN.
         */
        fun fromInteger(aValue: Int): SignalColor =
            when (aValue) {
                0 -> OFF
                1 -> RED
                2 -> YELLOW
                3 -> GREEN
                else -> UNKNOWN
            }
    }
}
