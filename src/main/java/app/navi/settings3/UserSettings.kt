/*
 * Holds a user's settings as mutable nullable properties, where null means no value is held. The
 * properties have no defaults or checks, so any caller may set them in any order. clear() returns
 * the object to its freshly constructed state by nulling each property.
 */
package app.navi.settings3

class UserSettings {
    var autoStartSafetyDrive: Boolean? = null
    var carIconName: String? = null
    var errorReportItemCount: Int? = null
    var hipassSetup: Boolean? = null
    var telteVioNewBadge: Boolean? = null
    var lastCarIconUpdate: String? = null
    var lastEventUpdate: String? = null
    var lastRecommendTagUpdate: String? = null
    var lastSoundContentUpdate: String? = null
    var localVoiceId: String? = null
    var mainMode: Int? = null
    var navigate: Boolean? = null
    var navigateReturnUri: String? = null
    var noticeIds: String? = null
    var notificationTime: String? = null
    var otherAppTitle: String? = null
    var showWaypointGuide: Boolean? = null
    var voiceRecoAgree: Boolean? = null
    var voiceRecoMode: Boolean? = null
    var simulSpeed: Int? = null
    var userSettingLastUpdateTime: String? = null
    var pushMarketing: Boolean? = null
    var eventUse: Boolean? = null
    var targetAdUse: Boolean? = null
    /**
     * This and jalviZoImageCacheClearTime hold times as Long, while the other time fields are
     * Strings.
     */
    var agreePushMarketingAndEventUseTime: Long? = null
    var nightModeStatus: Int? = null
    var jalviZoImageCacheClearTime: Long? = null

    /**
     * Every property is listed here by hand, so a newly added property must also be nulled here,
     * or it will keep its value after clear.
     */
    fun clear() {
        autoStartSafetyDrive = null
        carIconName = null
        errorReportItemCount = null
        hipassSetup = null
        telteVioNewBadge = null
        lastCarIconUpdate = null
        lastEventUpdate = null
        lastRecommendTagUpdate = null
        lastSoundContentUpdate = null
        localVoiceId = null
        mainMode = null
        navigate = null
        navigateReturnUri = null
        noticeIds = null
        notificationTime = null
        otherAppTitle = null
        showWaypointGuide = null
        voiceRecoAgree = null
        voiceRecoMode = null
        simulSpeed = null
        userSettingLastUpdateTime = null
        pushMarketing = null
        eventUse = null
        targetAdUse = null
        agreePushMarketingAndEventUseTime = null
        nightModeStatus = null
        jalviZoImageCacheClearTime = null
    }

}
