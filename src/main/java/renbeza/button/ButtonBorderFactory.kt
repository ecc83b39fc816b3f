package renbeza.button

import androidx.compose.runtime.Composable
import t1.h_2

interface ButtonBorderFactory {
    /**
     * Composable, so it can only be called during composition.
     */
    @Composable
    fun border(enabled: Boolean): h_2
}
