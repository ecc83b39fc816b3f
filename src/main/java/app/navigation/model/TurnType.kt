package app.navigation.model

/**
 * 길안내(턴)
 */
enum class TurnType(val value: Byte) {
    /**
     * NONE is 0, and codes 1 to 6 run from U-turn to right turn.
     */
    NONE(0),
    UTURN(1),
    LEFTTURN(2),
    LEFT(3),
    STRAIGHT(4),
    RIGHT(5),
    RIGHTTURN(6);
}
