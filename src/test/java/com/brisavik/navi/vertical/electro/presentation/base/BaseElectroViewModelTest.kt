package com.brisavik.navi.vertical.electro.presentation.base

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.navigation2.NaviVerticalStringIds
import app.result.ui.CommonBottomSheetDialog
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseElectroViewModelTest {
    // Each test starts the application, and with it Koin, afresh.
    @After fun tearDown() { stopKoin() }

    /** A bare EV screen that shows its view model's common events, as the EV screens do. */
    class Screen : ElectroBaseActivity() {
        public override val viewModel = object : BaseElectroViewModel() {}
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            observeCommons(viewModel)
        }
    }

    private fun views(v: View?): List<View> =
        listOfNotNull(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun confirmingAnApiErrorRunsTheActionPassedWithIt() {
        val activity = Robolectric.buildActivity(Screen::class.java).setup().get()
        var ran = false

        activity.viewModel.showApiError("title", action = { ran = true })
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<CommonBottomSheetDialog>().first()
        val confirm = activity.getString(NaviVerticalStringIds.navi_vertical_confirm)
        views(sheet.dialog?.window?.decorView).first { (it as? TextView)?.text?.toString() == confirm }.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(ran)
    }
}
