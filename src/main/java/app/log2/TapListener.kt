/*
 * Callbacks for a tapped route with an integer, or a miss.
 */
package app.log2

import app.route9.Route

interface TapListener {
    fun onTap(route: Route, int: Int)
    fun onMissClick()
}
