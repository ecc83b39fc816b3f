package tpoint.info

import android.content.Context
import android.text.SpannableStringBuilder
import notification3.TPointInfo as PointInfo
import org.koin.core.component.KoinComponent
import app.review.applyBold

/**
 * Every text block goes through applyBold with the given context before it is joined.
 */
object TPointInfoProvider : KoinComponent {
    /**
     * 안내 문구 뒤에 붙는 개행 문자 상수
     */
    private const val LINE_BREAK = "\n\n"

    /**
     * 포인트 안내 문구 ( 결제실패 건 제외 )
     */
    private const val TPOINT_EXPLAIN_EXPAND = "(결제실패 내역 재결제는 포인트 적립 제외)"

    /**
     * 포인트 안내 문구
     */
    private const val TPOINT_EXPLAIN = "**포인트안내**\n적립한 포인트는 다음번 이용시 사용 가능 합니다.\n${TPOINT_EXPLAIN_EXPAND}${LINE_BREAK}"

    /**
     * 포인트 적립 유의 사항 문구
     */
    private const val TPOINT_EXPLAIN_EXP = "포인트 적립은 충전기에 따라 다르며\n적립률은 예고 없이 변경될 수 있습니다.\n또한 비정상 결제 또는 결제가 취소될 경우\n적립된 포인트가 회수 될 수 있습니다."

    /**
     * 충전 요금 안내 문구 ( 제목 )
     */
    private const val TPOINT_START_UP = "예시서비스 충전 요금 안내"

    /**
     * 충전 요금 안내 문구 ( 상세 )
     */
    private const val TPOINT_START_UP_CONTENT = "**요금안내**\n예시길안내 전기차충전 결제 이용시\n결제 금액의 최대 15%를 T포인트로 적립해 드립니다.\n(쿠폰 및 T 포인트 사용금액 제외, 유효기간 1년)${LINE_BREAK}"

    /**
     * 충전 요금 안내 정보 생성
     * @return [PointInfo]
     */
    fun getStartUpTPointInfo(context: Context): PointInfo {
        // Blocks are appended in this order. The first two end with LINE_BREAK and the last does
        // not, so no blank line trails the text.
        return PointInfo(title = TPOINT_START_UP, SpannableStringBuilder().apply {
            append(TPOINT_START_UP_CONTENT.applyBold(context))
            append(TPOINT_EXPLAIN.applyBold(context))
            append(TPOINT_EXPLAIN_EXP.applyBold(context))
        })
    }
}
