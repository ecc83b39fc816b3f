/*
 * Enum with two values, one for a day unit and one for a minute unit.
 */
package app.price

enum class PeriodUnit {
    DAY,
    MINUTE
}
