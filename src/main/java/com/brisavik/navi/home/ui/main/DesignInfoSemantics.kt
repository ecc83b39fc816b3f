package com.brisavik.navi.home.ui.main

import c5.r0_2
import c5.setDesignInfoProvider
import f4.x

/**
 * Semantics lambda; every invocation sets the same provider on its receiver.
 */
class DesignInfoSemantics(private val provider: r0_2) : (x) -> Unit {
    override fun invoke(semantics: x) {
        semantics.setDesignInfoProvider(provider)
    }
}
