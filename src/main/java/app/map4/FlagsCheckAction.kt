/*
 * Runs up to three style loads on the owner, one for each shared flag still false; the flags are
 * read when run is called, not when the action is built.
 */
package app.map4

import app.map4.RealmMapCache.StyleLoader

private class FlagsCheckAction(
    private val firstFlag: kotlin.jvm.internal.Ref.BooleanRef,
    private val owner: StyleLoader,
    private val firstIndex: Int,
    private val secondFlag: kotlin.jvm.internal.Ref.BooleanRef,
    private val secondIndex: Int,
    private val thirdFlag: kotlin.jvm.internal.Ref.BooleanRef
) {
    fun run() {
        if (!firstFlag.element) {
            owner.loadStyleSlotA(firstIndex)
        }
        if (!secondFlag.element) {
            owner.loadStyleSlotD(secondIndex)
        }
        if (!thirdFlag.element) {
            owner.loadEnabledStyles()
        }
    }
}
