/*
 * Builds an AddressSearchViewModel when invoked. It hands the class, this activity's
 * viewModelStore, the creation extras, the optional qualifier and parameters, and the activity's
 * Koin scope to resolveViewModel.
 */
package com.brisavik.navi.home.ui.search.address

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier
import app.viewmodel2.resolveViewModel
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Each invoke resolves again, so creation extras and parameters are read at call time, not at
 * construction.
 */
class ActivityViewModelFactory(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ViewModel {
    // Falls back to the activity's default creation extras when no producer is given or it yields null.
    override fun invoke(): ViewModel =
        resolveViewModel(
            AddressSearchViewModel::class,
            activity.viewModelStore,
            extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = activity.getKoinScope(),
            parameters = parameters,
        )
}
