/*
 * Models a panel as collapsed, hidden, or expanded with a count.
 */
package app.parking.filter

sealed class ExpandState {
    object Collapsed : ExpandState()
    data class Expanded(val count: Int) : ExpandState()
    object Hidden : ExpandState()
}
