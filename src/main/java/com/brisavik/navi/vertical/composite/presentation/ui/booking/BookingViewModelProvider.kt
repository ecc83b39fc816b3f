/*
 * Resolves CompositeBookingViewModel through Koin and exposes that lookup as a no-argument
 * function value. The view model is stored in the activity's ViewModelStore under the default key,
 * because key is null, so calls made while that store lives return the same instance.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.booking

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier
import app.booking.CompositeBookingViewModel

class BookingViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: ParametersDefinition?,
) : () -> CompositeBookingViewModel {

    override fun invoke(): CompositeBookingViewModel {
        // Extras come from extrasProducer when it is set and returns non-null; otherwise the
        // activity's default creation extras are used. The scope is the activity's Koin scope, and
        // the qualifier and parameters pass through unchanged.
        return resolveViewModel<CompositeBookingViewModel>(
            vmClass = CompositeBookingViewModel::class,
            viewModelStore = activity.viewModelStore,
            key = null,
            extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = activity.getKoinScope(),
            parameters = parameters,
        )
    }
}
