/*
 * Pairs each pocket kind with its byte code; NONE uses zero.
 */
package app.navigation.model

enum class PocketType(val value: Byte) {
    NONE(0),
    POCKET(1),
    POCKET_LEFT(2),
    POCKET_RIGHT(3),
    POCKET_BOTH(4),
    POCKET_EXTEND_BUS(5)
}
