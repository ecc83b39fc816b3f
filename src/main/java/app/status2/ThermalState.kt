/*
 * Thermal levels rising from nominal (0) to critical (3), while initial uses -1, outside that
 * range.
 */
package app.status2

enum class ThermalState(val value:Int) {
    nominal(0),
    fair(1),
    serious(2),
    critical(3),
    initial(-1)
}
