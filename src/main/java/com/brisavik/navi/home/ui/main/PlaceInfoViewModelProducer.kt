package com.brisavik.navi.home.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import i61.getKoinScope
import app.viewmodel2.resolveViewModel
import app.placeinfo.PlaceInfoViewModel

class PlaceInfoViewModelProducer(
    private val activity: ComponentActivity,
    private val qualifier: d71.a_2?,
    private val creationExtrasProvider: (() -> q6.a_2)?,
    private val parameters: (() -> Any)?,
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        val store = activity.viewModelStore
        // A non-null provider is invoked on every call, and its extras replace the activity's
        // default creation extras entirely.
        val extras = creationExtrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()
        return resolveViewModel(PlaceInfoViewModel::class, store, null, extras, qualifier, scope, parameters)
    }
}
