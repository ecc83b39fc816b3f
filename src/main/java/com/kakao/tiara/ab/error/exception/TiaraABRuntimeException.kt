package com.kakao.tiara.ab.error.exception

/**
 * The base of the A/B test module's runtime errors, which an error.handling.ExceptionHandler receives.
 */
open class TiaraABRuntimeException(message: String) : RuntimeException(message)
