/*
 * Supplies PlaceInfoViewModel from Koin for an activity. The instance is held in the activity's
 * ViewModelStore, so every call while that store lives returns the same instance.
 */
package com.brisavik.navi.home.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.resolveViewModel
import app.placeinfo.PlaceInfoViewModel

@OptIn(KoinInternalApi::class)
class PlaceInfoViewModelProducer(
    private val activity: ComponentActivity,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val creationExtrasProvider: (() -> androidx.lifecycle.viewmodel.CreationExtras)?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        val store = activity.viewModelStore
        // A provided extras lambda overrides the activity's default creation extras.
        val extras = creationExtrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()
        // Resolution uses the activity's Koin scope, optional qualifier and lazily supplied
        // parameters.
        return resolveViewModel(PlaceInfoViewModel::class, store, null, extras, qualifier, scope, parameters)
    }
}
