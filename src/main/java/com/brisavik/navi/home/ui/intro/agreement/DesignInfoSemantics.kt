/*
 * Sets the given DesignInfoProvider on the node's semantics whenever this semantics block is
 * applied.
 */
package com.brisavik.navi.home.ui.intro.agreement

import androidx.constraintlayout.compose.designInfoProvider
import androidx.constraintlayout.compose.DesignInfoProvider
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class DesignInfoSemantics(
  private val designInfo: DesignInfoProvider,
) : (SemanticsPropertyReceiver) -> Unit {
  override fun invoke(semantics: SemanticsPropertyReceiver) {
    semantics.designInfoProvider = this.designInfo
  }
}
