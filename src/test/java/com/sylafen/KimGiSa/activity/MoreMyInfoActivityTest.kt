package com.sylafen.KimGiSa.activity

import android.app.AlertDialog
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.kakao.DortaLorSDK.KNGlobalDef
import com.sylafen.KimGiSa.R
import com.sylafen.KimGiSa.application.TestGlobalApplication
import com.sylafen.KimGiSa.manager.AppDataManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class MoreMyInfoActivityTest {

    @Test
    fun theHipassRowStoresTheOppositeChoice() {
        val before = AppDataManager.getInstance().hipass
        // MoreActivity's my-info row starts it with a plain intent.
        val activity = Robolectric.buildActivity(MoreMyInfoActivity::class.java).setup().get()
        assertEquals(before, activity.findViewById<CheckBox>(R.id.more_myinfo_cb_hipass).isChecked)

        activity.findViewById<View>(R.id.more_myinfo_btn_hipass).performClick()

        assertEquals(!before, AppDataManager.getInstance().hipass)
        assertEquals(!before, activity.findViewById<CheckBox>(R.id.more_myinfo_cb_hipass).isChecked)
    }

    @Test
    fun aCarTypeAndThenAFuelTypeAreBothStored() {
        val activity = Robolectric.buildActivity(MoreMyInfoActivity::class.java).setup().get()

        activity.findViewById<View>(R.id.more_myinfo_btn_car_type).performClick()
        chooseInLatestList(2)
        activity.findViewById<View>(R.id.more_myinfo_btn_oil_type).performClick()
        chooseInLatestList(1)

        assertEquals(2, AppDataManager.getInstance().carType)
        assertEquals(1, AppDataManager.getInstance().fuelType)
        assertEquals(activity.mCarType[2], activity.findViewById<TextView>(R.id.more_myinfo_tv_car_type).text.toString())
        assertEquals(activity.mFuelType[1], activity.findViewById<TextView>(R.id.more_myinfo_tv_oil_type).text.toString())
    }

    @Test
    fun aCancelledWithdrawLetsTheCarTypeListOpen() {
        val activity = Robolectric.buildActivity(MoreMyInfoActivity::class.java).setup().get()

        activity.findViewById<View>(R.id.more_myinfo_btn_withdraw).performClick()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        activity.findViewById<View>(R.id.more_myinfo_btn_car_type).performClick()

        assertEquals(activity.mCarType.size, (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).listView?.adapter?.count)
    }

    @Test
    fun aMonthDistanceStoredInTheSameMonthLastYearStartsAgain() {
        val configuration = AppDataManager.getInstance().getKNConfiguration()
        configuration.setDistUpdateDate(Calendar.getInstance(Locale.KOREA).apply { add(Calendar.YEAR, -1) })
        configuration.setMonthDrivingDist(500)

        val activity = Robolectric.buildActivity(MoreMyInfoActivity::class.java).setup().get()

        assertEquals(0, configuration.monthDrivingDist)
        assertEquals(KNGlobalDef.KNToDistStr(0), activity.findViewById<TextView>(R.id.more_myinfo_tv_month_distance).text.toString())
    }

    private fun chooseInLatestList(index: Int) {
        val list = (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).listView
        list.performItemClick(list.adapter.getView(index, null, list), index, list.adapter.getItemId(index))
        ShadowLooper.idleMainLooper()
    }
}
