/*
 * Supplies the HealthCheckViewModel for an activity. Every call has Koin resolve it against the
 * activity's ViewModelStore and Koin scope, so repeated calls while that store lives return the
 * stored instance instead of creating a new one.
 */
package com.brisavik.navi.home.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import navi.health.popup.HealthCheckViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

// HealthCheckViewModel provider providing view model from activity
// 액티비티로부터 뷰 모델 제공하는 헬스 체크 뷰 모델 제공자

internal class HealthCheckViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * Extras come from the producer when it is present and yields non-null, else from the
     * activity's defaults; the key is null, so the store key is left to resolveViewModel. The
     * result is typed only as ViewModel.
     */
    override fun invoke(): ViewModel = resolveViewModel(
        HealthCheckViewModel::class,
        activity.viewModelStore,
        null,
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
        qualifier,
        activity.getKoinScope(),
        parameters
    )
}
