/*
 * Enumerates the two auto platform values callers can tell apart: AA and AAOS.
 */
package app.navigation.model2

enum class AutoPlatform {
    AA,
    AAOS
}
