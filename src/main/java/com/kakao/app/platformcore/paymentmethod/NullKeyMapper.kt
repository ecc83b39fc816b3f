/*
 * Key function that ignores its item and always returns null.
 */
package com.kakao.app.platformcore.paymentmethod

private object NullKeyMapper : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
