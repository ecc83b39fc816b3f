package app.geocode

import org.junit.Assert.assertEquals
import org.junit.Test

class AddressFormatterTest {

    @Test
    fun aMissingFourthLabelLeavesNoTrailingNull() {
        var address: String? = null
        AddressFormatter { _, out -> address = out }(null, "Korea", "Seoul", "Main", null)
        assertEquals("Seoul Main", address)
    }
}
