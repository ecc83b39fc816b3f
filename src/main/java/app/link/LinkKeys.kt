package app.link

/**
 * Builds map keys for links.
 */
object LinkKeys{
    /**
     * Prepares for the indoor Link ID.
     *
     * @param linkID ID of a link
     * @return key to be saved into hash map
     */
    fun indoorKey(linkID: Long): String {
        return "Indoor_$linkID"
    }

    /**
     * Prepares for a network Link ID.
     *
     * @param linkID ID of a link
     * @return key to be saved into hash map
     */
    fun networkKey(linkID: Long): String {
        return "Network_$linkID"
    }
}
