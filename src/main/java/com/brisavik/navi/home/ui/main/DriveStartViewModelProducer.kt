/*
 * Resolves a DriveStartViewModel through Koin for an activity. The instance is stored in the
 * activity's ViewModelStore, so repeated calls while that store lives return the same object.
 */
package com.brisavik.navi.home.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import app.drive2.DriveStartViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.resolveViewModel

@OptIn(KoinInternalApi::class)
class DriveStartViewModelProducer(
    private val activity: ComponentActivity,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val creationExtrasProvider: (() -> androidx.lifecycle.viewmodel.CreationExtras)?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        val store = activity.viewModelStore
        // Extras from the caller take precedence. Without a provider, the activity's default
        // creation extras are used.
        val extras = creationExtrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()
        // Lookup runs in the activity's Koin scope. The parameters lambda is handed on
        // unevaluated.
        return resolveViewModel(DriveStartViewModel::class, store, null, extras, qualifier, scope, parameters)
    }
}
