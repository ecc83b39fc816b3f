package app.poi2

import app.download2.optBooleanOrNull
import app.download2.optStringOrNull
import org.json.JSONObject

class OilPrice(dic: JSONObject) {
// 고유 Id
    val poleId = dic.optStringOrNull("pole_id")
// 휘발유
    val priceP = dic.optInt("price_p", 0)
// 고급휘발유
    val priceG = dic.optInt("price_g", 0)
// 경유
    val priceD = dic.optInt("price_d", 0)
// lpg
    val priceL = dic.optInt("price_l", 0)
// carWash? 타입: Boolean 값 null 리턴 가능
    val carWash = dic.optBooleanOrNull("carwash")
// self? 타입: Boolean 값 null 리턴 가능
    val self = dic.optBooleanOrNull("self")

    /**
     * A null or unlisted poleId maps to 0; 6 is never returned.
     */
    fun fromPoleIdToInt(): Int {
        return when (poleId) {
            "SKE" -> 1
            "GSC" -> 2
            "HDO" -> 3
            "SOL" -> 4
            "E1G" -> 5
            "RTO" -> 7
            else -> 0
        }
    }
}
