/*
 * Forwards each touch event to the page ViewModel's onTouch handler without consuming it.
 */
package com.brisavik.navi.home.ui.main

import android.view.MotionEvent

internal class TouchConsumer(
    private val viewModel: PageNavigationViewModel
) : (MotionEvent) -> Boolean {

    override fun invoke(motionEvent: MotionEvent): Boolean {
        viewModel.onTouch(motionEvent)
        return false
    }
}
