/*
 * Defines every driving-time event as one closed hierarchy, so a `when` over `DriveEvent` can list
 * each kind. Each kind carries a numeric `id` and a `maxLines` limit fixed by its constructor
 * call. Kinds with no payload are singletons with a fixed `hashCode` and a short `toString` label.
 * Kinds with a payload are data classes, so their equality comes from their fields. Four nested
 * sealed families (prefer, route change, recommend-prefer, remain) each share one `id` among all
 * of their members.
 */
package app.blackbox

import app.route2.RouteChange2
import androidx.compose.ui.text.AnnotatedString

/**
 * 주행 중 발생하는 이벤트.
 */
sealed class DriveEvent(val id: Int, val maxLines: Int = 10) {

    // 블랙박스 녹화 시작
    object BlackboxRecordStartEvent : DriveEvent(4000) {
        /**
         * Equality for a singleton stays object identity, and there is only one instance, so this
         * fixed constant always agrees with `equals`. Editing the number changes hash-based
         * ordering only, never which events compare equal.
         */
        override fun hashCode(): Int {
            return -340819167
        }

        /**
         * Labels are literal strings, not derived from the class name, so renaming an object
         * leaves its logged text unchanged.
         */
        override fun toString(): String {
            return "BlackboxRecordStart"
        }
    }

    // 블랙박스 녹화 정지
    object BlackboxRecordStopEvent : DriveEvent(4001) {
        override fun hashCode(): Int {
            return 1513026915
        }

        override fun toString(): String {
            return "BlackboxRecordStop"
        }
    }

    // 블랙박스 녹화 에러
    data class BlackboxRecordErrorEvent(val state: Int) : DriveEvent(4002) {
        /**
         * Generated `equals` and `hashCode` use only `state`, so `BlackboxRecordError(1)` and
         * `BlackboxRecordError(2)` are unequal yet both carry id 4002. This `toString` is
         * hand-written, so a new constructor property must be added here too or it will not appear
         * in logs.
         */
        override fun toString(): String {
            return "BlackboxRecordError(state=$state)"
        }
    }

    // 블랙박스 꺼짐
    object BlackboxOffEvent : DriveEvent(4003) {
        override fun hashCode(): Int {
            return -1002656016
        }

        /**
         * This label does not match the object name. Searching logs for the object name will miss
         * it; search for this literal string instead.
         */
        override fun toString(): String {
            return "BlackboxOffForTeltevio"
        }
    }

    /**
     * Every top-level kind has its own id; here GPSFin takes 2002 while GPSAbusing, declared next,
     * takes 2001. Declaration order is not id order, so check the whole class before choosing a
     * number for a new event.
     */
    object GPSFinEvent : DriveEvent(2002) {
        override fun hashCode(): Int {
            return -1873435675
        }

        override fun toString(): String {
            return "GPSFin"
        }
    }

    object GPSAbusingEvent : DriveEvent(2001) {
        override fun hashCode(): Int {
            return 1334745053
        }

        override fun toString(): String {
            return "GPSAbusing"
        }
    }

    // error
    object ErrorEvent : DriveEvent(2000) {
        override fun hashCode(): Int {
            return 1462784164
        }

        override fun toString(): String {
            return "Error"
        }
    }

    // error
    object ErrorReportEvent : DriveEvent(2003) {
        override fun hashCode(): Int {
            return -1696364808
        }

        override fun toString(): String {
            return "ErrorReport"
        }
    }

    // 음성 다운로드 중
    object VoiceDownloadingEvent : DriveEvent(3000) {
        override fun hashCode(): Int {
            return 1101831596
        }

        override fun toString(): String {
            return "VoiceDownloading"
        }
    }

    // 음성 선택
    object VoiceSelectEvent : DriveEvent(3001) {
        override fun hashCode(): Int {
            return -566038934
        }

        override fun toString(): String {
            return "VoiceSelect"
        }
    }

    // 기기 볼륨 off
    object DeviceVolumeOffEvent : DriveEvent(5000) {
        override fun hashCode(): Int {
            return 1333554651
        }

        override fun toString(): String {
            return "DeviceVolumeOff"
        }
    }

    // Route 볼륨 off
    object RouteVolumeOffEvent : DriveEvent(5001) {
        override fun hashCode(): Int {
            return 1851318416
        }

        override fun toString(): String {
            return "RouteVolumeOff"
        }
    }

    // 멀티 윈도우
    object MultiWindowEvent : DriveEvent(5002) {
        override fun hashCode(): Int {
            return -648533979
        }

        override fun toString(): String {
            return "MultiWindow"
        }
    }

    // 버스차로 활성화
    object BusLaneEnableEvent : DriveEvent(8002) {
        override fun hashCode(): Int {
            return 623042507
        }

        override fun toString(): String {
            return "BusLaneEnable"
        }
    }

    // 버스차로 비활성화
    object BusLaneDisableEvent : DriveEvent(8003) {
        override fun hashCode(): Int {
            return 1120383392
        }

