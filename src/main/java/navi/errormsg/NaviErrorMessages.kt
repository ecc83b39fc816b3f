package navi.errormsg

import app.error.ErrorCode
import app.navi.settings4.NaviSettingManager
import com.brisavik.navi.drive.sdk.domain.model.NPError
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Every function here is an extension on NPError, so callers need this object in scope through an
 * import or with(NaviErrorMessages).
 */
object NaviErrorMessages : KoinComponent {
    /**
     * Koin's inject() is lazy, so this resolves only on the first R20417 lookup. Koin must be
     * started before such an error is formatted.
     */
    private val routeSettings: NaviSettingManager by inject()

    /**
     * 에러 코드에 해당하는 화면표출용 메세지
     * @return 화면표출용 메세지
     */
    fun NPError.toErrorMsgForApp(): String = when (code) {
        ErrorCode.C002, ErrorCode.C020 -> "네트워크 연결이 원활하지 않습니다."
        ErrorCode.R20010 -> "출발지와 도착지가 너무 가까워 \n경로 제공이 불가능합니다."
        ErrorCode.R20011 -> "출발지 주변의 유고 정보로 인해\n경로 제공이 불가능합니다.\n그래도 길안내를 계속할까요?"
        ErrorCode.R20012 -> "도착지 주변의 유고 정보로 인해 경로 제공이 불가능합니다. 그래도 길안내를 계속할까요?"
        ErrorCode.R20013 -> "경유지 주변의 유고 정보로 인해\n경로 제공이 불가능합니다.\n그래도 길안내를 계속할까요?"
        ErrorCode.R20014 -> "출발지 주변에 화물차 경로가 없어 길안내를 취소합니다."
        ErrorCode.R20015 -> "도착지 주변에 화물차 경로가 없어 길안내를 취소합니다."
        ErrorCode.R20016 -> "경유지 주변에 화물차 경로가 없어 길안내를 취소합니다."

        // ETC
        ErrorCode.R20416 -> "일시적인 오류가 발생했습니다."
        ErrorCode.R20418, ErrorCode.R50001 ->
            "일시적인 오류로\n경로 제공이 불가능합니다.\n길안내를 취소합니다."
        // 차량 높이, 중량 설정 오류
        ErrorCode.C1000 -> "높이, 중량이 잘못 설정되어 있습니다.\n${"차량 설정"}에서 변경해주세요."
        ErrorCode.P001 -> displayMsg
        // 출발지로부터 경로 없음
        ErrorCode.R20410 ->"출발지 주변에\n안내 가능한 도로가 없어\n길안내를 취소합니다."
        // 목적지로부터 경로 없음
        ErrorCode.R20411 ->"도착지 주변에\n안내 가능한 도로가 없어\n길안내를 취소합니다."
        // 경유지로부터 경로 없음
        ErrorCode.R20412 ->"경유지 주변에\n안내 가능한 도로가 없어\n길안내를 취소합니다."
        // 이륜차 전용 경로
        ErrorCode.R20413 ->"이륜차 전용 경로가 없어\n길안내를 취소합니다."
        // 무료도로 없음
        ErrorCode.R20414 ->"무료 도로가 없어\n길안내를 취소합니다."
        // 페리항로 포함
        ErrorCode.R20415 -> "차로 이동이 불가한 구간이 \n있습니다. (페리항로 포함)"
        // 화물차 경로 없음
        ErrorCode.R20417 -> {
            // The truck-route setting is read on every call, so the text follows the setting at
            // the moment the message is built.
            if(routeSettings.useTruckRoute){
                "화물차 경로가 없어\n길안내를 취소합니다."
            }else{
                "제공 가능한 경로가 없어 길안내를 취소합니다."
            }
        }
        else-> displayMsg
    }

    /**
     * 오토에서 노출될 에러 메세지
     * @return 오토에서 사용될 에러 메세지
     */
    fun NPError.toErrorMsgForAuto(): String = when (code) {
        // These are shorter, single-line versions of the app messages for the same codes.
        ErrorCode.C002, ErrorCode.C020 -> "네트워크 연결이 원활하지 않습니다."
        ErrorCode.R20010 -> "도착지가 가까워 경로 제공이 불가능합니다."
        ErrorCode.R20011 -> "출발지 유고 정보로 경로 제공이 어렵습니다."
        ErrorCode.R20012 -> "도착지 유고 정보로 경로 제공이 어렵습니다."
        ErrorCode.R20013 -> "경유지 유고 정보로 경로 제공이 어렵습니다."
        ErrorCode.R20014 -> "출발지 주변에 화물차 경로가 없습니다."
        ErrorCode.R20015 -> "도착지 주변에 화물차 경로가 없습니다."
        ErrorCode.R20016 -> "경유지 주변에 화물차 경로가 없습니다."
        ErrorCode.C1000 -> "높이, 중량이 잘못 설정되어 있습니다."
        // 출발지로부터 경로 없음
        ErrorCode.R20410 -> "출발지 주변에 안내 가능한 도로가 없습니다."
        // 목적지로부터 경로 없음
        ErrorCode.R20411 -> "도착지 주변에 안내 가능한 도로가 없습니다."
        // 경유지로부터 경로 없음
        ErrorCode.R20412 -> "경유지 주변에 안내 가능한 도로가 없습니다."
        // 이륜차 전용 경로
        ErrorCode.R20413 -> "이륜차 전용 경로가 없습니다."
        // 무료도로 없음
        ErrorCode.R20414 -> "무료도로가 없습니다."
        // 페리항로 포함
        ErrorCode.R20415 -> "페리항로가 포함되어 차로 이동이 어렵습니다."
        ErrorCode.R20416 -> "일시적인 오류가 발생했습니다."
        // 화물차 경로 없음
        ErrorCode.R20417 -> if(routeSettings.useTruckRoute){
            "화물차 경로가 없습니다."
        }else{
            "제공 가능한 경로가 없습니다."
        }
        ErrorCode.R20418, ErrorCode.R50001 -> "일시적인 오류로 경로 제공이 불가능합니다."
        else -> displayMsg
    }


