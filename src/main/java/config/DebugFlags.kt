package config

/**
 * Build-time debug switches. This build is a release build, so the car app's log view is off.
 */
object DebugFlags {
    const val CARAPP_LOGVIEW: Boolean = false
}
