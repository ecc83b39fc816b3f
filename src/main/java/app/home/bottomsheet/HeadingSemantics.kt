package app.home.bottomsheet

import f4.SemanticsPropertyReceiver
import f4.heading

/**
 * Marks the receiver as a heading; every caller shares one singleton instance.
 */
internal object HeadingSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.heading()
    }
}
