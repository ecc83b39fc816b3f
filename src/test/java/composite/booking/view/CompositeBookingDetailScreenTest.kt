package composite.booking.view

import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import booking.bell.BellStateHolder
import bookingmodel.BookingNotification
import bookingmodel.BookingNotification.BookingNotificationMessage
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import vertical.VerticalCode

// The notification card needs only Compose and the app's resources, none of the app's start.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CompositeBookingDetailScreenTest {

    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is RootForTest -> generateSequence(listOf(view.semanticsOwner.unmergedRootSemanticsNode)) { level ->
            level.flatMap { it.children }.takeIf { it.isNotEmpty() }
        }.flatten().toList()
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(view: View) = nodes(view).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }

    @Test
    fun aPollThatBringsFewerMessagesAfterALaterTabWasChosenShowsTheRemainingMessage() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val parking = BookingNotificationMessage(VerticalCode.PARKING, "Parking ends at 6")
        val notification = mutableStateOf(
            BookingNotification(listOf(parking, BookingNotificationMessage(VerticalCode.VALET, "Valet is on the way")))
        )
        activity.setContent { BookingNotificationMessageLayout(notification.value, BellStateHolder()) }
        ShadowLooper.idleMainLooper()
        Thread.sleep(550) // the click filter's interval
        val valetTab = activity.getString(app.navigation2.NaviVerticalStringIds.navi_vertical_composite_valet_name)
        nodes(activity.window.decorView).first { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == valetTab } && SemanticsActions.OnClick in node.config
        }.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
        assertTrue(texts(activity.window.decorView).toString(), "Valet is on the way" in texts(activity.window.decorView))

        notification.value = BookingNotification(listOf(parking))
        ShadowLooper.idleMainLooper()
        assertTrue(texts(activity.window.decorView).toString(), "Parking ends at 6" in texts(activity.window.decorView))
    }
}
