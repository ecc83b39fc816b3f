package immutable.collections

/**
 * A persistent map of key-value pairs.
 */
interface PersistentMap<K, out V> : ImmutableMap<K, V> {

    /**
     * Returns new persistent map with the given key-value pair added.
     */
    fun put(key: K, value: @UnsafeVariance V): PersistentMap<K, V>

    /**
     * Returns new persistent map with all pairs from [m] added.
     *
     * @see [put]
     */
    fun putAll(m: Map<out K, @UnsafeVariance V>): PersistentMap<K, V>

    /**
     * Returns new persistent map with value for given [key] removed.
     */
    fun remove(key: K): PersistentMap<K, V>

    /**
     * Returns new persistent map with value for given [key] removed if it equals [value].
     */
    fun remove(key: K, value: @UnsafeVariance V): PersistentMap<K, V>

    /**
     * Returns new empty persistent map.
     *
     * @return new persistent map
     */
    fun clear(): PersistentMap<K, V>

    /**
     * Returns an editable version of this persistent map.
     *
     * @return new builder
     */
    fun builder(): Builder<K, @UnsafeVariance V>

    /**
     * Builder, which allows perform modifications on persistent map like on a mutable map.
     */
    interface Builder<K, V> : MutableMap<K, V> {
        /**
         * Builds and returns the persistent map.
         *
         * @return built persistent map
         */
        fun build(): PersistentMap<K, V>
    }
}
