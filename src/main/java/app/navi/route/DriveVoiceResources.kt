/*
 * Holds a shared, mutable map of named Resource entries, which is null until assigned, plus key
 * strings for male and female start and end voices; the object is marked deprecated.
 */
package app.navi.route

import app.route2.Resource

@Deprecated("drive/sdk/SoundManager로 이관")
object DriveVoiceResources {
    /** 리소스 */
    var preResList: Map<String, Resource>? = null

    /**
     * 출발 음성-남자
     */
    const val KN_DRIVE_RESOURCE_VOICE_START_MAN = "voice_start_man"

    /**
     * 출발 음성2-여자
     */
    const val KN_DRIVE_RESOURCE_VOICE_START_WOMAN = "voice_start_woman"

    /**
     * 종료 음성-남자
     */
    const val KN_DRIVE_RESOURCE_VOICE_END_MAN = "voice_end_man"

    /**
     * 종료 음성2-여자
     */
    const val KN_DRIVE_RESOURCE_VOICE_END_WOMAN = "voice_end_woman"
}
