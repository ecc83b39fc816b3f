package composition.observer

/**
 * 观察者注册句柄
 *
 * 用于取消观察者订阅，移除对应的观察者。
 */
interface ObserverHandle {
    /**
     * 取消观察者注册
     */
    fun dispose()
}
