/*
 * Posts SplashDoneState on the view model's introAction; launchPostLoginWork launches it last.
 */
package com.brisavik.navi.home.ui.intro

import com.brisavik.navi.home.ui.intro.IntroViewModel.IntroState

internal class PostSplashDoneAction(
    private val viewModel: IntroViewModel
) {
    fun run(){
        viewModel.introAction.postValue(IntroState.SplashDoneState)
    }
}
