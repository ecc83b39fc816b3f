/*
 * Supplies the MapViewModel for an activity. Each call has Koin resolve it against the activity's
 * ViewModelStore and Koin scope, so calls sharing that store get back the same stored instance.
 */
package com.brisavik.navi.home.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import app.map.place.MapViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

// MapViewModel provider providing view model from activity
// 액티비티로부터 뷰 모델 제공하는 맵 뷰 모델 제공자

internal class HomeViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * Extras come from the producer if it exists and returns non-null, otherwise from the
     * activity's defaults. With a null key the store key is left to resolveViewModel; the caller
     * receives a ViewModel to cast.
     */
    override fun invoke(): ViewModel = resolveViewModel(
        MapViewModel::class,
        activity.viewModelStore,
        null,
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
        qualifier,
        activity.getKoinScope(),
        parameters
    )
}
