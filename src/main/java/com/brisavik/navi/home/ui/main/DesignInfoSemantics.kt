/*
 * Semantics block that attaches a ConstraintLayout design-info provider to a node, so tooling
 * reading the semantics tree can query its layout information.
 */
package com.brisavik.navi.home.ui.main

import androidx.constraintlayout.compose.DesignInfoProvider
import androidx.constraintlayout.compose.designInfoProvider
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class DesignInfoSemantics(private val provider: DesignInfoProvider) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = provider
    }
}
