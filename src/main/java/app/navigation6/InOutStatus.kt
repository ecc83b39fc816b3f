/*
 * Indoor/outdoor states, including both transitions, with UNKNOWN as the fallback.
 */
package app.navigation6

enum class InOutStatus {
    UNKNOWN,
    OUTDOOR,
    INDOOR,
    OUT_TO_IN,
    IN_TO_OUT
}
