/*
 * Obtains TagViewModel from Koin for an activity. The instance is stored in the activity's
 * ViewModelStore, so it is reused by later calls until the store is cleared.
 */
package com.brisavik.navi.home.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.resolveViewModel
import app.place2.TagViewModel

@OptIn(KoinInternalApi::class)
class TagViewModelProducer(
    private val activity: ComponentActivity,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val creationExtrasProvider: (() -> androidx.lifecycle.viewmodel.CreationExtras)?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        val store = activity.viewModelStore
        // Without an extras provider, the activity's default creation extras are used instead.
        val extras = creationExtrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()
        // The qualifier and parameters lambda are forwarded unchanged into the resolution in the
        // activity's Koin scope.
        return resolveViewModel(TagViewModel::class, store, null, extras, qualifier, scope, parameters)
    }
}
