/*
 * Resets the card by first clearing its background color with null and then calling the onReset
 * lambda held at that moment.
 */
package app.banner

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.google.android.material.card.MaterialCardView

class CardResetAction(
    private val card: MutableState<MaterialCardView>,
    private val onReset: State<() -> Unit>
) : () -> Unit {
    override fun invoke() {
        card.value.setCardBackgroundColor(null)
        onReset.value.invoke()
    }
}
