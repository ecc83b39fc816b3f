package app.nearby

import android.Manifest
import android.os.Environment
import androidx.car.app.ScreenManager
import androidx.car.app.model.MessageTemplate
import app.auth.KakaoLoginManager
import app.drive.CarStartupPresenter
import app.carinfo.model.CarOwnerState
import app.drive.common.runPendingDriveEventDeliveries
import app.navi.res.R
import com.brisavik.navi.drive.sdk.domain.model.NPError
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class ConnectionScreenTest {

    private lateinit var host: CarHost

    @After
    fun tearDown() {
        host.service.destroy() // ends the session; idling lets its bus collector finish cancelling
        runPendingDriveEventDeliveries()
        KakaoLoginManager.currentState = CarOwnerState.Empty
        stopKoin()
    }

    @Test
    fun withTooLittleStorageTheCheckStopsAndItsButtonRetriesIt() {
        // No free storage is registered for the data partition, so the 50 MB check fails.
        host = CarHost().connect()
        val screens = host.service.get().currentSession!!.carContext.getCarService(ScreenManager::class.java)
        val screen = screens.top as ConnectionScreen
        // Read from the screen itself: the host's read also builds MainScreen's template below it.
        val template = screen.onGetTemplate() as MessageTemplate
        val app = RuntimeEnvironment.getApplication()
        assertEquals(app.getString(R.string.car_disk_space_insufficient_content, "50"), template.message.toString())
        // The message names the space the check asks for.
        assertTrue(template.message.toString(), "50 MB" in template.message.toString())

        // Still too little space: the tap only tells the driver so, through the host.
        template.actions.single().onClickDelegate!!.sendClick(object : androidx.car.app.OnDoneCallback {})
        host.idle()
        assertEquals(listOf(app.getString(R.string.car_disk_space_insufficient_toast_message)), host.toasts)
        assertEquals(screen, screens.top)
    }

    @Test
    fun afterAFinishedLoginTheCarAloneGetsPastTheSdksInstallCheck() {
        // The car service is the first of the app to run: no phone screen has opened in this process.
        val app = RuntimeEnvironment.getApplication()
        LocalApiServiceProvider.answerApiLocally()
        KakaoLoginManager.currentState = CarOwnerState.Idle // as a finished login leaves it
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        host = CarHost().connect()
        val screen = host.screens.top as ConnectionScreen
        host.settleUntil { (screen.onGetTemplate() as MessageTemplate).message.toString() == app.getString(R.string.car_error_sdk_temporary_fail, "C101") }

        // The start initialises the SDK, whose answer (with its code) the driver sees, with the button that ends the car app.
        val template = screen.onGetTemplate() as MessageTemplate
        assertEquals(app.getString(R.string.car_error_sdk_temporary_fail, "C101"), template.message.toString())
        assertEquals(app.getString(R.string.car_finish), template.actions.single().title.toString())
        // That answer, as the start's presenter gets it: the SDK checks its install (C010) first, then the app
        // key, which the tree lacks (C101).
        val errors = mutableListOf<NPError?>()
        GlobalContext.get().get<CarStartupPresenter>().initializeNaviSdk { errors += it }
        host.settleUntil { errors.isNotEmpty() }
        assertEquals(listOf("C101"), errors.map { it?.code.toString() })
    }
}
