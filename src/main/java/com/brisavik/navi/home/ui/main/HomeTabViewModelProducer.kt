package com.brisavik.navi.home.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import i61.getKoinScope
import app.viewmodel2.resolveViewModel
import app.tabs.HomeTabViewModel

class HomeTabViewModelProducer(
    private val activity: ComponentActivity,
    private val qualifier: d71.a_2?,
    private val creationExtrasProvider: (() -> q6.a_2)?,
    private val parameters: (() -> Any)?,
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        val store = activity.viewModelStore
        // When no provider is given, the activity's default creation extras are used. A given
        // provider is called again on each invoke.
        val extras = creationExtrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()
        return resolveViewModel(HomeTabViewModel::class, store, null, extras, qualifier, scope, parameters)
    }
}
