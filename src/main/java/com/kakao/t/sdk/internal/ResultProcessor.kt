/*
 * Pairs optional success and error callbacks for a typed result.
 */
package com.kakao.t.sdk.internal

import com.kakao.t.sdk.SdkException

class ResultProcessor<T>(
    val onSucess: ((T) -> Unit)?,
    val onError: ((SdkException) -> Unit)?
)
