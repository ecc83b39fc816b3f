package app.resources.provider

import android.content.Context
import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil as LibPhoneNumberUtil

/** A phone number with its country, as the user's verified number is kept. */
typealias PhoneNumber = app.lab.PhoneNumber

/**
 * Reads phone numbers with the phone number library.
 */
class PhoneNumberUtil(context: Context) {
    private val util = LibPhoneNumberUtil.createInstance(context)

    /**
     * The number split into country code and national number, or null when it cannot be read.
     * Without defaultRegion the number must start with + and its country code.
     */
    fun create(number: String, defaultRegion: String?, simSlot: Int = 0): PhoneNumber? = try {
        val parsed = util.parse(number, defaultRegion ?: "ZZ")
        PhoneNumber(
            number = util.getNationalSignificantNumber(parsed),
            countryIso = util.getRegionCodeForNumber(parsed)?.lowercase().orEmpty(),
            countryCode = parsed.countryCode,
            simSlot = simSlot
        )
    } catch (e: NumberParseException) {
        null
    }
}
