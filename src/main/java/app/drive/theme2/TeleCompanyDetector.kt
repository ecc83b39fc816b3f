/*
 * Identifies the carrier from the operator code string that TelephonyManager reports for the
 * current network. Two codes map to LGU and one each to SKT and KT. A missing service, a null
 * operator or any other code gives ETC. Each isX helper queries the service again, with nothing
 * cached.
 */
package app.drive.theme2

import android.content.Context
import android.telephony.TelephonyManager

object TeleCompanyDetector {

    enum class TeleCompany {
        SKT,
        LGU,
        KT,
        ETC
    }

    fun getTeleCompany(context: Context): TeleCompany {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return when (tm?.networkOperator) {
            "45005" -> TeleCompany.SKT
            "45006" -> TeleCompany.LGU
            "45008" -> TeleCompany.KT
            "45010" -> TeleCompany.LGU
            else -> TeleCompany.ETC
        }
    }

    fun isKT(context: Context): Boolean = getTeleCompany(context = context) == TeleCompany.KT

    fun isLGU(context: Context): Boolean = getTeleCompany(context = context) == TeleCompany.LGU

    fun isSKT(context: Context): Boolean = getTeleCompany(context = context) == TeleCompany.SKT
}
