/*
 * Gson reads the JSON regions array into this list, which stays null when the key is missing.
 */
package app.config2

import com.google.gson.annotations.SerializedName

data class IndoorRegionResponseV3(
    @SerializedName("regions")
    var regions:List<IndoorRegion>?=null
)
