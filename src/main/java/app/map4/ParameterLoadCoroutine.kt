/*
 * Fills shared references with style maps from one StyleLoader, for the caller to read once load
 * returns. Each slot loader yields a pair split into first and second references, and the enabled
 * styles go into result. Steps run in order on the calling thread with no error handling, so an
 * exception leaves later references unset.
 */
package app.map4

import java.io.Serializable
import kotlin.jvm.internal.Ref

class ParameterLoadCoroutine(
    private val loader: StyleLoader,
    private val widthA: Int,
    private val heightA: Int,
    private val result: Ref.ObjectRef<Map<String, Serializable>>,
    private val widthB: Int,
    private val heightB: Int,
    private val slotAFirst: Ref.ObjectRef<Map<String, Serializable>>,
    private val slotASecond: Ref.ObjectRef<Map<String, Serializable>>,
    private val slotDFirst: Ref.ObjectRef<Map<String, Serializable>>,
    private val slotDSecond: Ref.ObjectRef<Map<String, Serializable>>,
    private val slotBFirst: Ref.ObjectRef<Map<String, Serializable>>,
    private val slotBSecond: Ref.ObjectRef<Map<String, Serializable>>,
    private val slotCFirst: Ref.ObjectRef<Map<String, Serializable>>,
    private val slotCSecond: Ref.ObjectRef<Map<String, Serializable>>
) {
    fun load() {
        // Slot A uses widthA and slot D heightA; slots B and C below use widthB and heightB.
        val aOuter = StyleLoader.loadStyleSlotA(loader, widthA)
        slotAFirst.element = aOuter.first
        slotASecond.element = aOuter.second

        val aInner = StyleLoader.loadStyleSlotD(loader, heightA)
        slotDFirst.element = aInner.first
        slotDSecond.element = aInner.second

        result.element = StyleLoader.loadEnabledStyles(loader)

        val bOuter = StyleLoader.loadStyleSlotB(loader, widthB)
        slotBFirst.element = bOuter.first
        slotBSecond.element = bOuter.second

        val bInner = StyleLoader.loadStyleSlotC(loader, heightB)
        slotCFirst.element = bInner.first
        slotCSecond.element = bInner.second
    }
}
