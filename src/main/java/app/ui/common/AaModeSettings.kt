package app.ui.common

/**
 * Whether the app's process is in the foreground or the background, as AppLifecycleTracker reports it.
 */
enum class AaModeSettings {
    FOREGROUND,
    BACKGROUND,
}
