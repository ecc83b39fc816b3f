package app.teltevio.util

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.navi.instruction.TelteVioViewState
import com.brisavik.navi.lib.teltevio.presentation.view.navi.ContentViewState

/**
 * The view's content states share their names with the reported view states.
 */
fun ContentViewState.toTelteVioViewState(): TelteVioViewState = TelteVioViewState.valueOf(name)

/**
 * Applies the changes made in block to a copy of this layout's current constraints.
 */
fun ConstraintLayout.updateConstraintSet(block: ConstraintSet.() -> Unit) {
    ConstraintSet().apply {
        clone(this@updateConstraintSet)
        block()
        applyTo(this@updateConstraintSet)
    }
}
