package assistant

/** The voice-assistant manager, under the name the drive screens' media player and picker use. */
typealias AssistantManager = teltevio.TelteVioManager
