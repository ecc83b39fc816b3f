/*
 * Resolves a FailViewModel for an activity through Koin and serves as the lazy initializer for
 * that activity's view model. Each call asks resolveViewModel for the instance held in the
 * activity's ViewModelStore under the activity's Koin scope. The qualifier and parameters are
 * passed through as given.
 */
package com.brisavik.navi.vertical.valet.presentation.ui.fail

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import fail.FailViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

// Koin 스코프에서 FailViewModel 을 해석한다.
internal class FailViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier? = null,
    private val extrasProducer: (() -> CreationExtras)? = null,
    private val parametersProducer: ParametersDefinition? = null,
) : () -> FailViewModel {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): FailViewModel {
        val viewModelStore = activity.viewModelStore
        return resolveViewModel(
            FailViewModel::class,
            viewModelStore,
            extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = activity.getKoinScope(),
            parameters = parametersProducer,
        )
    }
}
