package com.brisavik.navi.home.ui.more.drive

import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.databinding.MoreBlackboxBinding
import app.resources4.StringResourceIds
import blackbox.R
import app.resources4.ViewIds2
import app.util4.lastEventTime
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MoreBlackboxActivityTest {
    @Before
    fun setUp() {
        LocalApiServiceProvider.answerApiLocally()
        // The dash cam records with the device's back camera.
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        val cameras = RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE) as CameraManager
        shadowOf(cameras).addCamera("0", characteristics)
    }

    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        stopKoin()
    }

    private fun viewTexts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { viewTexts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theScreenShowsTheBackCameraQualityAndItsRecordingBudgetAndOffersTheQualitiesInWords() {
        val app = RuntimeEnvironment.getApplication()
        // The drive settings' "blackbox" row opens it with a plain intent.
        val activity = Robolectric.buildActivity(MoreBlackboxActivity::class.java, Intent(app, MoreBlackboxActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.more_blackbox_title), activity.findViewById<TextView>(ViewIds2.toolbar_tv_title).text.toString())
        val content = activity.findViewById<ViewGroup>(ViewIds2.base_content).let { it.getChildAt(it.childCount - 1) }
        val binding = DataBindingUtil.getBinding<MoreBlackboxBinding>(content)!!

        // Robolectric's camera has no recorder profiles, so the preset qualities stand; the middle
        // one (854 x 480 at 1.5 Mbit/s) is the default, in the default 1 GB folder:
        // 1,500,000 * 60 * 10 / 8 bytes are 107 MB for ten minutes, and 1 GB holds 9 of those.
        assertTrue(viewTexts(binding.moreBlackboxSize.root).toString(), "854 X 480" in viewTexts(binding.moreBlackboxSize.root))
        assertEquals(app.getString(StringResourceIds.more_blackbox_desc, "107", "9"), binding.moreBlackboxDesc.text.toString())

        lastEventTime = -1L
        binding.moreBlackboxSize.root.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Each quality is named in words, before its resolution.
        assertEquals(
            listOf("High quality (1280*720, HD (720p))", "Standard quality (854*480, SD (480p))", "Low quality (640*360, VGA)"),
            viewTexts(ShadowDialog.getLatestDialog().window!!.decorView),
        )
    }
}
