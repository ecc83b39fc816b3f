package com.brisavik.navi.lib.teltevio.util

/**
 * TelteVio 를 사용하면서 발생하는 에러.
 */
class TelteVioException(message: String) : RuntimeException(message)
