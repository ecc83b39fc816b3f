/*
 * Resolves MyPlaceViewModel through Koin when invoked, suited to backing a lazy property. The
 * activity's ViewModelStore, Koin scope and creation extras are read at call time and passed, with
 * the stored qualifier and parameters, to resolveViewModel, so the instance is kept in that
 * activity's store.
 */
package com.brisavik.navi.home.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier
import org.koin.core.scope.Scope
import app.place2.MyPlaceViewModel

class ResolveWalletViewModelLazy(
        private val activity: ComponentActivity,
        private val qualifier: Qualifier?,
        private val extrasProducer: (() -> CreationExtras?)?,
        private val parameters: ParametersDefinition?
) : () -> MyPlaceViewModel {

    override fun invoke(): MyPlaceViewModel {
        val viewModelStore: ViewModelStore = activity.viewModelStore
        // Falls back to the activity's default extras when the producer is absent or yields null.
        val creationExtras: CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope: Scope = activity.getKoinScope()
        return resolveViewModel(MyPlaceViewModel::class, viewModelStore, extras = creationExtras, qualifier = qualifier, scope = scope, parameters = parameters)
    }
}
