package app.place2

import analytics2.AnalyticsLogger
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import app.analytics4.CarOwnerEventSender
import app.design.DrawableResources
import app.drive2.DriveStartViewModel
import app.home.viewmodel.HomeViewModel
import app.navigation.ScreenNavigator
import app.res2.StringIds
import app.resources4.StringResourceIds
import app.toast.DialogUtil
import app.util2.DeviceUtils
import app.util4.lastEventTime
import app.widget.WidgetIntentFactory
import navi.health.popup.HealthCheckViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier

// Koin scoped-get adapters.
internal class ResolveScopedServiceA(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ScreenNavigator {
    override fun invoke(): ScreenNavigator {
        // Components with their own Koin scope resolve from that scope; all others fall back to
        // the root scope.
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(ScreenNavigator::class, qualifier, parameters)
    }
}

internal class ResolveScopedServiceB(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> WidgetIntentFactory {
    override fun invoke(): WidgetIntentFactory {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(WidgetIntentFactory::class, qualifier, parameters)
    }
}

internal class ResolveScopedServiceC(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> AnalyticsLogger {
    override fun invoke(): AnalyticsLogger {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(AnalyticsLogger::class, qualifier, parameters)
    }
}

internal class ResolveScopedServiceD(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> CarOwnerEventSender {
    override fun invoke(): CarOwnerEventSender {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(CarOwnerEventSender::class, qualifier, parameters)
    }
}

// Activity getters.
internal class RequireActivityGetterC(private val fragment: Fragment) : () -> FragmentActivity {
    /**
     * Throws IllegalStateException if called while the fragment is detached, so invoke it lazily
     * rather than at construction.
     */
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}

internal class RequireActivityGetterB(private val fragment: Fragment) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}

internal class RequireActivityGetterA(private val fragment: Fragment) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}

internal class RequireActivityGetter2(private val fragment: Fragment) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}

// View model resolvers (one per view model type).
internal class ResolveViewModelD(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val producer: () -> androidx.lifecycle.ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // The producer decides which store owns the view model. When it returns the activity, the
        // instance is shared with every fragment of that activity.
        val viewModelStore = producer().viewModelStore
        // Explicit extras take precedence; otherwise the fragment's default creation extras are
        // used.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        return resolveViewModel(
            PlaceViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters,
        )
    }
}

internal class ResolveViewModelC(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val producer: () -> androidx.lifecycle.ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        val viewModelStore = producer().viewModelStore
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        return resolveViewModel(
            HealthCheckViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters,
        )
    }
}

internal class ResolveViewModelB(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val producer: () -> androidx.lifecycle.ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        val viewModelStore = producer().viewModelStore
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        return resolveViewModel(
            DriveStartViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters,
        )
    }
}

internal class ResolveViewModelA(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val producer: () -> androidx.lifecycle.ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        val viewModelStore = producer().viewModelStore
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        return resolveViewModel(
            HomeViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters,
        )
    }
}

// Refreshes my places, or tells the user that the network is off.
internal class RefreshMyPlaceOnNetworkChange(private val basePlaceFragment: BasePlaceFragment) : (Boolean) -> Unit {
    /**
     * The Boolean argument is ignored; connectivity is checked again here at call time.
     */
    override fun invoke(it: Boolean) {
        // requireActivity throws if the fragment is no longer attached, so this must only run
        // while it is.
        if(!DeviceUtils.isNetworkConnected(basePlaceFragment.requireActivity())) {
            val message = basePlaceFragment.getString(StringResourceIds.more_map_setting_network_error_on_delete_cache)
            with(DialogUtil) {
                basePlaceFragment.showConfirmDialog(
                    message = message,
                    iconRes = DrawableResources.navi_ic_48_info,
                    positiveTextId = StringIds.label_confirm,
                    onPositive = {},
                )
            }
            // When offline, neither the refresh event nor the refresh runs; the user only sees the
            // dialog.
            return
        }
        // The analytics event is sent before the refresh starts, so it is recorded even if the
        // refresh later fails.
        basePlaceFragment.myPlaceAnalytics.sendMyPlaceRefreshOkEvent()
        basePlaceFragment.placeViewModel.refreshMyPlace()
    }
}

internal class UpdateLastEventTime : (Long) -> Unit {
    override fun invoke(value: Long) {
        // Writes the shared timestamp that ClickNotThrottledCheck compares against, so throttling
        // depends on this running after each accepted click.
        lastEventTime = value
    }
}

internal class UpdateLastEventTimeAlt : (Long) -> Unit {
    override fun invoke(value: Long) {
        lastEventTime = value
    }
}

internal class IgnoreErrorFirst : (Throwable) -> Unit {
    /**
     * Swallows the error so the stream it handles is not reported as failed.
     */
    override fun invoke(it: Throwable) {}
}

internal class IgnoreErrorSecond : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {}
}

internal class IgnoreErrorThird : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {}
}

internal class NoOpAction : () -> Unit {
    override fun invoke() {}
}

internal class ShowTagEditAndDismiss(
    private val myPlaceViewModel: MyPlaceViewModel,
    private val dialog: com.google.android.material.bottomsheet.a_2,
) : (Long) -> Unit {
    /**
     * The emitted value is ignored. The tag edit screen is requested before the sheet is
     * dismissed.
     */
    override fun invoke(it: Long) {
        myPlaceViewModel.showTagEditScreen()
        dialog.dismiss()
    }
}

// Lets a click through only when none was seen yet or more than 500 ms passed since the last one.
internal class ClickNotThrottledCheck : (Long) -> Boolean {
    /**
     * Returns true only when no click has been recorded or the gap is strictly over 500 ms. With
     * the last click at 1000, a click at 1500 is held back and one at 1501 passes.
     */
    override fun invoke(clickTime: Long): Boolean {
        return when {
            // A negative stored time means no click has been recorded yet, so the first click
            // always passes.
            lastEventTime < 0 -> true
            clickTime - lastEventTime > 500L -> true
            else -> false
        }
    }
}

internal class CurrentTimeMillisMapper : (Unit) -> Long {
    /**
     * Discards the emitted value and stamps it with wall-clock milliseconds, the same unit the
     * throttle's 500 ms gap is measured in.
     */
    override fun invoke(it: Unit): Long = System.currentTimeMillis()
}

internal class IgnoreIndexFirst : (Int) -> Unit {
    override fun invoke(it: Int) {}
}

internal class IgnoreFlagFirst : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {}
}
