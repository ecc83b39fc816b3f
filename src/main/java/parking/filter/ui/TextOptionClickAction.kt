/*
 * Click callback that forwards the option's text to onTextSelected; the option must be a
 * FilterOption.FilterScreenState, or the cast throws ClassCastException.
 */
package parking.filter.ui

import app.parking.filter.FilterOption

class TextOptionClickAction(
    val onTextSelected: (String?) -> Unit,
    private val option: FilterOption
) : () -> Unit {

    override fun invoke() {
        val id = (option as FilterOption.FilterScreenState).text
        onTextSelected(id)
    }
}
