package com.kakao.t.sdk.internal

/**
 * Marks SDK members meant for the SDK's own code only; a caller opts in to use them.
 */
@RequiresOptIn(level = RequiresOptIn.Level.ERROR)
@Retention(AnnotationRetention.BINARY)
annotation class InternalTTaxiApi
