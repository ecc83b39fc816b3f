package com.kakao.t.library.core.util.exception

import androidx.activity.result.IntentSenderRequest

/**
 * 위치 설정 해결(resolution)에 사용자 동의가 필요한 경우의 예외
 * @param intentSenderRequest 위치 설정을 요청할 때 사용할 IntentSenderRequest
 */
class LocationResolutionException(val intentSenderRequest: IntentSenderRequest) : Exception()