    //region 경로 프리뷰 에러 코드별 메시지

    /**
     * 오토에서 노출될 에러 메세지 중 route preview 단계에서 사용할 토스트 메세지
     * 유고정보로 인한 경로 프리뷰 실패시 토스트 메세지 표출
     * @return 유고정보 위치에 맞는 토스트 메세지, 그 외에는 빈 문자열
     */
    fun NPError.toAutoRoutePreviewToastMsg(): String {
        // Only the three incident codes yield a toast. Every other code returns an empty string.
        return when (code) {
            // 유고정보로 인한 경로 탐색 실패
            ErrorCode.R20011 -> "출발지 주변의 돌발상황정보로 인해 원활한 길안내가 어려울 수 있습니다. 우회경로를 확인하세요."
            ErrorCode.R20012 -> "목적지 주변의 돌발상황정보로 인해 원활한 길안내가 어려울 수 있습니다. 우회경로를 확인하세요."
            ErrorCode.R20013 -> "경유지 주변의 돌발상황정보로 인해 원활한 길안내가 어려울 수 있습니다. 우회경로를 확인하세요."
            else -> ""
        }
    }

    /**
     * 에러 알럿의 취소 버튼 문구, 버튼이 없으면 null
     * 분기는 에러 코드의 ordinal 기준
     */
    fun NPError.cancelBtnString(): String? {
        // Branching is on ErrorCode declaration order, not on named codes, so inserting or
        // reordering ErrorCode entries changes which errors get a cancel button. Any other ordinal
        // returns null, meaning no cancel button.
        return when (code.ordinal) {
            34 -> "길안내 계속"
            39, 40, 41 -> "길안내 취소"
            else -> null
        }
    }

    /**
     * 오토 에러 알럿의 취소 버튼 문구, 버튼이 없으면 null
     * 분기는 에러 코드의 ordinal 기준
     */
    fun NPError.cancelBtnStringForAuto(): String? {
        return when (code.ordinal) {
            // Ordinal 34 gets "길안내 취소" here, while the app version labels it "길안내 계속". Ordinals
            // 39–41 match in both.
            34 -> "길안내 취소"
            39, 40, 41 -> "길안내 취소"
            else -> null
        }
    }

    /**
     * 에러 알럿의 확인 버튼 문구
     */
    fun NPError.okBtnString(): String {
        return when (code) {
            // R20415 is the only code that turns the OK button into cancel. The auto version
            // labels the same code "길안내 계속".
            ErrorCode.R20415 -> "길안내 취소"
            else -> "확인"
        }
    }

    /**
     * 오토 에러 알럿의 확인 버튼 문구
     * - 길안내를 이어갈 수 없는 경우 - "길안내 취소"
     * - 유고 정보, 페리항로 포함인 경우 - "길안내 계속"
     * - 그 외 - "확인"
     * */
    fun NPError.okBtnStringForAuto(): String {
        // Incident and ferry codes let guidance continue. The listed route-failure and
        // temporary-error codes cancel it.
        return when (code) {
            ErrorCode.R20415 -> "길안내 계속"
            ErrorCode.R20410,
            ErrorCode.R20411,
            ErrorCode.R20412,
            ErrorCode.R20413,
            ErrorCode.R20414,
            ErrorCode.R20417,
            ErrorCode.R20418,
            ErrorCode.R50001,
            ErrorCode.R20010,
            ErrorCode.R20014,
            ErrorCode.R20015,
            ErrorCode.R20016 -> "길안내 취소"
            ErrorCode.R20011,
            ErrorCode.R20012,
            ErrorCode.R20013-> "길안내 계속"
            else -> "확인"
        }
    }

    //endregion

    //region 길안내 종료 알럿 버튼 밎 토스트 문구 처리

    // 에러 발생시 표출될 팝업 문구
    fun NPError.toAutoToastMsg(): String =
        when {
            else -> when (code) {
                // "출발지로부터 경로 없음"
                ErrorCode.R20410 -> "출발지 주변에 안내 가능한 도로가 없습니다."
                // "목적지로부터 경로 없음"
                ErrorCode.R20411 -> "목적지 주변에 안내 가능한 도로가 없습니다."
                // "경유지로부터 경로 없음"
                ErrorCode.R20412 ->"경유지 주변에 안내 가능한 도로가 없습니다."
                // "이륜차 전용 경로"
                ErrorCode.R20413 ->"이륜차 전용 경로가 없습니다."
                // "무료도로 없음"
                ErrorCode.R20414 ->"무료도로가 없습니다."
                // 페리항로
                ErrorCode.R20415 ->"페리항로가 포함되어 차로 이동이 어렵습니다."

                // "출발지 유고 정보로 경로 제공이 어려움"
                ErrorCode.R20011 -> "출발지 유고 정보로 경로 제공이 어렵습니다."
                // "출발지와 도착지가 가까움"
                ErrorCode.R20010 -> "도착지가 가까워 경로 제공이 불가능합니다."
                // "목적지 유고 정보로 경로 제공이 어려움"
                ErrorCode.R20012 -> "도착지 유고 정보로 경로 제공이 어렵습니다."
                // "경유지 유고 정보로 경로 제공이 어려움"
                ErrorCode.R20013 -> "경유지 유고 정보로 경로 제공이 어렵습니다."

                else -> displayMsg
            }
        }

    // endregion

}
