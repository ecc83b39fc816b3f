package com.brisavik.navi.home.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import i61.getKoinScope
import app.home.viewmodel.TeltevioViewModel
import app.viewmodel2.resolveViewModel

class TeltevioViewModelProducer(
    private val activity: ComponentActivity,
    private val qualifier: d71.a_2?,
    private val creationExtrasProvider: (() -> q6.a_2)?,
    private val parameters: (() -> Any)?,
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        val store = activity.viewModelStore
        // With a null provider this falls back to the activity's default creation extras; a
        // non-null provider is re-run every time.
        val extras = creationExtrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()
        return resolveViewModel(TeltevioViewModel::class, store, null, extras, qualifier, scope, parameters)
    }
}
