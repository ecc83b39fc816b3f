package app.launch

import java.util.LinkedList
import java.util.Queue

/** Queue that drops its oldest element whenever [add] grows it past [capacity]. */
class BoundedQueue<T>(private val capacity: Int, private val items: Queue<T> = LinkedList<T>()) :
    Queue<T> by items {
  override fun add(element: T): Boolean {
    val added: Boolean = items.add(element)
    // Eviction follows insertion: at capacity 3 a fourth add drops the first item.
    if (items.size > capacity) {
      items.poll()
    }
    return added
  }
}
