/*
 * Copies the configuration's LocaleList into a Kotlin List, keeping its index order.
 */
package headers

import android.content.Context
import java.util.Locale

val Context.locales: List<Locale>
    get() {
        val locales = resources.configuration.locales
        return (0 until locales.size()).map {
            locales[it]
        }
    }
