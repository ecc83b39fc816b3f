/*
 * Turns a per-item key function into a key lookup by list position.
 */
package com.kakao.app.platformcore.paymentmethod

private class IndexedKeyMapper<T>(
    private val keyMapper: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return keyMapper(items[index])
    }
}
