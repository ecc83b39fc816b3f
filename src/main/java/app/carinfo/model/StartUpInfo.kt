/*
 * Models the startup configuration: splash entries, a front popup, media hint lists, a public key
 * string, latest-update notice strings and a challenge flag. Companion functions turn raw strings
 * into enum values and return null for unmatched input, except the color converter, which falls
 * back to BLACK. Splash extensions decide whether an entry has anything to show and whether the
 * current time lies inside its display window.
 */
package app.carinfo.model

import android.graphics.Color
import java.io.Serializable
import java.util.Date

/**
 * Every property is nullable, so any section may be absent and callers must handle null.
 */
data class StartUpInfo(
    val splash: List<Splash>?,
    val frontPopup: FrontPopup?,
    val teltevioHints: List<MediaHint>?,
    val mediaHints: List<MediaHint>?,
    val publicKey: String?,
    val latestUpdate: LatestUpdate?,
    val ubiConfig: UbiConfig?
) {

    // 우비 설정 정보
    data class UbiConfig(
        val challenge: Boolean = false
    )

    // 최신 업데이트 정보
    data class LatestUpdate(
        val webNoti: String?,
        val eventNoti: String?,
        val navigationVoice: String?,
        val carIcon: String?
    )

    // 스플래쉬 정보
    data class Splash(
        val bgColor: String?,
        val logoImageUrl: String?,
        val customImageUrl: String?,
        val customImageAlign: ImageAlign?,
        val startAt: Date?,
        val endAt: Date?,
        val updatedAt: Date?,
        val id: Long?
    ) {

        /**
         * Each rawName is the exact string that convertAlign maps to that constant, so START comes
         * from "left" and END from "right".
         */
        enum class ImageAlign(val rawName: String) {
            START("left"),
            END("right"),
            CENTER("center"),
            MATCH("match"),
        }


        companion object {

            /**
             * Matching is exact and case-sensitive, so "Left" yields null, as does a null input.
             */
            fun convertAlign(align: String?): ImageAlign? = align?.let {
                when (it) {
                    "left" -> ImageAlign.START
                    "right" -> ImageAlign.END
                    "center" -> ImageAlign.CENTER
                    "match" -> ImageAlign.MATCH
                    else -> null
                }
            }

            // 스플래쉬 정보가 유효한지 체크
            fun Splash.isValid(): Boolean {
                // Only nulls are checked, not content, so an entry with just a background color
                // counts as valid.
                return logoImageUrl != null || customImageUrl != null || bgColor != null
            }

            // 스플래쉬 정보가 유효한 시간대에 있는지 체크(현재 시간과 비교)
            fun Splash.isInTime(): Boolean {
                // A null bound leaves that side open. Both comparisons are strict, so a startAt
                // equal to the current millisecond fails. Each side reads the clock separately.
                return (startAt == null || Date(System.currentTimeMillis()).after(startAt)) &&
                        (endAt == null || Date(System.currentTimeMillis()).before(endAt))
            }
        }
    }

    // 미디어 힌트 정보
    data class MediaHint(
        val activity: HintActivity?,
        val hints: List<Hint>?
    ) {

        // 힌트 정보
        data class Hint(
            val display: String,
            val voice: String?
        )

        /**
         * Constant names are the exact upper-case strings accepted by convertHintActivity.
         */
        enum class HintActivity {
            TOP,
            RADIO,
            GENRE,
            TAG,
            PLAYLIST,
            HOME,
            DRIVE,
            SAFETY
        }

        companion object {

            /**
             * Only upper-case input matches, so "radio" yields null.
             */
            fun convertHintActivity(activity: String?): HintActivity? = activity?.let {
                when (it) {
                    "TOP" -> HintActivity.TOP
                    "RADIO" -> HintActivity.RADIO
                    "GENRE" -> HintActivity.GENRE
                    "TAG" -> HintActivity.TAG
                    "PLAYLIST" -> HintActivity.PLAYLIST
                    "HOME" -> HintActivity.HOME
                    "DRIVE" -> HintActivity.DRIVE
                    "SAFETY" -> HintActivity.SAFETY
                    else -> null
                }
            }
        }
    }

    /**
     * Both this class and PopupContents implement Serializable. Java serialization of a popup also
     * requires the runtime List holding its contents to be serializable.
     */
    data class FrontPopup(
        val id: Int?,
        val popupType: PopupType?,
        val contents: List<PopupContents>?,
    ) : Serializable {

        enum class ColorType {
            BLACK,
            WHITE;

            /**
             * Both strings are #AARRGGBB. Black uses alpha 0x80, about half opacity, and white
             * uses alpha 0x33, about 20 percent.
             */
            fun toColorInt(): Int {
                return when (this) {
                    BLACK -> Color.parseColor("#80000000")
                    WHITE -> Color.parseColor("#33FFFFFF")
                }
            }
        }

        enum class ContentType(val rawName: String) {
            IMAGE("image")
        }

        /**
         * The raw names are the upper-case hyphenated strings that convertLinkType matches.
         */
        enum class LinkType(val rawName: String) {
            IN_APP("IN-APP"),
            WEB_BROWSER("WEB-BROWSER")
        }

        data class PopupContents(
            val contentsType: ContentType?,
            val contentImgUrl: String?,
            val contentLinkType: LinkType?,   // IN-APP/WEB-BROWSER/?
            val contentLink: String?,       // 설정한 contentLinkType에 따른 클릭 시 이동되는 URL
            val btnActionCount: Int,        // 액션 버튼 수
            val actionTxtColor: String?,    // 액션 버튼 문구 색상
            val btnBgColor: ColorType,     // 액션 버튼 배경색상 (BLACK/WHITE)
            val btn1Url: String?,           // 액션 버튼 1 URL
            val btn1Txt: String?,           // 액션 버튼 1 링크 텍스트
            val btn2Url: String?,           // 액션 버튼 2 URL
            val btn2Txt: String?,           // 액션 버튼 2 링크 텍스트
            val description: String?,       // 설명 텍스트
        ) : Serializable

        enum class PopupType(val rawName: String) {
            PART("part"),
            ROLL("roll")
        }

        companion object {

            /**
             * Only the exact lowercase strings match; anything else, or null, yields null.
             */
            fun convertPopupType(popupType: String?): PopupType? = popupType?.let {
                when (it) {
                    "part" -> PopupType.PART
                    "roll" -> PopupType.ROLL
                    else -> null
                }
            }

            fun convertContentType(contentType: String?): ContentType? = contentType?.let {
                when (it) {
                    "image" -> ContentType.IMAGE
                    else -> null
                }
            }

            /**
             * This converter never returns null, which suits the non-nullable btnBgColor. Input is
             * upper-cased first, so "white" or "White" gives WHITE, while null, "black" or any
             * other text gives BLACK.
             */
            fun convertColorType(txtColor: String?): ColorType = when (txtColor?.uppercase()) {
                "WHITE" -> ColorType.WHITE
                else -> ColorType.BLACK
            }

            /**
             * Matching is case-sensitive, so "in-app" yields null.
             */
            fun convertLinkType(linkType: String?): LinkType? = linkType?.let {
                when (it) {
                    "IN-APP" -> LinkType.IN_APP
                    "WEB-BROWSER" -> LinkType.WEB_BROWSER
                    else -> null
                }
            }
        }
    }
}
