/*
 * Pass categories, each paired with a fixed integer code from 0 to 2.
 */
package navi.parking.pass

enum class PassType(val value: Int) {
    ALL(0),
    PARKING(1),
    SEASON(2),
}
