package com.brisavik.navi.home.ui.more

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.config.server.AppConfig
import app.databinding.ActivityMoreDevBinding
import app.databinding.DevRemoteConfigBinding
import app.devsettings.RemoteFlagSource.Companion.FEATURE_FLAG_KEY_DEV
import app.devsettings.RemoteFlagSource.Companion.LABORATORY_KEY_DEV
import app.design.Id2
import app.resources4.ViewIds2
import app.util4.lastEventTime
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import sun.misc.Unsafe
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DevRemoteConfigActivityTest {
    private var releaseMode = false

    // The debug build's server environment is not the real app's, so AppConfig.DEBUG_MODE is on there.
    // AppConfig reads it once, during the app's start, into a constant: a test sets that constant as
    // the debug build has it, and the release value is put back after each test.
    private fun setDebugMode(on: Boolean) {
        val field = AppConfig::class.java.getDeclaredField("DEBUG_MODE")
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        @Suppress("DEPRECATION")
        unsafe.putBoolean(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), on)
    }

    @Before
    fun setUp() {
        LocalApiServiceProvider.answerApiLocally()
        releaseMode = AppConfig.DEBUG_MODE
        // The debug build's remote config parameters as the server gives them: no flag or lab, and the lab's deprecation notice.
        Firebase.remoteConfig.setDefaultsAsync(mapOf(FEATURE_FLAG_KEY_DEV to "{}", LABORATORY_KEY_DEV to
            """{"features":[],"deprecated_msg":{"keys":["lab_route"],"title":"실험실 종료","msg":"곧 종료됩니다","end_date":"2099-12-31"}}"""))
    }

    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        setDebugMode(releaseMode)
        Firebase.remoteConfig.setDefaultsAsync(emptyMap())
        stopKoin()
    }

    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(Id2.tv_toast_message)?.text?.toString()

    // The developer screen's "remote config" button is the way in.
    private fun openFromTheDeveloperScreen(): Intent? {
        val app = RuntimeEnvironment.getApplication()
        val dev = Robolectric.buildActivity(MoreDevActivity::class.java, MoreDevActivity.newIntent(app)).setup().get()
        val content = dev.findViewById<ViewGroup>(ViewIds2.base_content).let { it.getChildAt(it.childCount - 1) }
        lastEventTime = -1L
        DataBindingUtil.getBinding<ActivityMoreDevBinding>(content)!!.btnRemoteConfig.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(dev).nextStartedActivity
    }

    @Test
    fun inTheDebugBuildTheServerModeDimsTheLocalSettingsUntilItIsSwitchedToLocal() {
        setDebugMode(true)
        val intent = openFromTheDeveloperScreen()
        assertEquals(DevRemoteConfigActivity::class.java.name, intent?.component?.className)
        val activity = Robolectric.buildActivity(DevRemoteConfigActivity::class.java, intent).setup().get()
        val content = activity.findViewById<ViewGroup>(ViewIds2.base_content).let { it.getChildAt(it.childCount - 1) }
        val binding = DataBindingUtil.getBinding<DevRemoteConfigBinding>(content)!!
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (binding.devRemoteConfigRv.adapter?.itemCount == 2 && binding.etKey.text.toString() == "lab_route") break
            Thread.sleep(20)
        }
        // The feature flag and laboratory sections, empty here, and the server's deprecation notice to edit.
        assertEquals(2, binding.devRemoteConfigRv.adapter?.itemCount)
        assertEquals("lab_route", binding.etKey.text.toString())
        assertEquals("실험실 종료", binding.etTitle.text.toString())

        // A fresh install follows the server, so the dim covers the local settings and a tap on it
        // asks for the local mode.
        assertTrue(binding.swDevmode.isChecked)
        assertEquals(View.VISIBLE, binding.vDim.visibility)
        binding.vDim.performClick()
        assertEquals("로컬 설정으로 변경해주세요", toast())

        binding.swDevmode.performClick()
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (binding.vDim.visibility != View.VISIBLE) break
            Thread.sleep(20)
        }
        // The mode is stored and read back: local now, so the settings are open.
        assertFalse(binding.swDevmode.isChecked)
        assertEquals(View.GONE, binding.vDim.visibility)
        assertEquals("변경 완료", toast())
    }

    @Test
    fun theReleaseBuildOpensNothing() {
        assertFalse(AppConfig.DEBUG_MODE)
        assertNull(openFromTheDeveloperScreen())
    }
}
