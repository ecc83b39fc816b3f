/*
 * Identifies the network carrier from TelephonyManager's operator code and formats phone numbers.
 * Each of the isKT, isLGU and isSKT checks queries the operator again through getTeleCompany.
 */
package app.util4

import android.content.Context
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager
import java.util.Locale
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object PhoneUtils {

    @JvmStatic
    fun getTeleCompany(context : Context): Carrier {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // Two codes map to LGU, so for example "45010" returns LGU. A missing TelephonyManager, a
        // null operator or any unlisted code returns ETC.
        return when (manager?.networkOperator) {
            "45005" -> Carrier.SKT
            "45006" -> Carrier.LGU
            "45008" -> Carrier.KT
            "45010" -> Carrier.LGU
            else -> Carrier.ETC
        }
    }

    @JvmStatic
    fun isKT(context : Context): Boolean {
        return getTeleCompany(context) == Carrier.KT
    }

    @JvmStatic
    fun isLGU(context : Context): Boolean {
        return getTeleCompany(context) == Carrier.LGU
    }

    @JvmStatic
    fun isSKT(context : Context): Boolean {
        return getTeleCompany(context) == Carrier.SKT
    }


    /**
     * a phone number formatting
     * - falls back to the given number if it cannot be formatted
     */
    @JvmOverloads
    fun formatNumber(phoneNumber: String, countryIso: String = Locale.getDefault().country): String {
        // PhoneNumberUtils returns null when it can't format the number, so the input comes back
        // unchanged in that case. The default region is the device locale's country.
        return PhoneNumberUtils.formatNumber(phoneNumber, countryIso) ?: phoneNumber
    }

    enum class Carrier {
        SKT,
        LGU,
        KT,
        ETC
    }
}
