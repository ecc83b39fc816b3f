/*
 * Maps an id, or the tens digit of a byte, to a distance unit.
 */
package app.route.model

enum class DistanceUnit(val id: Int) {
    UNKNOWN(-1),
    METER(0),
    PIXEL(1);

    companion object {
        fun fromByte(inputInt: Byte): DistanceUnit {
            // Integer division keeps only the tens digit, so a byte of 13 gives 1, which is PIXEL.
            return fromId(inputInt.toInt() / 10)
        }

        fun fromId(typeId: Int) = when (typeId) {
            METER.id -> METER
            PIXEL.id -> PIXEL
            else -> UNKNOWN
        }
    }
}
