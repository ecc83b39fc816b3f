/*
 * Gson model of an estimated-price response, each property read from the snake_case JSON key its
 * annotation names.
 */
package parking.garrivex

import com.google.gson.annotations.SerializedName

data class GarriVexEstimatedPriceResp(@SerializedName("season_code") val seasonCode: String,
                                          @SerializedName("estimated_day") val estimatedDay: String,
                                          @SerializedName("price") val price: Int) // 추정금액
