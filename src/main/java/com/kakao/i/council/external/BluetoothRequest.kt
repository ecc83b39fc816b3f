package com.kakao.i.council.external

import androidx.annotation.Keep

/**
 * 플러그인이 요청한 동작을 나타냄.
 */
@Keep
enum class BluetoothRequest {

    /**
     * 근처에 있는 Bluetooth 기기 조회.
     */
    START_DISCOVERY,

    /**
     * 지정한 Bluetooth 기기에 연결.
     */
    CONNECT,

    /**
     * 연결된 Bluetooth 기기와 연결 해제.
     */
    DISCONNECT,

    /**
     * 페어링된 Bluetooth 기기 삭제.
     */
    REMOVE_BOND,

    /**
     * Bluetooth 연결 가능 상태 유지.
     */
    START_DISCOVERABLE_MODE
}
