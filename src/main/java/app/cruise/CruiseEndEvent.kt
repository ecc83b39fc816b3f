/*
 * Models the click events of the cruise end flow as a closed set of subclasses. All of them share
 * the page view "cruise_end" and have empty props and meta. Each subclass fixes its own action and
 * layer1, and most derive layer2 and copy from a constructor flag or an enum. The base getters
 * return the private fields, which start as null, for any layer or copy that a subclass leaves
 * alone.
 */
package app.cruise

/**
 * 크루즈 종료 플로우에서 발생하는 사용자 액션 이벤트
 */
sealed class CruiseEndEvent : DriveLoggerClickEvent() {
    /**
     * Shared by every subclass, since none of them overrides it.
     */
    override val pageView: String = "cruise_end"
    override val props: Map<String, String> = emptyMap()

    override val eventMeta: Map<String, Any> = emptyMap()

    private var layer1Value: String? = null
    private var layer2Value: String? = null
    private var layer3Value: String? = null
    private var copyText: String? = null

    /**
     * Overrides in a subclass replace these getters. For example, CruiseEndClose sets layer1 to
     * "close" but keeps layer2, layer3 and copy from here.
     */
    override val layer1: String?
        get() = layer1Value
    override val layer2: String?
        get() = layer2Value
    override val layer3: String?
        get() = layer3Value
    override val copy: String?
        get() = copyText

    /**
     * 닫기 버튼 클릭
     */
    object CruiseEndClose : CruiseEndEvent() {
        override val action: String = "닫기_클릭"
        override val layer1: String = "close"
    }

    /**
     * 내장소 저장 클릭
     * @param saved true: 저장됨, false: 저장
     */
    data class CruiseEndCheckInSave(
        val saved: Boolean,
    ) : CruiseEndEvent() {
        override val action: String = "저장_클릭"
        override val layer1: String = "my_place"
        /**
         * Example: saved = true gives layer2 "저장됨" and copy "저장_클릭_저장됨", and saved = false gives
         * "저장" and "저장_클릭_저장".
         */
        override val layer2: String = if (saved) "저장됨" else "저장"

        override val copy: String =
            "저장_클릭_${if (!saved) "저장" else "저장됨"}"
    }

    /**
     * 내장소 삭제 클릭
     * @param isConfirm true: 확인, false: 취소
     */
    data class CruiseEndCheckInMyPlaceDelete(
        val isConfirm: Boolean,
    ) : CruiseEndEvent() {
        override val action: String = "내장소삭제_클릭"
        override val layer1: String = "my_place_delete"
        override val layer2: String = if (isConfirm) "확인" else "취소"
        /**
         * This reads action and layer2, so it must stay below them. Properties initialise in
         * declaration order, and placing it earlier would read null. Example: isConfirm = false
         * gives "내장소삭제_클릭_취소".
         */
        override val copy: String =
            "${action}_$layer2"
    }

    /**
     * 버티컬정보 아이템 선택
     * @param type 선택한 버티컬정보 타입
     */
    data class CruiseEndCheckInVerticalInfo(
        val type: VerticalInfoType,
    ) : CruiseEndEvent() {
        override val action: String = "버티컬정보_클릭"
        override val layer1: String = "my_place"
        /**
         * layer2 takes the enum's display string, so CHARGER_PLACE yields the copy
         * "버티컬정보_클릭_충전소위치".
         */
        override val layer2: String = type.value
        override val copy: String =
            "${action}_$layer2"

        enum class VerticalInfoType(val value: String) {
            /** 주차장없음 */
            NO_PARKING("주차장없음"),

            /** 충전소위치 */
            CHARGER_PLACE("충전소위치"),

            /** 충전소현황 */
            CHARGER_STATUS("충전소현황"),
        }
    }

    /**
     * 충전기 페이지로 이동 확인/취소 클릭
     * @param isConfirm true: 확인, false: 취소
     */
    data class CruiseEndCheckInChargingInfoConfirm(
        val isConfirm: Boolean,
    ) : CruiseEndEvent() {
        override val action: String = "충전기페이지이동_클릭"
        override val layer1: String = "charging_info_confirm"
        override val layer2: String = if (isConfirm) "확인" else "취소"
        override val copy: String =
            "${action}_$layer2"
    }

    /**
     * 평가 별로였어요 클릭
     */
    object FeedbackOptionOne : CruiseEndEvent() {
        override val action: String = "평가_별로였어요_클릭"
        override val layer1: String = "user_feedback"
        /**
         * The copy equals the action text with no layer2 suffix, as in the other two feedback
         * events.
         */
        override val copy: String =
            action
    }

    /**
     * 평가 좋았어요 클릭
     */
    object FeedbackOptionTwo : CruiseEndEvent() {
        override val action: String = "평가_좋았어요_클릭"
        override val layer1: String = "user_feedback"
        override val copy: String =
            action
    }

    /**
     * 평가 닫기 클릭
     */
    data object CruiseEndFeedbackClose : CruiseEndEvent() {
        override val action: String = "평가_닫기_클릭"
        override val layer1: String = "user_feedback"
        override val copy: String =
            action
    }
}
