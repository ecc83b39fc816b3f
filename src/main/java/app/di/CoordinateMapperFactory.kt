package app.di

import app.notification.NotificationViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

internal val notificationModule = module {
    // The single argument is resolved from the container by its constructor parameter type.
    viewModel{ NotificationViewModel(get()) }
}
