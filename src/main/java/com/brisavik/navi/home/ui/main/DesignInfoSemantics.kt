package com.brisavik.navi.home.ui.main

import androidx.constraintlayout.compose.DesignInfoProvider as r0_2
import androidx.constraintlayout.compose.designInfoProvider
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x

/**
 * Semantics lambda; every invocation sets the same provider on its receiver.
 */
class DesignInfoSemantics(private val provider: r0_2) : (x) -> Unit {
    override fun invoke(semantics: x) {
        semantics.designInfoProvider = provider
    }
}
