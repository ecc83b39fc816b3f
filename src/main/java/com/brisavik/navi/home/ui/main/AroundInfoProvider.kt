/*
 * Supplies the AroundInfo view model for an activity. Each call has Koin resolve it in the
 * activity's ViewModelStore and Koin scope, so calls against one store return the same stored
 * instance.
 */
package com.brisavik.navi.home.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import aroundinfo.AroundInfo
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

// AroundInfo provider providing view model from activity
// 액티비티로부터 뷰 모델 제공하는 주변 정보 제공자

internal class AroundInfoProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * The producer's extras are used when the producer exists and returns non-null, otherwise the
     * activity's defaults. The null key leaves the store key to resolveViewModel's default, and
     * callers get a plain ViewModel they must cast.
     */
    override fun invoke(): ViewModel = resolveViewModel(
        AroundInfo::class,
        activity.viewModelStore,
        null,
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
        qualifier,
        activity.getKoinScope(),
        parameters
    )
}
