package com.brisavik.navi.home.ui.more.cartype

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.databinding.MoreCartypeActivityBinding
import app.lab.CarType
import app.navi.settings2.NaviSettingRepository
import app.res.theme.IdRes
import app.res2.StringIds
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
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

@RunWith(RobolectricTestRunner::class)
class CarTypeActivityTest {
    @Before fun answerLocally() = LocalApiServiceProvider.answerApiLocally()

    @After
    fun tearDown() = stopKoin()

    private fun find(v: View): MoreCartypeActivityBinding? = DataBindingUtil.getBinding<ViewDataBinding>(v) as? MoreCartypeActivityBinding
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }

    @Test
    fun theScreenChecksTheStoredCarTypeInItsTruckVariantWhenTruckRoutesAreOn() {
        val app = RuntimeEnvironment.getApplication()
        GlobalContext.get().get<NaviSettingRepository>().apply {
            carType = CarType.CarType_2
            truckRoute = true
        }
        val activity = Robolectric.buildActivity(CarTypeActivity::class.java, CarTypeActivity.getIntent(app, false)).setup().get()
        val binding = find(activity.window.decorView)!!

        assertEquals(View.VISIBLE, binding.carType2Truck.moreItemCheck.visibility)
        assertEquals(View.GONE, binding.carType2.moreItemCheck.visibility)
        assertEquals(View.GONE, binding.carType1.moreItemCheck.visibility)
    }

    @Test
    fun heightOpensTheSheetOfAllHeightsAndTheChosenOneIsStoredAndShown() {
        val app = RuntimeEnvironment.getApplication()
        val settings = GlobalContext.get().get<NaviSettingRepository>().apply { truckRoute = true }
        val activity = Robolectric.buildActivity(CarTypeActivity::class.java, CarTypeActivity.getIntent(app, false)).setup().get()
        val binding = find(activity.window.decorView)!!

        binding.carTypeTruckHeight.root.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // No limit, then 2.0 m to 4.2 m: over 20 rows, so the list scrolls in a fixed height.
        val group = ShadowDialog.getLatestDialog().findViewById<RadioGroup>(IdRes.bottomsheet_group)
        assertEquals(24, group.childCount)
        group.getChildAt(6).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(2.5f, settings.appTruckHeight)
        assertEquals("2.5" + app.getString(StringIds.label_truck_route_height_m), binding.carTypeTruckHeight.moreItemSwitchSubtext.text.toString())
    }
}
