package composition.observer

import androidx.compose.runtime.Composition
import androidx.compose.runtime.RecomposeScope

/**
 * Composition 生命周期观察者
 *
 * 用于观察 Composition 的生命周期，包括 Composition 的启动和停止。
 */
interface CompositionObserver {
    /**
     * Composition 开始重新组合
     *
     * @param composition 开始重新组合的 Composition 实例
     * @param invalidationMap 失效的作用域与对应的状态对象映射
     */
    fun onBeginComposition(
        composition: Composition,
        invalidationMap: Map<RecomposeScope, Set<Any>>
    )

    /**
     * Composition 结束重新组合
     *
     * @param composition 结束重新组合的 Composition 实例
     */
    fun onEndComposition(composition: Composition)
}
