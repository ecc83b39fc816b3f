package app.map7

import com.kakao.vectormap.KakaoMap

/**
 * 지도 수명 주기 관리
 */
interface MapSession {
    /** 맵 초기화 */
    fun init(kakaoMap: KakaoMap)

    /** 맵 초기 상태로 되돌리기 */
    suspend fun rollback()

    /** 리소스 정리 */
    fun clear()
}
