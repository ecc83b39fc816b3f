/*
 * Side a turn type falls on, as returned by TurnSideMapper; ETC covers unmapped types.
 */
package app.drive.theme2

enum class TurnSide {
    RIGHT, LEFT, ETC
}
