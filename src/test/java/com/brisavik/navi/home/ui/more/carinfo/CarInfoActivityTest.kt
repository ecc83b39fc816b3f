package com.brisavik.navi.home.ui.more.carinfo

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.config.server.AppConfig
import app.drive.usecase.CarConfigProvider
import app.databinding.MoreCarinfoActivityBinding
import app.lab.FuelType
import app.navi.settings2.NaviSettingRepository
import app.navigation.ScreenNavigator
import app.res.theme.IdRes
import app.resources4.StringResourceIds
import app.resources4.ViewIds2
import app.util4.lastEventTime
import com.brisavik.navi.activity.WebViewActivity
import com.brisavik.navi.home.ui.more.cartype.CarTypeActivity
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CarInfoActivityTest {
    @Before fun answerLocally() = LocalApiServiceProvider.answerApiLocally()

    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        stopKoin()
    }

    private fun open(): MoreCarinfoActivityBinding {
        val activity = Robolectric.buildActivity(CarInfoActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val content = activity.findViewById<ViewGroup>(ViewIds2.base_content).let { it.getChildAt(it.childCount - 1) }
        return DataBindingUtil.getBinding(content)!!
    }

    @Test
    fun hipassTurnedOnIsShownOnReopenAndTakenByTheRoutes() {
        open().carinfoHipass.moreItemSwitchOnoff.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(open().carinfoHipass.moreItemSwitchOnoff.isChecked)
        assertTrue(GlobalContext.get().get<CarConfigProvider>()().useHipass)
    }

    @Test
    fun withNoCarTheNumberRowOpensCarManagementAndTheTypeRowTheCarTypes() {
        val app = RuntimeEnvironment.getApplication()
        // The more screen's "car settings" row opens it through the app's navigator.
        GlobalContext.get().get<ScreenNavigator>().moveSettingCarInfoScreen(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(CarInfoActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(CarInfoActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(StringResourceIds.more_carinfo_title), activity.findViewById<TextView>(ViewIds2.toolbar_tv_title).text.toString())

        val content = activity.findViewById<ViewGroup>(ViewIds2.base_content).let { it.getChildAt(it.childCount - 1) }
        val binding = DataBindingUtil.getBinding<MoreCarinfoActivityBinding>(content)!!
        // No car is selected on a fresh install, so the number row leads to the car management page.
        lastEventTime = -1L
        binding.carinfoCarNumber.root.performClick()
        // The user's cars are asked of the server off the main thread; offline the list is empty.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (shadowOf(activity).peekNextStartedActivity() != null) break
            Thread.sleep(20)
        }
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web?.component?.className)
        assertEquals(AppConfig.CAR_MANAGER_URL, web?.getBundleExtra("bundle")?.getString("url"))

        lastEventTime = -1L
        binding.carinfoCarType.root.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(CarTypeActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test
    fun anElectricCarsConnectorSheetLaysOutEveryConnector() {
        GlobalContext.get().get<NaviSettingRepository>().fuelType = FuelType.Electric
        val binding = open()
        lastEventTime = -1L
        binding.carinfoConnectorType.root.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(IdRes.bottomsheet_group)
        // AC, DC, CHAdeMO, AC three-phase and Tesla, each a row of its own height.
        assertEquals(5, list.childCount)
        assertTrue((0 until list.childCount).all { list.getChildAt(it).height in 1 until list.height })
    }
}
