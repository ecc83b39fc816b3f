/*
 * Exposes a no-argument callback that launches PoiSummaryEmitter on the view model's scope, so
 * callers need not suspend; each call starts a new coroutine.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class PoiSummaryLauncher(private val viewModel0: PoiDetailViewModel) : () -> Unit {

    override fun invoke() {
        viewModel0.viewModelScope.launch {
            PoiSummaryEmitter(viewModel0).invoke()
        }
    }
}