        override fun toString(): String {
            return "BusLaneDisable"
        }
    }

    /**
     * As with the blackbox-off event, the printed label differs from the object name.
     */
    object SpeedViolationSectionEvent : DriveEvent(8001) {
        override fun hashCode(): Int {
            return 1339487129
        }

        override fun toString(): String {
            return "SpeedViolationSectionInOnlyCamera"
        }
    }

    object FinishLanteVelEvent : DriveEvent(7000) {
        override fun hashCode(): Int {
            return -1827979570
        }

        override fun toString(): String {
            return "FinishLanteVel"
        }
    }

    object ChangeLanteVelEvent : DriveEvent(7001) {
        override fun hashCode(): Int {
            return 1394759915
        }

        override fun toString(): String {
            return "ChangeLanteVel"
        }
    }

    object SuccessRegistBeehiveEvent : DriveEvent(6000) {
        override fun hashCode(): Int {
            return 740609341
        }

        override fun toString(): String {
            return "SuccessRegistBeehive"
        }
    }

    object SuccessRemoveBeehiveEvent : DriveEvent(6001) {
        override fun hashCode(): Int {
            return 164974703
        }

        override fun toString(): String {
            return "SuccessRemoveBeehive"
        }
    }

    object FailRegistBeehiveEvent : DriveEvent(6002) {
        override fun hashCode(): Int {
            return -1444521798
        }

        override fun toString(): String {
            return "FailRegistBeehive"
        }
    }

    object FailRemoveBeehiveEvent : DriveEvent(6003) {
        override fun hashCode(): Int {
            return -2020156436
        }

        override fun toString(): String {
            return "FailRemoveBeehive"
        }
    }

    /**
     * Id 500 sits between the nested family ids 400 and 700. A new id must avoid both top-level
     * ids and family ids.
     */
    object OutOfRangeEvent : DriveEvent(500) {
        override fun hashCode(): Int {
            return -1388691108
        }

        override fun toString(): String {
            return "OutOfRange"
        }
    }

    object CheckInReviewErrorEvent : DriveEvent(2100) {
        override fun hashCode(): Int {
            return 1427765735
        }

        override fun toString(): String {
            return "CheckInReviewError"
        }
    }

    /**
     * Equality depends on `tabName` alone. Two failures for the same tab are equal, which matters
     * wherever events are deduplicated or compared.
     */
    data class FailFullRouteEvent(val tabName: String) : DriveEvent(8000) {
        override fun toString(): String {
            return "FailFullRoute(tabName=$tabName)"
        }
    }

    object SchoolZoneEvent : DriveEvent(1200) {
        override fun hashCode(): Int {
            return -527410140
        }

        override fun toString(): String {
            return "SchoolZone"
        }
    }

    object YugoChangeEvent : DriveEvent(1100) {
        override fun hashCode(): Int {
            return 1408054456
        }

        override fun toString(): String {
            return "YugoChange"
        }
    }

    /**
     * This takes 1301 while the change-fail event below takes 1300. Both print labels unlike their
     * names, so logs show neither name.
     */
    object ThemeSettingFailEvent : DriveEvent(1301) {
        override fun hashCode(): Int {
            return 1259221113
        }

        override fun toString(): String {
            return "JordiThemeFail"
        }
    }

    object ThemeChangeFailEvent : DriveEvent(1300) {
        override fun hashCode(): Int {
            return -1371180457
        }

        override fun toString(): String {
            return "ChoonsikThemeFail"
        }
    }

    object ThemeDeprecatedEvent : DriveEvent(1302) {
        override fun hashCode(): Int {
            return -1063339016
        }

        override fun toString(): String {
            return "ThemeDeprecated"
        }
    }

    /**
     * The id stays 1401 whatever `isDriveMode` is. Only equality and `toString` reflect the flag.
     */
    data class InsuranceOffEvent(val isDriveMode: Boolean)
        : DriveEvent(1401) {
        override fun toString(): String {
            return "InsuranceOff(isDriveMode=$isDriveMode)"
        }
    }

    data class InsuranceMessageEvent(val msg: String)
        : DriveEvent(1402) {
        override fun toString(): String {
            return "InsuranceMessage(msg=$msg)"
        }
    }

    object GPSFailInsuranceEvent : DriveEvent(1403) {
        override fun hashCode(): Int {
            return 490578102
        }

        override fun toString(): String {
            return "GPSFailInsurance"
        }
    }

    /**
     * 커스텀 메시지 이벤트.
     */
    data class CustomEvent(val message: String) : DriveEvent(1000000) {
        /**
         * Every custom message shares id 1000000. `CustomEvent("a")` and `CustomEvent("b")` differ
         * only through data class equality, never through `id`.
         */
        override fun toString(): String {
            return "Custom(message=$message)"
        }
    }

    /**
     * Equality and the hash come from the `AnnotatedString` value's own `equals` and `hashCode`,
     * and the label embeds its `toString`.
     */
    data class CustomByAnnotateStringEvent(val annotateString: AnnotatedString) : DriveEvent(1000001) {
        override fun toString(): String {
            return "CustomByAnnotateString(annotateString=$annotateString)"
        }
    }

