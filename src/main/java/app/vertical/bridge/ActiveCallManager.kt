package app.vertical.bridge

import call.info.VerticalCallInfo

/**
 * Null and an empty list are distinct results from getInUsedCall.
 */
interface ActiveCallManager {

    /**
     * 현재 이용 중인 호출 조회
     */
    suspend fun getInUsedCall(code: String): List<VerticalCallInfo>?

    /**
     * 진행 중인 호출의 pick ID 조회
     */
    suspend fun getActivePickId(verticalCode: String): String?

    fun refreshActiveCalls()

}
