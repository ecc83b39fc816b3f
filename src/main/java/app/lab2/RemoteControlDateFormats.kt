package app.lab2

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Locale.KOREA fixes the output regardless of device locale. Each thread gets its own instance.
 */
private val formatter = object : ThreadLocal<SimpleDateFormat>() {
    override fun initialValue(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA)
}

fun getRemoteControlFormatter(): SimpleDateFormat {
    return formatter.get()
}
