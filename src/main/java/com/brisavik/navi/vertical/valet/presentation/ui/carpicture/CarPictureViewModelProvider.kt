/*
 * Resolves a PickImageViewModel for an activity through Koin, and is itself a no-argument function
 * so it can act as a lazy initializer. Each call hands the activity's ViewModelStore and Koin
 * scope to resolveViewModel, with the optional qualifier, extras and parameters passed through
 * unchanged.
 */
package com.brisavik.navi.vertical.valet.presentation.ui.carpicture

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import valet.image.PickImageViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

// Koin 스코프에서 PickImageViewModel 을 해석한다.
internal class CarPictureViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier? = null,
    private val extrasProducer: (() -> CreationExtras)? = null,
    private val parametersProducer: ParametersDefinition? = null,
) : () -> PickImageViewModel {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): PickImageViewModel {
        val viewModelStore = activity.viewModelStore
        return resolveViewModel(
            PickImageViewModel::class,
            viewModelStore,
            extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = activity.getKoinScope(),
            parameters = parametersProducer,
        )
    }
}
