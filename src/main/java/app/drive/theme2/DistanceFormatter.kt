/*
 * Turns a distance in metres into display text: metres below 1000, kilometres with at most one
 * decimal up to 9999, whole kilometres above.
 */
package app.drive.theme2

import java.text.DecimalFormat
import java.util.Locale
import org.koin.core.component.KoinComponent

object DistanceFormatter : KoinComponent {
    @JvmStatic
    fun distanceToKmText(dist: Int): String {
        val ret = when {
            dist < 1000 -> String.format(Locale.getDefault(), "%dm", dist)
            dist in 1000..9999 -> {
                val km = dist.toDouble() / 1000
                val decimalFormat = DecimalFormat("#.#km")
                // The optional decimal drops a trailing zero, so 2000 gives "2km" and 1500 gives
                // "1.5km".
                decimalFormat.format(km)
            }
            else -> String.format(Locale.getDefault(), "%dkm", dist / 1000)
        }
        return ret
    }
}
