/*
 * Message body that reports state as a list of endpoints.
 */
package com.kakao.i.iot

import androidx.annotation.Keep
import com.kakao.i.message.DefaultBody

@Keep
class DeviceState(val devices: List<EndPoint>) : DefaultBody()
