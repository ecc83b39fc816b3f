/*
 * Sealed base for IoT request bodies, adding a nullable token.
 */
package com.kakao.i.iot

import androidx.annotation.Keep
import com.kakao.i.message.DefaultBody

@Keep
sealed class Body : DefaultBody() {

	var token: String? = null

}
