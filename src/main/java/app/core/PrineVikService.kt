package app.core

import app.solbelio.data.TransactionParamsInfo

/**
 * 비즈니스 드라이브 기능을 담당하는 인터페이스
 */
interface PrineVikService {
    /** 비즈니스 드라이브 그룹 ID */
    val tBizGroupId: String

    /** 비즈니스 드라이브 사용 사유 */
    val tBizDaldeTro: String

    /** 비즈니스 드라이브 시작 */
    suspend fun startPrineVik(param: TransactionParamsInfo): Boolean

    /** 비즈니스 드라이브 종료 */
    suspend fun endPrineVik(transId: String): Boolean
}
