package app.locale

import java.util.Locale

/** The locale the app formats and compares text in: the device's current default. */
object AppLocale {
    val current: Locale
        get() = Locale.getDefault()
}
