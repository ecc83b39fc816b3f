/*
 * Describes one transition as optional fade, slide, size and scale parts, plus a hold flag and
 * keyed effects.
 */
package app.transition

import androidx.compose.ui.i_2
import effect.TransitionEffect

data class TransitionData(
    val fade: Fade? = null,
    val slide: Slide? = null,
    val changeSize: ChangeSize? = null,
    val scale: Scale? = null,
    val hold: Boolean = false,
    val effectsMap: Map<Any, TransitionEffect<out i_2.c_2>> = emptyMap()
)
