/*
 * Runs deferred style loads on a style loader, skipping each load whose shared boolean flag
 * already reads true when run is called.
 */
package app.map4

import app.map4.RealmMapCache.StyleLoader
import kotlin.jvm.internal.Ref

internal class ApplyFlags(
    private val flagA: Ref.BooleanRef,
    private val owner: StyleLoader,
    private val indexA: Int,
    private val flagB: Ref.BooleanRef,
    private val indexB: Int,
    private val flagC: Ref.BooleanRef,
    private val flagD: Ref.BooleanRef,
    private val indexD: Int,
    private val flagE: Ref.BooleanRef,
    private val indexE: Int,
) {
    /**
     * Loads go in a fixed order (A, D, enabled styles, B, C), and each flag is read at this
     * moment, so changes made after construction still count.
     */
    fun run() {
        if (!flagA.element) {
            owner.loadStyleSlotA(indexA)
        }
        if (!flagB.element) {
            owner.loadStyleSlotD(indexB)
        }
        if (!flagC.element) {
            owner.loadEnabledStyles()
        }
        if (!flagD.element) {
            owner.loadStyleSlotB(indexD)
        }
        if (!flagE.element) {
            owner.loadStyleSlotC(indexE)
        }
    }
}
