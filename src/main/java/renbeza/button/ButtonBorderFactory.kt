/*
 * Declares a composable hook that gives a button's border stroke for its enabled state, where a
 * null result is allowed.
 */
package renbeza.button

import androidx.compose.runtime.Composable
import androidx.compose.foundation.BorderStroke

interface ButtonBorderFactory {
    @Composable
    fun border(enabled: Boolean): BorderStroke?
}
