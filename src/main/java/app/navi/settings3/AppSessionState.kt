/*
 * Holds mutable per-session values and has no logic of its own; most fields start as null, so
 * readers must handle the unset case.
 */
package app.navi.settings3

import java.util.ArrayList

class AppSessionState {
    var appInit: Boolean? = null
    /**
     * Items are typed Any, so each reader must cast them.
     */
    var installableAppItemList: ArrayList<Any>? = null
    var lastUpdateClientVersion: String? = null
    var lastSoundContentUpdateTime: String? = null
    var lastCarIconUpdateTime: String? = null
    var lastEventUpdateTime: String? = null
    var lastRecommendTagUpdateTime: String? = null
    var lastNotificationTime: String? = null
    var userId: String? = null
    var kakaoNickName: String? = null
    var kakaoAccount: String? = null
    var kakaoProfileImageUrl: String? = null
    var nw: Boolean = false
    var arAssetsUrl: String? = null
}
