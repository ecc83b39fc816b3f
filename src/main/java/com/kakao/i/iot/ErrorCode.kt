/*
 * Error categories for IoT requests, kept intact by shrinking.
 */
package com.kakao.i.iot

import androidx.annotation.Keep

@Keep
enum class ErrorCode {
	NOT_FOUND,
	NO_CONNECTED_DEVICE,
	MULTIPLE_FOUND,
	UNKNOWN
}
