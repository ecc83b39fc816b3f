package app.error3

import android.app.Application
import app.resources2.StringIds
import com.kakao.t.library.core.util.exception.GatewayException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.FileNotFoundException
import java.net.UnknownHostException

// The messages the payment screens show for a failure; choosing one needs only the app's strings, none of its start.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ErrorMessagesTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aNetworkFailureAsksToCheckTheNetworkButAMissingFileIsACommonError() {
        assertEquals(app.getString(StringIds.base_network_check_detail), UnknownHostException("gateway").getDefaultMessage(app))
        assertEquals(app.getString(StringIds.base_error_common), FileNotFoundException("a.jpg").getDefaultMessage(app))
    }

    @Test
    fun aGatewayFailureShowsTheServersMessage() {
        assertEquals("Card expired", GatewayException(400, 6203, "Card expired").getDefaultMessage(app))
    }

    @Test
    fun aGatewayFailureWithoutMessageOrWithItsMessageHiddenShowsTheCommonErrorWithItsCodes() {
        val common = app.getString(StringIds.base_error_common)
        assertEquals("$common (500-9)", GatewayException(500, 9, " ").getDefaultMessage(app))
        assertEquals("$common (400-6203)", GatewayException(400, 6203, "Card expired").getDefaultMessage(app, showGatewayMessage = false))
    }

    @Test
    fun anyOtherFailureIsACommonError() {
        assertEquals(app.getString(StringIds.base_error_common), IllegalStateException("x").getDefaultMessage(app))
    }
}
