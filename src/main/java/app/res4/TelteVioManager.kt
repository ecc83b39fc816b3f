package app.res4

/**
 * The voice-assistant manager under the name its callers in this package import.
 */
typealias TelteVioManager = teltevio.TelteVioManager
