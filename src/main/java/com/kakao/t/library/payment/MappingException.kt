package com.kakao.t.library.payment

/**
 * A server value that maps to no known payment type or status.
 */
class MappingException(message: String) : Exception(message)
