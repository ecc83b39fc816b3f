/*
 * A zero-argument callback that returns without doing anything.
 */
package com.brisavik.navi.home.ui.intro.agreement

internal object NoOpAction : () -> Unit {
  override fun invoke() = Unit
}
