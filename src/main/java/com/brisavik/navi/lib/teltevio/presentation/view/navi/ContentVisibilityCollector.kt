/*
 * Turns each emitted Boolean into the content container's visibility: true shows it, false hides
 * it with GONE so it takes no layout space.
 */
package com.brisavik.navi.lib.teltevio.presentation.view.navi

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

class ContentVisibilityCollector(private val view: NaviTelteVioView) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        view.binding.vwContentContainer.visibility = if (value) View.VISIBLE else View.GONE
    }
}
