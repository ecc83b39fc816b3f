/*
 * Response body pairing a required check-in resource with an optional advertisement.
 */
package checkin

import com.google.gson.annotations.SerializedName

/**
 * When no ad is given, checkinAd defaults to null.
 */
data class PostRouteResp (
    @SerializedName("checkin_resource")
    val checkinResource: CheckInResource,
    @SerializedName("checkin_ad")
    val checkinAd: KakaoAppAd? =null
)
