/*
 * Callback that passes a chosen place category on; a lambda can implement it.
 */
package app.home.action

import app.search2.PlaceCategory

fun interface CategoryNavigator {
    fun navigateCategory(item: PlaceCategory)
}
