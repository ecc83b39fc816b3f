/*
 * IoT event: a type string plus a body map that allows null values.
 */
package com.kakao.i.iot

import androidx.annotation.Keep

@Keep
class Event(val type: String, val body: Map<String, Any?>)
