/*
 * Gson response model carrying only the integer from the JSON field "id".
 */
package app.pickup

import com.google.gson.annotations.SerializedName

data class PickResp(@SerializedName("id") val id: Int)
