package app.util2

import android.app.Application
import app.config.server.QueryValidationType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import resources.ToastStrings

// The search screens' keyword check before a search; it needs only the app's strings.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QueryValidationKtTest {

    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun anEmptyKeywordIsRefused() {
        val result = checkQueryValidation(context, "")

        assertFalse(result.isValid)
        assertEquals(QueryValidationType.EMPTY, result.type)
        assertEquals(context.getString(ToastStrings.toast_title_empty_keyword), result.errorTitle)
    }

    @Test
    fun aKeywordOverAHundredCharactersIsRefusedWithItsCount() {
        val result = checkQueryValidation(context, "a".repeat(101) + "\n")

        assertFalse(result.isValid)
        assertTrue(result.needLimit)
        assertEquals(QueryValidationType.OVER_FLOW, result.type)
    }

    @Test
    fun aLineBreakIsRefusedBeforeABrace() {
        val result = checkQueryValidation(context, "cafe\n{")

        assertFalse(result.isValid)
        assertFalse(result.needLimit)
        assertEquals(QueryValidationType.INVALID_CHAR, result.type)
        assertEquals(context.getString(ToastStrings.toast_msg_keyword_line_breack), result.errorMessage)
    }

    @Test
    fun aBraceIsRefused() {
        val result = checkQueryValidation(context, "cafe}")

        assertEquals(QueryValidationType.INVALID_CHAR, result.type)
        assertEquals(context.getString(ToastStrings.toast_msg_keyword_invalid), result.errorMessage)
    }

    @Test
    fun aKeywordOfAHundredCharactersIsValid() {
        val result = checkQueryValidation(context, "a".repeat(100))

        assertTrue(result.isValid)
        assertEquals("", result.errorMessage)
    }
}
