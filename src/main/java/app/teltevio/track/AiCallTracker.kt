/*
 * Turns navigation screens and voice-assistant actions into analytics events, sending all of them
 * through one AnalyticsLogger held by a singleton object. initialize must run before any other
 * method, because every method uses the lateinit logger. convert turns a screen key and route mode
 * into a NavigationPage. The wake-up and auth methods then map that page to a string code for a
 * page-view event. The other senders build click events under "ai_call", in the sections
 * teltevio_action, teltevio_auth or teltevio_speak_button, and the last three methods forward
 * errors, log text and custom parameters unchanged to the logger.
 */
package app.teltevio.track

import analytics.tracking.AnalyticsLogger
import teltevio.referrer.ReferrerType
import teltevio.referrer.DriveType
import app.map.model3.RouteMode
import app.navigation3.ContentType
import app.navigation3.DrivingUiOption
import app.navigation3.NavigationPage
import app.navigation3.PageKey
import app.navigation3.PlaybackControl
import navi.instruction.GuideKeywordType

object AiCallTracker {
    /**
     * Set only by initialize and read by every method, so calling any method first throws
     * UninitializedPropertyAccessException; calling initialize again replaces the logger for all
     * later calls.
     */
    private lateinit var tracker: AnalyticsLogger

    fun initialize(tracker: AnalyticsLogger) {
        this.tracker = tracker
    }

    /**
     * Returns null only for DRIVING_VIEW with a mode other than SAFE or ROUTE, so callers must
     * handle a missing page; any key not listed falls to ETC. Example: DRIVING_VIEW with SAFE
     * gives SAFETY_DRIVE, while HOME_LIST gives BEEHIVE.
     */
    fun convert(
        trackDisplay: PageKey,
        guideMode: RouteMode,
    ): NavigationPage? =
        when (trackDisplay) {
            PageKey.SEARCH_KEYWORD -> NavigationPage.SEARCH_RESULT
            PageKey.HOME_BEEHIVE, PageKey.HOME_LIST -> NavigationPage.BEEHIVE
            PageKey.DRIVING_VIEW ->
                when (guideMode) {
                    RouteMode.SAFE -> NavigationPage.SAFETY_DRIVE
                    RouteMode.ROUTE -> NavigationPage.GUIDE_SCREEN
                    else -> null
                }

            PageKey.HOME -> NavigationPage.HOME

            else -> NavigationPage.ETC
        }

    /**
     * Sends one page-view event whose props carry two codes, one derived from the page and one
     * from the wake-up trigger; neither when has an else branch, so each input type must have all
     * its cases listed here.
     */
    fun sendCallTelteVioWakeUp(
        entryPoint: NavigationPage,
        entryType: ReferrerType,
    ) {
        val wakeUpPage =
            /**
             * 웨이크업한 페이지(도착) (entry_point)
             * 홈: home
             * 검색결과: search
             * 혼합: honeycomb
             * 길안내: direction_ing
             * 안전운전: s_direction_ing
             * 기타: etc
             */
            when (entryPoint) {
                NavigationPage.HOME -> "home"
                NavigationPage.SEARCH_RESULT -> "search"
                NavigationPage.BEEHIVE -> "honeycomb"
                NavigationPage.GUIDE_SCREEN -> "direction_ing"
                NavigationPage.SAFETY_DRIVE -> "s_direction_ing"
                NavigationPage.ETC -> "etc"
            }
        val wakeUpType =
            /**
             * 웨이크업 유형(도착) (wake_up_type)
             * 마이크 버튼: mic_button
             * 헤이카카오: hey_kakao
             * 미디어버튼: media_button
             */
            when (entryType) {
                ReferrerType.MIC_BUTTON -> "mic_button"
                ReferrerType.HEY_KAKAO -> "hey_kakao"
                ReferrerType.MEDIA_BUTTON -> "media_button"
            }

        val map =
            mapOf(
                "wake_up_page" to wakeUpPage,
                "wake_up_type" to wakeUpType,
            )

        tracker.trackPageEvent(
            "ai_call",
            "teltevio_wakeup_\ud398\uc774\uc9c0\ubdf0",
            props = map,
        )
    }

    /**
     * Uses the same page-to-code table as sendCallTelteVioWakeUp, so changing one table without
     * the other makes the two events report different codes for the same screen.
     */
    fun sendTelteVioAuth(entryPoint: NavigationPage) {
        val authPage = when (entryPoint) {
            NavigationPage.HOME -> "home"
            NavigationPage.SEARCH_RESULT -> "search"
            NavigationPage.BEEHIVE -> "honeycomb"
            NavigationPage.GUIDE_SCREEN -> "direction_ing"
            NavigationPage.SAFETY_DRIVE -> "s_direction_ing"
            NavigationPage.ETC -> "etc"
        }

        tracker.trackPageEvent(
            "ai_call",
            "teltevio_auth_\ud398\uc774\uc9c0\ubdf0",
            props = mapOf("auth_page" to authPage),
        )
    }

    /**
     * Takes no input and always sends the same click event, with clickLayer1 search_more_info
     * under teltevio_action.
     */
    fun sendTelteVioSearchMoreInfoClick() {
        tracker.trackClickEvent(
            "ai_call",
            "\uc0c1\uc138\uac80\uc0c9_\ub354\ubcf4\uae30_\uc0ac\uc6a9",
            section = "teltevio_action",
            clickLayer1 = "search_more_info",
            clickCopy = "\uc0c1\uc138\uac80\uc0c9_\ub354\ubcf4\uae30_\uc0ac\uc6a9",
            clickLayer2 = "teltevio",
        )
    }

