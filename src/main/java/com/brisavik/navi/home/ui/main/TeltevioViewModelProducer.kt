/*
 * Resolves TeltevioViewModel through Koin for an activity. The result is kept in the activity's
 * ViewModelStore, so every invocation while that store lives returns the same instance.
 */
package com.brisavik.navi.home.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import app.home.viewmodel.TeltevioViewModel
import org.koin.androidx.viewmodel.resolveViewModel

@OptIn(KoinInternalApi::class)
class TeltevioViewModelProducer(
    private val activity: ComponentActivity,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val creationExtrasProvider: (() -> androidx.lifecycle.viewmodel.CreationExtras)?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        val store = activity.viewModelStore
        // Caller extras take precedence, and the activity's default creation extras are used when
        // none are supplied.
        val extras = creationExtrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()
        // The definition is looked up in the activity's Koin scope. The parameters lambda is
        // evaluated only when Koin builds the instance.
        return resolveViewModel(TeltevioViewModel::class, store, null, extras, qualifier, scope, parameters)
    }
}
