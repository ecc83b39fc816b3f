/*
 * Wraps an optional byte array so that equality and hashing follow the array's contents, which
 * lets cached resource bytes be compared by value.
 */
package resource.cache

data class KNResourceDataHolder(
    val data: ByteArray?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as KNResourceDataHolder

        // Arrays are compared by content, not by reference
        if (data != null) {
            if (other.data == null) return false
            if (!data.contentEquals(other.data)) return false
        } else if (other.data != null) return false

        return true
    }

    override fun hashCode(): Int {
        // Null data hashes to 0, which matches equals, since two holders with null data compare as
        // equal.
        return data?.contentHashCode() ?: 0
    }
}
