/*
 * Turns each login result into an IntroState posted on the view model's introAction. Most results
 * post one fixed state. Loading migrates notification channels, then either posts
 * AutoLoginCompleteState or starts launchPostLoginWork. Started launches LoginStatusCheckAction in
 * the scope passed in, which login supplies as its own coroutine. Results not listed post nothing.
 */
package com.brisavik.navi.home.ui.intro

import app.analytics3.PerformanceMetrics
import app.carinfo.model.CarOwnerState
import app.util4.NotificationHelper
import com.brisavik.navi.home.ui.intro.IntroViewModel.IntroState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Implements the function type so that an instance can be handed to KakaoLoginManager.login as the
 * callback.
 */
internal class LoginResultHandler(
    private val viewModel: IntroViewModel,
    private val scope: CoroutineScope
) : (CarOwnerState) -> Unit {
    override fun invoke(loginResult: CarOwnerState) {
        Timber.d("===== IntroViewModel LoginResult : $loginResult")
        PerformanceMetrics.metricStop(PerformanceMetrics.metricNaviAppToLoginEnded)

        when (loginResult) {
            is CarOwnerState.DeferredUpdate -> {
                // Hands the deferred carried by the result to the screen unchanged.
                viewModel.introAction.postValue(IntroState.DeferredEmitterState(loginResult.differed))
            }

            CarOwnerState.Retry -> {
                viewModel.introAction.postValue(IntroState.LoggedOutState)
            }

            CarOwnerState.Loading -> {
                NotificationHelper.migrationChannels()

                // Auto login stops here with its own state, and only a manual login goes on to the
                // start-up request and content check.
                if (viewModel.isAutoLogin) {
                    viewModel.introAction.postValue(IntroState.AutoLoginCompleteState)
                } else {
                    viewModel.launchPostLoginWork()
                }
            }

            CarOwnerState.Idle -> {
                viewModel.introAction.postValue(IntroState.LoginRequiredState)
            }

            is CarOwnerState.Error -> {
                viewModel.introAction.postValue(IntroState.ErrorState(loginResult.errorReason))
            }

            CarOwnerState.Refreshing -> {
                viewModel.introAction.postValue(IntroState.LoginCanceledState)
            }

            CarOwnerState.Stopped -> {
                viewModel.introAction.postValue(IntroState.ServiceBlockedState)
            }

            CarOwnerState.Offline -> {
                viewModel.introAction.postValue(IntroState.ApprovalRequiredState)
            }

            is CarOwnerState.JoinStatus -> {
                if (loginResult.isNotJoinedUser) {
                    viewModel.introAction.postValue(IntroState.NotJoinedUserState)
                } else {
                    viewModel.introAction.postValue(IntroState.JoinRequiredState)
                }
            }

            is CarOwnerState.Done -> {
                viewModel.introAction.postValue(IntroState.ServerMaintenanceState)
            }

            is CarOwnerState.Cancelled -> {
                viewModel.introAction.postValue(IntroState.DormantAccountState)
            }

            is CarOwnerState.Started -> {
                // The check suspends, so it runs in the login coroutine's scope instead of
                // blocking the callback.
                scope.launch {
                    LoginStatusCheckAction(viewModel).run()
                }
            }

            else -> {
                // 나머지 상태는 화면 변화 없음
            }
        }
    }
}
