/*
 * Resolves a ViewModel from a ViewModelStore through ViewModelProvider, using a factory tied to a
 * Koin scope, qualifier and optional parameters. The lazy variant defers the whole lookup,
 * including calls to the store and extras suppliers, until first access.
 */
package app.viewmodel2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.di.scope.Qualifier
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import kotlin.reflect.KClass
import viewmodel.ScopeViewModelFactory

/**
 * Uses LazyThreadSafetyMode.NONE, so the first access must not race across threads. Concurrent
 * first reads could run resolveViewModel twice.
 */
fun <T : ViewModel> lazyResolveViewModel(
    vmClass: KClass<T>,
    viewModelStore: () -> ViewModelStore,
    key: String? = null,
    extras: () -> CreationExtras,
    qualifier: Qualifier? = null,
    scope: Scope,
    parameters: (() -> ParametersHolder)? = null
): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    resolveViewModel(
        vmClass,
        viewModelStore(),
        key,
        extras(),
        qualifier,
        scope,
        parameters
    )
}

fun <T : ViewModel> resolveViewModel(
    vmClass: KClass<T>,
    viewModelStore: ViewModelStore,
    key: String? = null,
    extras: CreationExtras,
    qualifier: Qualifier? = null,
    scope: Scope,
    parameters: (() -> ParametersHolder)? = null
): T {
    val vmClazz = vmClass.java
    val factory = ScopeViewModelFactory(vmClass, scope, qualifier, parameters)
    return ViewModelProvider(
        viewModelStore,
        factory,
        extras,
    ).run {
        // The qualifier "q" with key "a" gives "q_a". The qualifier alone gives "q", and the key
        // alone gives "a". With neither, the provider's class-based default key is used.
        val selectedKey = if (qualifier != null) {
            qualifier.value + (key?.let { "_$it" } ?: "")
        } else {
            key
        }
        // Requests with the same key and class return the instance already held in the store. The
        // factory only runs when no instance exists for that key.
        if (selectedKey != null) {
            this[selectedKey, vmClazz]
        } else {
            this[vmClazz]
        }
    }
}
