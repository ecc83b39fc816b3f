package app.error

import app.error2.ErrorDetails
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

// The errors that the route search, the map and the drive screen show, as the engine's error details map to them.
class NPErrorFactoryTest {

    @Test
    fun aKnownCodeKeepsItsCodeAndMessages() {
        val error = ErrorDetails("20412", "No route", "Try again").toNPError()

        assertEquals(ErrorCode.R20412, error.code)
        assertEquals("20412", error.displayCodeName)
        assertEquals("No route", error.displayMsg)
        assertEquals("Try again", error.displayTagMsg)
        assertNull(error.extra)
    }

    @Test
    fun anUnknownCodeIsShownAsTheEngineGaveIt() {
        val error = ErrorDetails("E777").toNPError()

        assertEquals(ErrorCode.C001, error.code)
        assertEquals("E777", error.displayCodeName)
        assertEquals("Unknown Error", error.displayMsg)
    }

    @Test
    fun aNoticeCodeCarriesItsNoticeWithWrongTypedFieldsAsBlanks() {
        val extra = mapOf("title" to "Closed road", "desc" to "Works", "pos_x" to 321286, "pos_y" to 533707L)

        val notice = ErrorDetails("20011", "Closed", "Closed!", extra).toNPError().extra as Notice.NoticeItem

        assertEquals("Closed road", notice.title)
        assertEquals("", notice.code)
        assertEquals(321286, notice.posX)
        assertEquals(0, notice.posY)
        assertEquals("Closed!", notice.tagMessage)
    }

    @Test
    fun aNoticeCodeWithoutItsFieldsCarriesNoNotice() {
        assertNull(ErrorDetails("20012", aExtra = "closed").toNPError().extra)
    }

    @Test
    fun anErrorMadeWithoutMessagesTakesTheCommonOne() {
        val error = createUnknownError()

        assertEquals(ErrorCode.C001, error.code)
        assertEquals("C001", error.displayCodeName)
        assertEquals("일시적인 오류가 발생했습니다.\n잠시 후 다시 시도해주세요.", error.displayMsg)
        assertEquals(error.displayMsg, error.displayTagMsg)
    }
}
