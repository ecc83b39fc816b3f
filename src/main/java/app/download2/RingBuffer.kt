package app.download2

internal class RingBuffer<E> {

    private var elements: Array<Any?>
    private var head = 0
    private var tail = 0
    private var lastIndex = -1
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
}
