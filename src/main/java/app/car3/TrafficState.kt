/*
 * Maps traffic states, from unknown through colour levels to blocked, to codes 0 to 5.
 */
package app.car3

enum class TrafficState(val value: Int) {
    KNTrafficState_Unknown(0), KNTrafficState_Red(1), KNTrafficState_Orange(2),
    KNTrafficState_Yellow(3), KNTrafficState_Blue(4), KNTrafficState_Blocked(5);

    companion object
}
