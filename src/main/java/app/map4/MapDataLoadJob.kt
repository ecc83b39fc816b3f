/*
 * Fills five shared Ref holders for a StyleLoader. Group A is loaded at zoomMin and sets the first
 * two maps. Group B is loaded at zoomMax and sets the next two. The enabled resources set the root
 * map last.
 */
package app.map4

import java.io.Serializable
import kotlin.jvm.internal.Ref

class MapDataLoadJob(
    private val owner: StyleLoader,
    private val zoomMin: Int,
    private val zoomMax: Int,
    private val rootMap: Ref.ObjectRef<Map<String, Serializable>?>,
    private val firstMap: Ref.ObjectRef<Map<String, Serializable>?>,
    private val secondMap: Ref.ObjectRef<Map<String, Serializable>?>,
    private val thirdMap: Ref.ObjectRef<Map<String, Serializable>?>,
    private val fourthMap: Ref.ObjectRef<Map<String, Serializable>?>,
) {
    /**
     * Results leave only through the Ref holders, so callers should read them after run returns.
     */
    fun run() {
        val (groupAFirst, groupASecond) = owner.loadGroupA(zoomMin)
        firstMap.element = groupAFirst
        secondMap.element = groupASecond

        val (groupBFirst, groupBSecond) = owner.loadGroupB(zoomMax)
        thirdMap.element = groupBFirst
        fourthMap.element = groupBSecond

        rootMap.element = owner.loadEnabledResources()
    }
}
