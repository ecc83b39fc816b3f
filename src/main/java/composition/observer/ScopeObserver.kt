package composition.observer

import androidx.compose.runtime.RecomposeScope

/**
 * RecomposeScope 观察者
 *
 * 用于监听 RecomposeScope 的生命周期事件。
 */
interface ScopeObserver {
    /**
     * RecomposeScope 开始重新组合
     *
     * @param scope 开始重新组合的 RecomposeScope 实例
     */
    fun onBeginScopeComposition(scope: RecomposeScope)

    /**
     * RecomposeScope 结束重新组合
     *
     * @param scope 结束重新组合的 RecomposeScope 实例
     */
    fun onEndScopeComposition(scope: RecomposeScope)

    /**
     * RecomposeScope 被释放
     *
     * @param scope 被释放的 RecomposeScope 实例
     */
    fun onScopeDisposed(scope: RecomposeScope)
}
