package app.link

/**
 * Base of the parsers that produce a map from key to link.
 */
open class LinkMapHolder
/**
 * The default constructor of LinkMapHolder.
 *
 * @param aData ByteArray input
 */
constructor(aData: ByteArray) {
    /** KeyAndLink is the field for a set of Link elements. The field
     * could be considered as a Link table for a link related feature.
     */
    lateinit var keyAndLink: Map<String, Link>
}
