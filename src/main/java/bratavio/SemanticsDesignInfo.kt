/*
 * Builds a semantics block for a ConstraintLayout node.
 */
package bratavio

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

fun SemanticsDesignInfo(designInfo: Measurer):
        (SemanticsPropertyReceiver) -> Unit {
    return {
        // Stores the given Measurer as that node's designInfoProvider property.
        it.designInfoProvider = designInfo
    }

}
