package app.link

/**
 * Builds map keys from integer ids.
 */
object NodeKeys{
    /**
     * Generate a key (compositional with prefix type:
     * "Indoor_") for a Link based on it's ID.
     *
     * @param id Link ID
     * @return key of the Link accordingly stored in an indoor map
     */
    fun indoorKey(id: Int): String {
        return "Indoor_$id"
    }

    /**
     * Generate a key (compositional with prefix type:
     * "Network_") for a Link based on it's ID.
     *
     * @param id Link ID
     * @return key of the link accordingly stored in a network map
     */
    fun networkKey(id: Int): String {
        return "Network_$id"
    }
}
