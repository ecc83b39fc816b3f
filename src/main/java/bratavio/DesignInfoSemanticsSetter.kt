/*
 * Stores the held Measurer as the designInfoProvider semantics property, so the layout's
 * measurement state is reported through semantics.
 */
package bratavio

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

private class DesignInfoSemanticsSetter(private val state: Measurer) {
    operator fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = state
    }
}
