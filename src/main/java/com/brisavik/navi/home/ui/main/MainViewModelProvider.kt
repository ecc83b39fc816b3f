/*
 * Acts as a Koin-backed view model factory function. Each call picks creation extras, then asks
 * resolveViewModel for PageNavigationViewModel using the activity's ViewModelStore, Koin scope,
 * optional qualifier and lazy parameters.
 */
package com.brisavik.navi.home.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import app.di.scope.Qualifier
import org.koin.core.parameter.ParametersHolder
import app.viewmodel2.resolveViewModel

/**
 * Resolves [PageNavigationViewModel] for [activity] from its Koin scope.
 */
@OptIn(KoinInternalApi::class)
internal class MainViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProvider: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ViewModel {
    /**
     * Extras come from extrasProvider when one is given, and it is called again on each invoke.
     * With no provider, the activity's default creation extras are used.
     */
    override fun invoke(): ViewModel = (
        extrasProvider
            ?.invoke()
            ?: activity.defaultViewModelCreationExtras
        ).let { extras ->
        resolveViewModel(
            PageNavigationViewModel::class,
            activity.viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = activity.getKoinScope(),
            parameters = parameters,
        )
    }
}
