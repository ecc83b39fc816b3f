/*
 * Rebuilds a ColorStateList over four fixed enabled/checked combinations and keeps the current
 * colors except where overrides are given.
 */
package app.ui.colors

import android.content.res.ColorStateList
import android.graphics.Color

fun ColorStateList.update(updatedStates: List<Pair<IntArray, Int>>): ColorStateList {
    val states = arrayOf(
        intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked),
        intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_checked),
        intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_checked),
        intArrayOf(-android.R.attr.state_enabled, -android.R.attr.state_checked)
    )
    // Reads this list's color for each combination, falling back to TRANSPARENT.
    val colors = states.map {
        getColorForState(it, Color.TRANSPARENT)
    }.toIntArray()
    for ((stateList, color) in updatedStates) {
        for (i in states.indices) {
            // Replaces a color only when the state array matches exactly and in the same order; a
            // later pair for the same states wins.
            if (states[i].contentEquals(stateList)) {
                colors[i] = color
            }
        }
    }
    // Any other states in the source list are dropped.
    return ColorStateList(states, colors)
}
