/*
 * Carries a TurnType code with integer distance, time and cost; toString uses the NPNextRg label.
 */
package app.navigation.model

import app.guide.model.TurnType

data class NextRgInfo(val code: TurnType, val distance: Int, val time: Int, val cost: Int) {
    override fun toString(): String {
        return "NPNextRg(code=$code, distance=$distance, time=$time, cost=$cost)"
    }
}
