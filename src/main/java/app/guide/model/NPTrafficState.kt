/*
 * Traffic congestion states 0–5, with Unknown at 0 and Blocked as the highest value.
 */
package app.guide.model

enum class NPTrafficState(val value: Int) {
    NPTrafficStateUnknown(0),
    NPTrafficStateRed(1),
    NPTrafficStateOrange(2),
    NPTrafficStateYellow(3),
    NPTrafficStateBlue(4),
    NPTrafficStateBlocked(5)
}
