/*
 * Pairs a title with an index that defaults to -1 when omitted.
 */
package navigation.state

data class SettingsSelectedResult(

    val title: String,

    val selectedIndex: Int = -1

)
