package app.config

/**
 * What this build holds: the vertical services (parking, EV, valet, car wash and the others) and
 * the Android Auto screens. Both are built in, so their real implementations are used.
 */
object BuildFlags {
    const val VERTICAL_BUILD = true

    const val AUTO_BUILD = true
}
