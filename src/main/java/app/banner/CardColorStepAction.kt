/*
 * Handles a step event for a card. Each call first sets the card background to the ColorRes.bg
 * color, then either advances the step counter or passes the value on to onStep.
 */
package app.banner

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.content.ContextCompat
import app.design.ColorRes
import com.google.android.material.card.MaterialCardView

class CardColorStepAction(
    private val card: MutableState<MaterialCardView>,
    private val context: Context,
    private val onStep: State<(Int) -> Unit>,
    private val step: MutableState<Int>
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        card.value.setCardBackgroundColor(ContextCompat.getColor(context, ColorRes.bg))

        // The first calls only advance the counter; later ones are forwarded to onStep.
        if (step.value <= 3)
            // If step starts at 0, the first four calls raise it to 4 and drop their values. From
            // the fifth call on, values go to onStep and the counter no longer changes.
            ++step.value
        else
            onStep.value(value)
    }
}
