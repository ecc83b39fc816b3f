package immutable.collections

/**
 * A persistent collection of elements.
 */
interface PersistentCollection<out E> : ImmutableCollection<E> {

    /**
     * Returns new persistent collection with [element] added.
     */
    fun add(element: @UnsafeVariance E): PersistentCollection<E>

    /**
     * Returns new persistent collection with all [elements] added.
     */
    fun addAll(elements: Collection<@UnsafeVariance E>): PersistentCollection<E>

    /**
     * Returns new persistent collection with [element] removed from it.
     */
    fun remove(element: @UnsafeVariance E): PersistentCollection<E>

    /**
     * Returns new persistent collection with all [elements] removed from it.
     */
    fun removeAll(elements: Collection<@UnsafeVariance E>): PersistentCollection<E>

    /**
     * Returns new persistent collection with all elements for which [predicate] function returns `true` are removed.
     */
    fun removeAll(predicate: (E) -> Boolean): PersistentCollection<E>

    /**
     * Returns new persistent collection that contains only the given [elements].
     *
     * @param elements elements to retain
     */
    fun retainAll(elements: Collection<@UnsafeVariance E>): PersistentCollection<E>

    /**
     * Returns new empty persistent collection.
     *
     * @return empty persistent collection
     */
    fun clear(): PersistentCollection<E>

    /**
     * Returns an editable version of this persistent collection.
     *
     * @return new builder
     */
    fun builder(): Builder<@UnsafeVariance E>


    /**
     * Builder, which allows perform modifications on persistent collection like on a mutable collection.
     *
     * @see PersistentCollection
     */
    interface Builder<E> : MutableCollection<E> {
        /**
         * Builds and returns the persistent collection.
         *
         * @return built persistent collection
         */
        fun build(): PersistentCollection<E>
    }
}
