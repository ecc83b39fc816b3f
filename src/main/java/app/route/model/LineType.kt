/*
 * Decodes a line style from the ones digit of a byte. DistanceUnit.fromByte reads the tens digit
 * instead.
 */
package app.route.model

enum class LineType(val id: Int) {
    UNKNOWN(-1),
    SOLID(0),
    BROKEN(1),
    DOTTED(2),
    ONE_DOT_CHAIN(3),
    TWO_DOT_CHAIN(4),
    ROAD_FACILITY(5);

    companion object {
        fun fromByte(type: Byte): LineType {
            // Only the ones digit counts: 13 % 10 gives 3, which is ONE_DOT_CHAIN. A negative byte
            // keeps its sign, so -3 gives UNKNOWN.
            val code = type % 10
            return when (code.toByte()) {
                SOLID.id.toByte() -> SOLID
                BROKEN.id.toByte() -> BROKEN
                DOTTED.id.toByte() -> DOTTED
                ONE_DOT_CHAIN.id.toByte() -> ONE_DOT_CHAIN
                TWO_DOT_CHAIN.id.toByte() -> TWO_DOT_CHAIN
                ROAD_FACILITY.id.toByte() -> ROAD_FACILITY
                else -> UNKNOWN
            }
        }
    }
}
