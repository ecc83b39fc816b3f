/*
 * Resolves PoiDetailViewModel through Koin against the activity's ViewModelStore. The store holds
 * the instance, so repeated calls while the store lives get the same view model, not a new one.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

class ViewModelProviderLambda(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extras: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ViewModel {

    override fun invoke(): ViewModel {
        val store = activity.viewModelStore
        val extrasProvider = extras
        // Caller-supplied extras take priority; without them the activity's default creation
        // extras are used.
        val invoke = if (extrasProvider != null) extrasProvider.invoke() else activity.defaultViewModelCreationExtras
        val qualifier = this.qualifier
        val parameters = this.parameters
        // Koin scope associated with this activity, used for the view model's dependencies.
        val koinScope = activity.getKoinScope()
        // The declared return type is ViewModel, so callers cast to PoiDetailViewModel; qualifier
        // and parameters pass through unchanged.
        return resolveViewModel(vmClass = PoiDetailViewModel::class, viewModelStore = store, extras = invoke, qualifier = qualifier, scope = koinScope, parameters = parameters)
    }
}
