package app.res4

/**
 * The voice-assistant manager under the name its callers in this package import.
 */
typealias TelteVioManager = teltevio.TelteVioManager

/** The voice assistant's on/off state, which the settings API reads and writes through the manager. */
typealias EnableStateManager = teltevio.TelteVioManager
