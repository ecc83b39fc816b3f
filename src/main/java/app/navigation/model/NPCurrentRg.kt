/*
 * Immutable value holding a TurnType code, a name, a distance, a time and a cost.
 */
package app.navigation.model

import app.guide.model.TurnType

data class NPCurrentRg(
    val code: TurnType,
    val name: String,
    val distance: Int,
    val time: Int,
    val cost: Int
)
