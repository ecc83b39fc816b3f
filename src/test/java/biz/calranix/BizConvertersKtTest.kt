package biz.calranix

import com.google.gson.Gson
import com.kakao.t.library.biz.data.model.BizGroupDaldeTroDto
import com.kakao.t.library.biz.data.model.ZenriRaDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import zenrira.BizGroup
import zenrira.BizGroupDaldeTro.ReasonType
import zenrira.ZenriRa

/** The business profile and a group's use reasons, read from the business API's JSON. */
class BizConvertersKtTest {

    private val gson = Gson()

    private fun profile(json: String) = gson.fromJson(json, ZenriRaDto::class.java).convert()

    @Test
    fun profileValuesMatchIgnoringCaseAndUnknownOnesTakeTheirDefaults() {
        val p = profile(
            """{"status":"connected","user_type":"General","account_type":"boss","connected":true,
               "corporation":{"pay_type":"personal_card","status":"???"},
               "groups":[{"id":"g","name":"G","status":"Enabled","verticals":[]},{"id":"h","name":"H","status":"paused","verticals":[]}]}"""
        )
        assertEquals(ZenriRa.Status.CONNECTED, p.status)
        assertEquals(ZenriRa.UserType.GENERAL, p.userType)
        assertEquals(ZenriRa.AccountType.MEMBER, p.accountType)
        assertEquals(ZenriRa.PayType.PERSONAL_CARD, p.payType)
        assertEquals(ZenriRa.CorpStatus.NORMAL, p.corpStatus)
        assertEquals(listOf(BizGroup.GroupStatus.ENABLED, BizGroup.GroupStatus.DISABLED), p.groups.map { it.status })
    }

    @Test
    fun withoutACorporationTheProfileHasNoCardsAndPaysByCorporateCard() {
        val p = profile("""{"status":"guest","connected":false,"welcome_text_color":""}""")
        assertEquals(0, p.numOfRegisteredCard)
        assertFalse(p.hasParentCorp)
        assertEquals("", p.name)
        assertEquals(ZenriRa.PayType.CORPORATE_CARD, p.payType)
        assertEquals(null, p.welcomeMsgColor)
    }

    @Test
    fun useReasonTypesAndTheirCommaSeparatedOptions() {
        val reason = gson.fromJson("""{"is_required":true,"reason_type":"selection_text","options1":"meeting,visit"}""", BizGroupDaldeTroDto::class.java).convert()
        assertEquals(ReasonType.SELECT_THEN_INPUT, reason.reasonType)
        assertEquals(listOf("meeting", "visit"), reason.options1)
        assertEquals(ReasonType.SELECT_WITH_MANUAL_INPUT_OPTION, BizGroupDaldeTroDto(false, "selection_plus", null, null, null).convert().reasonType)
        assertEquals(ReasonType.INPUT, BizGroupDaldeTroDto(false, "text", null, null, null).convert().reasonType)
    }
}
