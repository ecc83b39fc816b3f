/*
 * Produces the activity-scoped HomeTabViewModel via Koin. The view model is kept in the activity's
 * ViewModelStore, so every invocation during that store's life yields the same instance.
 */
package com.brisavik.navi.home.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.resolveViewModel
import app.tabs.HomeTabViewModel

@OptIn(KoinInternalApi::class)
class HomeTabViewModelProducer(
    private val activity: ComponentActivity,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val creationExtrasProvider: (() -> androidx.lifecycle.viewmodel.CreationExtras)?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        val store = activity.viewModelStore
        // If no extras provider was given, this falls back to the activity's default creation
        // extras.
        val extras = creationExtrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()
        // The optional qualifier selects between Koin definitions of the same class.
        return resolveViewModel(HomeTabViewModel::class, store, null, extras, qualifier, scope, parameters)
    }
}
