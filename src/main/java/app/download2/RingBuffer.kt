package app.download2

internal class RingBuffer<E> {

    private var elements: Array<Any?>
    private var head = 0
    private var tail = 0
    var lastIndex = -1
    private var mask: Int
    var node: EvictionListener<E>? = null

    init {
        var capacity = 32
        elements = arrayOfNulls<Any?>(capacity)
        // 32 is already a power of two, so the branch is skipped and mask is 31.
        if (capacity.countOneBits() != 1) {
            capacity = Integer.highestOneBit(capacity - 1) shl 1
        }
        mask = capacity - 1
    }

    /**
     * Masking keeps the result in 0..31 even when tail has wrapped below head.
     */
    fun size() = (tail - head) and mask

    /**
     * Adds at the tail. When the ring is full the oldest element is dropped first and handed to
     * node with lastIndex.
     */
    fun enqueue(element: E) {
        if (((tail + 1) and mask) == head) {
            @Suppress("UNCHECKED_CAST")
            val evicted = elements[head] as E?
            elements[head] = null
            head = (head + 1) and mask
            node?.onEvicted(lastIndex, evicted)
        }
        elements[tail] = element
        tail = (tail + 1) and mask
    }

    /** The element at position index counted from the oldest one. */
    @Suppress("UNCHECKED_CAST")
    fun get(index: Int): E? = elements[(head + index) and mask] as E?

    fun clear() {
        elements.fill(null)
        head = 0
        tail = 0
    }
}
