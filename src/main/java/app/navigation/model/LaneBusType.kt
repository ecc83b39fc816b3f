/*
 * Lane bus type, with each constant carrying a fixed byte value from 0 to 2.
 */
package app.navigation.model

enum class LaneBusType(val value: Byte) {
    NONE(0),
    CENTER(1),
    RIGHT(2);
}
