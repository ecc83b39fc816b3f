package app.download2

/**
 * The listener-list actor's message is KNConcurrentArrayListWorkPool; its senders name it WorkPoolItem.
 */
typealias WorkPoolItem<T, A> = KNConcurrentArrayListWorkPool<T, A>
