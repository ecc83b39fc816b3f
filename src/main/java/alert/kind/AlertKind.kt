/*
 * Declares five alert kinds as plain constants, with no data or behavior attached.
 */
package alert.kind

enum class AlertKind {
    Alarm,
    Shutter,
    Caution,
    BrandSound,
    Warning
}
