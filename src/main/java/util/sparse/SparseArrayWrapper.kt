package util.sparse

import android.util.SparseArray

/**
 * SparseArray 클래스 래핑
 */
class SparseArrayWrapper<E> {
    private val sparseArray: SparseArray<E>

    constructor(initialCapacity: Int = 10) {
        sparseArray = SparseArray(initialCapacity)
    }

    /**
     * Clear container
     */
    fun clear() {
        sparseArray.clear()
    }

    /**
     * Check exist value for key
     *
     * @param key   the key to check
     * @return boolean exist value indicator
     */
    fun contains(key: Int): Boolean {
        // indexOfKey is negative only when the key is missing. A key stored with a null value
        // still counts as present.
        return sparseArray.indexOfKey(key) >= 0
    }


    /**
     * Get value for key
     *
     * @param key   the key to check
     * @return value for key, or null if not exist
     */
    operator fun get(key: Int): E? {
        // Returns null both when the key is missing and when null was stored.
        return sparseArray[key]
    }

    /**
     * Count of container
     *
     * @return int count of container
     */
    val size: Int
        get() {
            return sparseArray.size()
        }

    /**
     * Remove value of key
     *
     * @param key   the key to remove
     */
    fun remove(key: Int) {
        // Removing a key that is not present does nothing.
        sparseArray.remove(key)
    }

    /**
     * Put value for key
     *
     * @param key   the key to put
     * @param value the value to put
     */
    operator fun set(key: Int, value: E) {
        sparseArray.put(key, value)
    }


    /**
     * Get value for key, or the given default if not exist value
     *
     * @param key           the key to check
     * @param valueIfAbsent the value to return if not exist
     */
    fun get(key: Int, valueIfAbsent: E ): E {
        // valueIfAbsent is returned only when the key is missing, not when a null was stored.
        return sparseArray.get(key, valueIfAbsent)
    }
}
