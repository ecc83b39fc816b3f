/*
 * Carries three string values read from the JSON keys parking, service and marketing.
 */
package app.voice.model

import com.google.gson.annotations.SerializedName

data class PushAlertResp(
        @SerializedName("parking")
        val parking:String ,
        @SerializedName("service")
        val service:String ,
        @SerializedName("marketing")
        val marketing:String)
