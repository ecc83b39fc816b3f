/*
 * Stand-in for the per-service settings of the Tiara analytics SDK, which no registry serves; it
 * is not that library.
 */
package tracker

class TrackerSettings(val kakaoAppKey: String?) {
    var appUserId: String? = null
    var adid: String? = null
        private set
    var limitAdTrackingEnabled: Boolean = false
        private set
    var userExAccount: HashMap<String, String>? = null

    fun setAdid(adid: String?, limitAdTrackingEnabled: Boolean) {
        this.adid = adid
        this.limitAdTrackingEnabled = limitAdTrackingEnabled
    }

    class PaymentMethodInfo {
        private var kakaoAppKey: String? = null

        fun kakaoAppKey(appKey: String?) = apply { kakaoAppKey = appKey }
        fun build() = TrackerSettings(kakaoAppKey)
    }
}
