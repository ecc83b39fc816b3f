/*
 * Supplies the HomeViewModel for an activity. Each call has Koin resolve it in the activity's
 * ViewModelStore and Koin scope, so every call against the same store yields the instance stored
 * there.
 */
package com.brisavik.navi.home.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import app.home.ui.HomeViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

// HomeViewModel provider providing view model from activity
// 액티비티로부터 뷰 모델 제공하는 홈 화면 뷰 모델 제공자

internal class HomeScreenViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * The producer's extras win when the producer exists and returns non-null; otherwise the
     * activity's default extras are used. A null key leaves the store key to resolveViewModel, and
     * callers must cast the ViewModel result.
     */
    override fun invoke(): ViewModel = resolveViewModel(
        HomeViewModel::class,
        activity.viewModelStore,
        null,
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
        qualifier,
        activity.getKoinScope(),
        parameters
    )
}
