/*
 * Pairs a remaining distance and a highway flag with a TurnType code.
 */
package app.navigation.model

import app.guide.model.TurnType

data class NPCenterDirection(
    val remainDistance: Int,
    val isHighway: Boolean,
    val rgCode: TurnType
)
