/*
 * A zero-argument dismiss callback that ignores every call.
 */
package com.brisavik.navi.home.ui.intro.agreement

internal object NoOpDismissAction : () -> Unit {
  override fun invoke() = Unit
}
