package parking.garrivex

import com.google.gson.annotations.SerializedName as c_2

/**
 * estimatedDay stays an unparsed String; price is a whole Int.
 */
data class GarriVexEstimatedPriceResp(@c_2("season_code") val seasonCode: String,
                                          @c_2("estimated_day") val estimatedDay: String,
                                          @c_2("price") val price: Int) // 추정금액
