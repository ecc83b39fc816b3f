/*
 * randomUuid returns a new random version-4 UUID as a 36-character string.
 */
package com.kakao.i.message

import java.util.UUID

fun randomUuid() = generateUuid()

private fun generateUuid(): String = UUID.randomUUID().toString()
