package app.navigation.model

import app.navigation6.NPLocation

/**
 * @property roadName 긴급통제 내용 (도로명)
 * @property text 긴급통제 내용 (음성 제외)
 * @property title 긴급통제 제목
 * @property updateTime 긴급통제 정보 갱신시각
 * @property voiceMan 음성데이터 (남성)
 * @property voiceWoman 음성데이터 (여성)
 */
data class EmergencyInfo(
    override val location: NPLocation,
    override val eventId: Long,
    override val roadName: String? = null,
    override val text: String? = null,
    override val title: String? = null,
    override val updateTime: String? = null,
    override val voiceMan: String? = null,
    override val voiceWoman: String? = null,
) : NavEvent(
    location, eventId, roadName, text, title, updateTime, voiceMan, voiceWoman
) {

    /**
     * Prints every property, voice data included, under the label NPYugoEmergency rather than the
     * class name. Equality and hashing still come from the data class.
     */
    override fun toString(): String =
        "NPYugoEmergency(location=$location, eventId=$eventId, roadName=$roadName, text=$text, title=$title" +
            ", updateTime=$updateTime, voiceMan=$voiceMan, voiceWoman=$voiceWoman)"
}
