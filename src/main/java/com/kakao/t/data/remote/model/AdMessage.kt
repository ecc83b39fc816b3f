/*
 * Pairs an ad message text with a URI string.
 */
package com.kakao.t.data.remote.model

data class AdMessage(val message: String, val uri: String)
