package app.vertical.bridge

import android.content.Context

/**
 * 디바이스 등록 관리 인터페이스
 */
interface DeviceRegistry {

    /**
     * 디바이스 UUID
     */
    val deviceUuid: String?

    /**
     * 디바이스 등록 여부 확인
     *
     * @return true: 등록됨, false: 미등록
     */
    suspend fun isIdRegistered(): Boolean

    /**
     * 디바이스 등록 화면 표출
     */
    fun showRegisterIdWebView(context: Context)
}
