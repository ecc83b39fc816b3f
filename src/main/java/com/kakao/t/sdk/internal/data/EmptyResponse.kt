/*
 * Singleton type with no members, so it holds no data and no state.
 */
package com.kakao.t.sdk.internal.data

internal object EmptyResponse