    fun sendTelteVioSearchResultUiType(type: DrivingUiOption) {
        // Any option other than SELECT_ON_RESULT produces no event at all.
        if (type == DrivingUiOption.SELECT_ON_RESULT) {
            tracker.trackClickEvent(
                "ai_call",
                "\uac80\uc0c9\uacb0\uacfc_\uc0ac\uc6a9",
                section = "teltevio_action",
                clickLayer1 = "search_result",
                clickCopy = "\uac80\uc0c9\uacb0\uacfc_\uc0ac\uc6a9",
                clickLayer2 = "teltevio",
            )
        }
    }

    fun sendSearchVoice(voiceType: GuideKeywordType) {
    }

    fun sendTelteVioVolumeControlType(type: ContentType) {
        // The content type is sent only as clickLayer3; MEDIA and GUIDE share the title and
        // clickLayer1 "volume" and differ only in this value.
        val eventValue =
            when (type) {
                ContentType.MEDIA -> "media_voice"
                ContentType.GUIDE -> "direction_voice"
            }

        tracker.trackClickEvent(
            "ai_call",
            "\ubcfc\ub968\uc870\uc808_\uc0ac\uc6a9",
            section = "teltevio_action",
            clickLayer1 = "volume",
            clickLayer3 = eventValue,
            clickCopy = "\ubcfc\ub968\uc870\uc808_\uc0ac\uc6a9",
            clickLayer2 = "teltevio",
        )
    }

    fun sendTelteVioPlayerButton(btnType: PlaybackControl) {
        val eventValue =
            when (btnType) {
                PlaybackControl.PREV -> "prev"
                PlaybackControl.NEXT -> "next"
                // One code covers both toggle directions, so the event cannot tell whether
                // playback started or stopped.
                PlaybackControl.PAUSE_OR_PLAY -> "play/pause"
            }

        tracker.trackClickEvent(
            "ai_call",
            "\ud50c\ub808\uc774\uc5b4_\uc0ac\uc6a9",
            section = "teltevio_action",
            clickLayer1 = "player",
            clickLayer3 = eventValue,
            clickCopy = "\ud50c\ub808\uc774\uc5b4_\uc0ac\uc6a9",
            clickLayer2 = "teltevio",
        )
    }

    /**
     * Fixed click event with clickLayer1 "call"; nothing about the destination is sent.
     */
    fun sendTelteVioPhoneCallDestination() {
        tracker.trackClickEvent(
            "ai_call",
            "\uc804\ud654\uac78\uae30_\uc0ac\uc6a9",
            section = "teltevio_action",
            clickLayer1 = "call",
            clickCopy = "\uc804\ud654\uac78\uae30_\uc0ac\uc6a9",
            clickLayer2 = "teltevio",
        )
    }

    fun sendTelteVioPermission(grant: Boolean) {
        // Picks the title and label together as a destructured Pair, so the two always match; for
        // example, grant=false sends label "cancel" as clickLayer1 under section teltevio_auth.
        val (eventTitle, eventLabel) = if (grant) {
            Pair("\uad8c\ud55c_\ud655\uc778_\ud074\ub9ad", "confirm")
        } else {
            Pair("\uad8c\ud55c_\ucde8\uc18c_\ud074\ub9ad", "cancel")
        }

        // The local eventLabel ("confirm" or "cancel") fills the fourth positional slot, while the
        // named eventLabel parameter receives the title; unlike the teltevio_action events, no
        // layer2 is sent.
        tracker.trackClickEvent(
            "ai_call",
            eventTitle,
            section = "teltevio_auth",
            clickLayer1 = eventLabel,
            clickCopy = eventTitle,
        )
    }

    // true : on, false : off
    fun sendTelteVioOnOff(on: Boolean) {
        // Example: on=false sends the prop setting_status with value "off".
        val map = mapOf("setting_status" to (if (on) "on" else "off"))

        tracker.trackPageEvent(
            "ai_call",
            "teltevio_setting_\ud398\uc774\uc9c0\ubdf0",
            props = map,
        )
    }

    fun sendTelteVioCustomKeyword(
        referrerType: DriveType,
        keyword: String,
    ) {
        // The drive type chooses both the title and the layer code, so a new drive state needs an
        // entry in both whens.
        val eventTitle =
            when (referrerType) {
                DriveType.NO_DRIVE -> "\uc8fc\ud589\uc804_\ubc1c\ud654\ubc84\ud2bc_\ud074\ub9ad"
                DriveType.DRIVE -> "\uc8fc\ud589\uc911_\ubc1c\ud654\ubc84\ud2bc_\ud074\ub9ad"
                DriveType.SAFETY_DRIVE -> "\uc548\uc804\uc6b4\uc804\uc911_\ubc1c\ud654\ubc84\ud2bc_\ud074\ub9ad"
            }

        val layer3 =
            when (referrerType) {
                DriveType.NO_DRIVE -> "before_driving"
                DriveType.DRIVE -> "driving"
                DriveType.SAFETY_DRIVE -> "safe_driving"
            }

        val map =
            mapOf(
                "speak_button_type" to keyword,
            )

        // The code named layer3 goes out as clickLayer1, and the keyword is sent unchanged as the
        // speak_button_type prop without any check for an empty value.
        tracker.trackClickEvent(
            "ai_call",
            eventTitle,
            section = "teltevio_speak_button",
            clickLayer1 = layer3,
            clickCopy = eventTitle,
            props = map,
        )
    }

    /**
     * Like every method here, this needs initialize to have run first.
     */
    fun reportIssue(e: Exception) {
        tracker.reportIssue(e)
    }

    fun uploadLog(message: String) {
        tracker.uploadLog(message)
    }

    fun reportCustomParam(
        key: String,
        value: String?,
    ) {
        // A null value is passed on unchanged; what happens to it depends on the logger.
        tracker.reportCustomParam(key, value)
    }
}
