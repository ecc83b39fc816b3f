/*
 * Identifies the network operator by matching TelephonyManager.networkOperator against fixed
 * codes. It returns ETC for any unlisted code, or when the service or value is missing.
 */
package app.jalvalin

import android.content.Context
import android.telephony.TelephonyManager

object TelecomCarrierHelper {
    enum class TeleCompany {
        SKT,
        LGU,
        KT,
        ETC
    }

    /*
    SKT   45005
    KT    45008
    LGT   45006  45010
    */
    @JvmStatic
    fun getTeleCompany(context: Context): TelecomCarrierHelper.TeleCompany {
        // The safe cast gives null when no TelephonyManager is available, and that falls through
        // to ETC.
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        manager?.networkOperator?.let {
            when (it) {
                "45005" -> return TeleCompany.SKT
                "45008" -> return TeleCompany.KT
                "45006", "45010" -> return TeleCompany.LGU
            }
        }

        return TeleCompany.ETC
    }

    /**
     * Both 45006 and 45010 count as LGU here.
     */
    @JvmStatic
    fun isLGU(context: Context) = TelecomCarrierHelper.getTeleCompany(context) == TeleCompany.LGU

}
