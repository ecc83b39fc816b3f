package com.brisavik.navi.home.ui.intro.agreement

import c5.designInfoProvider
import c5.r0_2
import f4.SemanticsPropertyReceiver

/**
 * Puts designInfo on the node's semantics through designInfoProvider.
 */
class DesignInfoSemantics(
  private val designInfo: r0_2,
) : (SemanticsPropertyReceiver) -> Unit {
  override fun invoke(semantics: SemanticsPropertyReceiver) {
    semantics.designInfoProvider = this.designInfo
  }
}
