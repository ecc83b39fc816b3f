package composition.observer

import androidx.compose.runtime.RecomposeScope

/**
 * CompositionScope 观察者
 *
 * 用于监听 CompositionScope 的生命周期事件。
 */
interface ScopeObserver {
    /**
     * CompositionScope 开始重新组合
     *
     * @param scope 开始重新组合的 CompositionScope 实例
     */
    fun onBeginScopeComposition(scope: RecomposeScope)

    /**
     * CompositionScope 结束重新组合
     *
     * @param scope 结束重新组合的 CompositionScope 实例
     */
    fun onEndScopeComposition(scope: RecomposeScope)

    /**
     * CompositionScope 被释放
     *
     * @param scope 被释放的 CompositionScope 实例
     */
    fun onScopeDisposed(scope: RecomposeScope)
}
