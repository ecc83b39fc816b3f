/*
 * Holds a destination together with a Long lastTime value.
 */
package app.recent2

import app.navigation.model2.Destination2

data class RecentDestination(
    val destination : Destination2,
    val lastTime :Long
)
