/*
 * Lets callers hold a single T whose every call is forwarded to each registered listener.
 * Listeners are called in the order they were added and can be added or removed at any time.
 */
package app.launch

import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

class ListenerProxy<T>(clazz: Class<T>, classLoader: ClassLoader?) {
  private val listeners = CopyOnWriteArrayList<T>()
  private val proxy: T =
      Proxy.newProxyInstance(
          classLoader ?: Thread.currentThread().contextClassLoader,
          arrayOf(clazz)
      ) { _, method, args ->
        for (listener in listeners) {
          // A proxy gets null args for a method with no parameters, so invoke is called without
          // spreading them.
          if (args.isNullOrEmpty()) {
            method.invoke(listener)
          } else {
            method.invoke(listener, *args)
          }
        }
      } as T

  fun getProxy(): T = proxy

  fun removeListener(handler: T) {
    listeners.remove(handler)
  }

  fun addListener(handler: T, allowDuplicate: Boolean = true) {
    if (allowDuplicate || !listeners.contains(handler)) {
      listeners.add(handler)
    }
  }
}
