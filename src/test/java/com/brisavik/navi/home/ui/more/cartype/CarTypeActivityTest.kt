package com.brisavik.navi.home.ui.more.cartype

import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.databinding.MoreCartypeActivityBinding
import app.lab.CarType
import app.navi.settings2.NaviSettingRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CarTypeActivityTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theScreenChecksTheStoredCarTypeInItsTruckVariantWhenTruckRoutesAreOn() {
        val app = RuntimeEnvironment.getApplication()
        GlobalContext.get().get<NaviSettingRepository>().apply {
            carType = CarType.CarType_2
            truckRoute = true
        }
        val activity = Robolectric.buildActivity(CarTypeActivity::class.java, CarTypeActivity.getIntent(app, false)).setup().get()
        fun find(v: View): MoreCartypeActivityBinding? = DataBindingUtil.getBinding<ViewDataBinding>(v) as? MoreCartypeActivityBinding
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val binding = find(activity.window.decorView)!!

        assertEquals(View.VISIBLE, binding.carType2Truck.moreItemCheck.visibility)
        assertEquals(View.GONE, binding.carType2.moreItemCheck.visibility)
        assertEquals(View.GONE, binding.carType1.moreItemCheck.visibility)
    }
}
