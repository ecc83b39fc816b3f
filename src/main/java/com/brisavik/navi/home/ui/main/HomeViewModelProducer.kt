/*
 * Produces the HomeViewModel for an activity through Koin. Its instance lives in the activity's
 * ViewModelStore and is shared by later calls until that store is cleared.
 */
package com.brisavik.navi.home.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import app.inject.HomeViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.resolveViewModel

@OptIn(KoinInternalApi::class)
class HomeViewModelProducer(
    private val activity: ComponentActivity,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val creationExtrasProvider: (() -> androidx.lifecycle.viewmodel.CreationExtras)?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        val store = activity.viewModelStore
        // Caller-supplied extras win over the activity defaults.
        val extras = creationExtrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()
        // The activity's Koin scope supplies the definition. Parameters are passed as a lambda, so
        // they are built only if Koin needs them.
        return resolveViewModel(HomeViewModel::class, store, null, extras, qualifier, scope, parameters)
    }
}
