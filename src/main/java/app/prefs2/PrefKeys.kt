/*
 * Holds Koin string qualifiers that tell apart three separate preference bindings.
 */
package app.prefs2

import org.koin.core.qualifier.named

object PrefKeys {
    val PREF_HOME = named("pref_home")
    val PREF_SETTING = named("pref_setting")
    val PREF_AA = named("pref_aa")
}
