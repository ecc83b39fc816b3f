package com.brisavik.navi.home.ui.alert

import android.content.res.Configuration
import android.os.Looper
import app.placeinfo.PlaceInfoViewModel
import app.navigation.ScreenNavigator
import mapsheet.MapBottomSheetContent
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TorviRenActivityTest {
    @Before fun answerLocally() {
        LocalApiServiceProvider.answerApiLocally()
        // The map's loading indicator runs forever: frames come only as the test moves the clock.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    }

    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theNavigatorOpensTheDamAlertForAnIdAndAFailedLoadClosesIt() {
        val app = RuntimeEnvironment.getApplication()
        // A dam alert push opens the screen through the app's navigator.
        GlobalContext.get().get<ScreenNavigator>().moveTorviRenScreen(app, "dam-7")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(TorviRenActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(TorviRenActivity::class.java, intent).setup().get()
        // The dam's data is asked of the server; offline it fails, and a failed alert closes the map.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            if (activity.isFinishing) break
            Thread.sleep(20)
        }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aSheetCutShortInLandscapeGetsItsFullHeightBackInPortrait() {
        val app = RuntimeEnvironment.getApplication()
        GlobalContext.get().get<ScreenNavigator>().moveTorviRenScreen(app, "dam-7")
        val activity = Robolectric.buildActivity(TorviRenActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        fun rotate(orientation: Int, heightDp: Int) = activity.onConfigurationChanged(
            Configuration(activity.resources.configuration).apply { this.orientation = orientation; screenHeightDp = heightDp }
        )
        val sheet = activity.getViewModel<PlaceInfoViewModel>()
        // In landscape, 300dp high, the body may take 300 - 147 = 153dp of its 400dp.
        rotate(Configuration.ORIENTATION_LANDSCAPE, 300)
        sheet.showBottomSheet(MapBottomSheetContent.empty, bodyContentHeight = 400f)
        assertEquals(153f, sheet.sheetState.bodyContentHeight, 0f)
        rotate(Configuration.ORIENTATION_PORTRAIT, 800)
        assertEquals(400f, sheet.sheetState.bodyContentHeight, 0f)
    }
}
