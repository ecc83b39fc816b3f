package com.kakao.i.council.external

import androidx.annotation.Keep

/**
 * 플러그인이 요청한 동작 결과값.
 */
@Keep
enum class BluetoothResult {

    /**
     * 근처에 있는 Bluetooth 기기 조회 시작됨.
     */
    DISCOVERY_STARTED,

    /**
     * 근처에 있는 Bluetooth 기기 조회 종료됨.
     */
    DISCOVERY_FINISHED,

    /**
     * Bluetooth 상태 변경됨.
     */
    UPDATED,

    /**
     * 연결된 Bluetooth 기기가 없음.
     */
    NO_CONNECTED_DEVICE,

    /**
     * 페어링된 Bluetooth 기기가 없음.
     */
    NO_BONDED_DEVICE,

    /**
     * 플러그인의 요청이 Bluetooth 모듈로 전달되지 않음.
     */
    REQUEST_NOT_DELIVERED,

    /**
     * Bluetooth 연결 가능 상태 유지 시작됨.
     */
    DISCOVERABLE_MODE_STARTED,

    /**
     * Bluetooth 연결 가능 상태 유지 종료됨.
     */
    DISCOVERABLE_MODE_STOPPED
}
