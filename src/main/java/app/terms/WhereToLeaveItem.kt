/*
 * A selectable option with an id and name; selected is mutable and starts false.
 */
package app.terms

data class WhereToLeaveItem(
    val id: Int,
    val name: String,
    var selected: Boolean = false
)
