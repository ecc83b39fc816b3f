/*
 * Wraps PopupEventEmitter as a no-argument callback launched on the view model's scope, passing
 * type through unchanged so it still chooses the event.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class PopupNoMoreLauncher(private val viewModel: PoiDetailViewModel, private val type: Int) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launch {
            PopupEventEmitter(viewModel, type).invoke()
        }
    }
}
