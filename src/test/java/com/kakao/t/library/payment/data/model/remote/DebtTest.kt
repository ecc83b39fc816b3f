package com.kakao.t.library.payment.data.model.remote

import org.junit.Assert.assertEquals
import org.junit.Test
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class DebtTest {

    // A debt goes into an intent or bundle as Serializable, whichever method it was charged to.
    @Test
    fun aDebtChargedToAFamilyShareSurvivesSerialization() {
        val debt = Debt(
            "d-1", "u-1", "PARKING", "c-1", 5000, ZonedDateTime.of(2026, 1, 2, 3, 4, 0, 0, ZoneOffset.UTC), "unpaid",
            null, null, null, FamilyShareDto("Mom", "ACTIVE", "k-1", "OK", "Usable"), null, "family_share", null,
            payment_type = null,
        )

        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(debt) } }.toByteArray()

        assertEquals(debt, ObjectInputStream(ByteArrayInputStream(bytes)).readObject())
    }
}
