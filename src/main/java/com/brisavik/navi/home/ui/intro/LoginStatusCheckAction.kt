/*
 * Posts ServiceBlockedState when the view model's service-blocking check returns true, and
 * otherwise an ErrorState with no reason.
 */
package com.brisavik.navi.home.ui.intro

import com.brisavik.navi.home.ui.intro.IntroViewModel.IntroState

internal class LoginStatusCheckAction(
    private val viewModel: IntroViewModel
) {
    suspend fun run(){
        if (viewModel.isServiceBlockingSituationUseCase()) {
            viewModel.introAction.postValue(IntroState.ServiceBlockedState)
        } else {
            viewModel.introAction.postValue(IntroState.ErrorState(null))
        }
    }
}
