package com.kakao.t.library.network.exception

/**
 * Service unavailable
 */
class ServiceUnavailableException : Exception()
