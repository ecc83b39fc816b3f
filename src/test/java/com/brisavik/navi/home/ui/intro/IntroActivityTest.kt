package com.brisavik.navi.home.ui.intro

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Environment
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import app.auth.KakaoLoginManager
import app.carinfo.model.CarOwnerState
import app.res2.StringIds
import app.res2.ViewIds
import app.util4.PermissionUtils
import com.brisavik.navi.home.ui.serviceblockingsituation.ServiceBlockingSituationActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class IntroActivityTest {
    @Before fun answerLocally() = LocalApiServiceProvider.answerApiLocally()

    // Each test starts the application, and with it Koin, afresh; the login's state outlives it and starts empty again.
    @After
    fun tearDown() {
        KakaoLoginManager.currentState = CarOwnerState.Empty
        stopKoin()
    }

    @Test
    fun theLauncherWithoutTheBasePermissionsHandsOverToThePermissionGuide() {
        val app = RuntimeEnvironment.getApplication()
        // As the home screen's launcher icon starts it.
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, IntroActivity::class.java)
        val activity = Robolectric.buildActivity(IntroActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PermissionGuideActivity::class.java.name, next?.component?.className)
        assertEquals(IntroActivity::class.java.name, next?.getStringExtra("callActivity"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withItsPermissionsTheLauncherGetsPastThePlayServicesCheckToTheBlockingNotice() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(*PermissionUtils.getBasePermissions())
        // A device online (Robolectric's network lacks the internet capability) with room for the drive data.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 200_000, 100_000, 100_000)
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, IntroActivity::class.java)
        val activity = Robolectric.buildActivity(IntroActivity::class.java, intent).setup().get()

        // The login runs off the main thread; on a host without Play services their check asks the user to
        // resolve it, and the intro shows the service notice.
        var next: Intent? = null
        val deadline = System.currentTimeMillis() + 10_000
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(activity).nextStartedActivity
            Thread.sleep(10)
        }
        assertEquals(CarOwnerState.Stopped, KakaoLoginManager.currentState)
        assertEquals(ServiceBlockingSituationActivity::class.java.name, next?.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aPhoneLowOnStorageIsWarnedBeforeLoginWithAConfirmButton() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(*PermissionUtils.getBasePermissions())
        // 100 free blocks of 4 KB: far below the 50 MB that driving needs.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 100, 100)
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, IntroActivity::class.java)
        Robolectric.buildActivity(IntroActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(StringIds.storige_size_min_popup_title), dialog.findViewById<TextView>(ViewIds.dialog_styled_tv_title).text.toString())
        val confirm = dialog.findViewById<Button>(ViewIds.dialog_navi_btn_positive)
        assertTrue(confirm.isShown)
        assertEquals(app.getString(StringIds.label_confirm), confirm.text.toString())
    }
}
