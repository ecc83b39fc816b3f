/*
 * Lifecycle callback that counts ON_RESUME events in a shared MutableIntState. On each resume
 * after the first, it asks the view model to re-check whether a PIN reset is needed; other events
 * are ignored.
 */
package com.kakao.app.platformcore.paymentmethod

import androidx.compose.runtime.MutableIntState
import androidx.lifecycle.Lifecycle

private class ResumeObserver(
    private val viewModel: PaymentMethodViewModel,
    private val screenState: PaymentScreenState,
    private val resumeCount: MutableIntState
) : (Lifecycle.Event) -> Unit {
    override fun invoke(event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // The first resume is skipped; later ones re-check the PIN state.
                if (resumeCount.intValue != 0) {
                    // screenState must be PaymentScreenState.Main here, or the cast throws
                    // ClassCastException.
                    viewModel.requestPinResetNeeded(screenState as PaymentScreenState.Main)
                }

                resumeCount.intValue++
            }

            else -> Unit
        }
    }
}
