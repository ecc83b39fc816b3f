/*
 * Connection kinds; None sits at 2 and Trace after it at 3, so values don't follow any ranking.
 */
package app.guide.model

enum class ConnectionType(val value: Int) {
    ConnectionTypeGuide(0),
    ConnectionTypeSafety(1),
    ConnectionTypeNone(2),
    ConnectionTypeTrace(3)
}
