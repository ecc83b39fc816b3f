package app.auto.drive

import android.app.Application
import app.core.AppEnvironment
import app.core.LoginService
import app.error.ErrorCode
import com.brisavik.navi.drive.sdk.domain.model.NPError
import io.mockk.coEvery
import io.mockk.mockk
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NaviSdkInitializerTest {

    @Test
    fun aFailureWhileGatheringTheInitValuesReachesTheCallbackAsAnError() {
        val users = mockk<LoginService> {
            coEvery { userInfo() } throws IllegalStateException("no session")
        }
        val app = mockk<AppEnvironment> {
            coEvery { getKakaoAppkey() } returns "key"
        }
        val results = mutableListOf<NPError?>()
        runBlocking {
            NaviSdkInitializer(RuntimeEnvironment.getApplication(), app, users, mockk())
                .initalizeNaviSdk { results += it }
        }
        assertEquals(listOf(ErrorCode.C001), results.map { it?.code })
    }
}
