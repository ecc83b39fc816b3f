package app.api5

import retrofit2.Converter
import retrofit2.Retrofit

/**
 * 서비스 제공 인터페이스
 */
interface ApiServiceProvider {

    /**
     * retrofit 설정값 제공
     */
    val retrofit: Retrofit

    /** 재시도 옵션 */
    var needRetryGeneralError: Boolean?

    /** 유지 시간 설정 */
    var keepAliveDurationSec: Long?

    /** Converter 등록 - 외부 갱신 허용 */
    var convertFactories: List<Converter.Factory>?

    /**
     * 서비스 객체를 얻기 위한 팩토리
     * @param clazz     Service Object Class 객체 - getClass()
     * @return 서비스 객체
     */
    fun <T> createService(clazz: Class<T>): T
}
