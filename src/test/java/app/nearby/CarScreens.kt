package app.nearby

import android.os.Looper
import androidx.car.app.OnDoneCallback
import androidx.car.app.ScreenManager
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.car.app.navigation.model.PlaceListNavigationTemplate
import androidx.car.app.navigation.model.RoutePreviewNavigationTemplate
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Test helpers for the car screens, beside [CarHost]. The screens are read from themselves: the
 * host's own read also builds MainScreen's template below them, which the car library rejects.
 */
val CarHost.screens: ScreenManager
    get() = service.get().currentSession!!.carContext.getCarService(ScreenManager::class.java)

val CarHost.mainScreen: MainScreen get() = screens.screenStack.first { it is MainScreen } as MainScreen

/** The start-up checks' screen, which the tests set aside as a passed check would. */
fun CarHost.passStartUpChecks() = screens.screenStack.filterIsInstance<ConnectionScreen>().forEach { screens.remove(it) }

/**
 * Lets loads that run off the main thread come back, and a second of the main clock pass: the car
 * screens' taps share one throttle that drops every tap for 750 ms after another.
 */
fun CarHost.settle() = repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25)); Thread.sleep(25) }

/** Settles, then again until [shown] holds, up to ten seconds: a busy machine may be slow to finish the work off the main thread. */
fun CarHost.settleUntil(shown: () -> Boolean) { settle(); repeat(9) { if (!shown()) settle() } }

fun CarHost.topTemplate(): Template = screens.top.onGetTemplate()

val Template.shownTitle: String?
    get() = when (this) {
        is PlaceListNavigationTemplate -> (title ?: header?.title)?.toString()
        is RoutePreviewNavigationTemplate -> (title ?: header?.title)?.toString()
        is ListTemplate -> (title ?: header?.title)?.toString()
        else -> null
    }

val Template.shownList: ItemList?
    get() = when (this) {
        is PlaceListNavigationTemplate -> itemList
        is RoutePreviewNavigationTemplate -> itemList
        is ListTemplate -> singleList
        else -> null
    }

/** The host's side of a tap or a search: it needs no answer. */
val done = object : OnDoneCallback {}

fun Row.tap() = onClickDelegate!!.sendClick(done)
