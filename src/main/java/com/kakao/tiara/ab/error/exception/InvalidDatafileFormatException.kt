package com.kakao.tiara.ab.error.exception

/**
 * Thrown when a parsed datafile lacks a field it must have.
 */
class InvalidDatafileFormatException(message: String) : TiaraABRuntimeException(message)
