/*
 * Wraps an optional Anchor mode: Filled holds one, while Empty holds none.
 */
package app.navigation.state

import app.lab.Anchor

sealed class ModeState {
    data class Filled(
        val mode: Anchor,
    ) : ModeState() {
        override fun toString(): String {
            return "Data(mode=$mode)"
        }
    }

    data object Empty : ModeState()
}
