package checkin

import com.google.gson.annotations.SerializedName as c_2

/**
 * checkinResource has no default and must be present; checkinAd may be absent and then stays null.
 */
data class PostRouteResp (
    @c_2("checkin_resource")
    val checkinResource: CheckInResource,
    @c_2("checkin_ad")
    val checkinAd: KakaoAppAd? =null
)
