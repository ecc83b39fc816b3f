package app.lab2

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Locale.KOREA fixes the output regardless of device locale. All callers share this one instance.
 */
private val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA)

fun getRemoteControlFormatter(): SimpleDateFormat {
    return formatter
}
