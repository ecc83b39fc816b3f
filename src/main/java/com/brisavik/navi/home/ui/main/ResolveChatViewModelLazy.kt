/*
 * Builds DriveInfoViewModel through Koin when invoked, for use as the initializer of a lazy
 * property. It takes the activity's ViewModelStore, creation extras and Koin scope and hands them,
 * with the stored qualifier and parameters, to resolveViewModel.
 */
package com.brisavik.navi.home.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import driveinfo.ui.DriveInfoViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier
import org.koin.core.scope.Scope

class ResolveChatViewModelLazy(
        private val activity: ComponentActivity,
        private val qualifier: Qualifier?,
        private val extrasProducer: (() -> CreationExtras?)?,
        private val parameters: ParametersDefinition?
) : () -> DriveInfoViewModel {

    override fun invoke(): DriveInfoViewModel {
        val viewModelStore: ViewModelStore = activity.viewModelStore
        // A null producer, or a producer returning null, falls back to the activity's default
        // extras.
        val creationExtras: CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val koinScope: Scope = activity.getKoinScope()
        return resolveViewModel(DriveInfoViewModel::class, viewModelStore, extras = creationExtras, qualifier = qualifier, scope = koinScope, parameters = parameters)
    }
}