    /**
     * Continues the custom range at 1000002, next to the two message-carrying custom kinds.
     */
    object EmptyEvent : DriveEvent(1000002) {
        override fun hashCode(): Int {
            return 1462633449
        }

        override fun toString(): String {
            return "Empty"
        }
    }

    object InsuranceStartEvent : DriveEvent(1400) {
        override fun hashCode(): Int {
            return 2055771788
        }

        override fun toString(): String {
            return "InsuranceStart"
        }
    }

    /**
     * All three members pass through this constructor, so they share id 100. Their labels
     * ("Default", "Option") are not unique either, because other families also print "Default".
     * Telling them apart needs the runtime class.
     */
    sealed class PreferState : DriveEvent(100) {
        object DefaultPreferState : PreferState() {
            override fun hashCode(): Int {
                return 684705449
            }

            override fun toString(): String {
                return "Default"
            }
        }

        /**
         * `title` is the only compared field, so two prefer states with the same title are equal.
         */
        data class PreferTitleState(val title: String) : PreferState() {
            override fun toString(): String {
                return "Prefer(title=$title)"
            }
        }

        object OptionPreferState : PreferState() {
            override fun hashCode(): Int {
                return -1592071411
            }

            override fun toString(): String {
                return "Option"
            }
        }

    }

    /**
     * All route-change states share id 200. `DefaultRouteChangeState` prints "Default", the same
     * as the defaults of the prefer and recommend families.
     */
    sealed class RouteChangeState : DriveEvent(200) {
        object DefaultRouteChangeState : RouteChangeState() {
            override fun hashCode(): Int {
                return -764678846
            }

            override fun toString(): String {
                return "Default"
            }
        }

        /**
         * Equality and hashing delegate to `RouteChange2`, so two infos are equal only when that
         * type considers their route changes equal.
         */
        data class InfoRouteChangeState(val routeChange: RouteChange2) : RouteChangeState() {
            override fun toString(): String {
                return "Info(routeChange=$routeChange)"
            }
        }

        /**
         * This holds the same payload type as `InfoRouteChangeState`, but generated `equals` also
         * checks the class. An `Info` and an `InfoForPreferToRecommend` built from the same route
         * change are therefore unequal.
         */
        data class InfoForPreferToRecommendState(val routeChange: RouteChange2) : RouteChangeState() {
            override fun toString(): String {
                return "InfoForPreferToRecommend(routeChange=$routeChange)"
            }
        }
    }

    /**
     * All recommend-prefer states share id 400, so only the class distinguishes the default,
     * prefer-to-recommend and recommend-to-prefer cases.
     */
    sealed class RecommendPreferState : DriveEvent(400) {
        object DefaultRecommendState : RecommendPreferState() {
            override fun hashCode(): Int {
                return -669821529
            }

            override fun toString(): String {
                return "Default"
            }
        }

        object PreferToRecommendState : RecommendPreferState() {
            override fun hashCode(): Int {
                return -1067892681
            }

            override fun toString(): String {
                return "PreferToRecommend"
            }
        }

        /**
         * Equality follows `title`. The `PreferToRecommendState` singleton above carries no title
         * at all.
         */
        data class RecommendToPreferState(val title: String) : RecommendPreferState() {
            override fun toString(): String {
                return "RecommendToPrefer(title=$title)"
            }
        }
    }

    /**
     * Both remain states share id 800. The default state carries the numbers; the prefer state
     * carries none.
     */
    sealed class RemainState : DriveEvent(800) {
        /**
         * Either value may be null, and the label then prints "null". For example,
         * `DefaultRemainState(null, 1200)` prints "Default(remainTime=null, remainDistance=1200)".
         */
        data class DefaultRemainState(val remainTime: Int?, val remainDistance: Int?) : RemainState() {
            override fun toString(): String {
                return "Default(remainTime=$remainTime, remainDistance=$remainDistance)"
            }
        }

        object PreferRemainState : RemainState() {
            override fun hashCode(): Int {
                return -681995929
            }

            override fun toString(): String {
                return "Prefer"
            }
        }
    }

    // 목적지 변경: 최대 2줄로 표시
    data class ChangeGoalEvent(val goalAddress: String) : DriveEvent(900, 2) {
        /**
         * This is the only event that passes a second constructor argument. It sets `maxLines` to
         * 2, while every other kind keeps the default of 10.
         */
        override fun toString(): String {
            return "ChangeGoal(goalAddress=$goalAddress)"
        }
    }

    /**
     * Id 700 sits between the remain family (800) and the out-of-range event (500). Declaration
     * order is not numeric order.
     */
    object ViaRemoveNewRouteEvent : DriveEvent(700) {
        override fun hashCode(): Int {
            return -740913801
        }

        override fun toString(): String {
            return "ViaRemoveNewRoute"
        }
    }
}
