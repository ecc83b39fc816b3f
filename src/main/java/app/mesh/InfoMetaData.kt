/*
 * Describes a data source by url, path, version, key and table name, which defaults to
 * "attribute"; equality and hashing use all five fields.
 */
package app.mesh

class InfoMetaData(
    val url: String,
    val path: String,
    val version: Int,
    val key: Int,
    val tableName: String = "attribute",
) {
    /**
     * Two instances are equal only when all five fields match, so hashCode must keep the same
     * field list.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InfoMetaData) return false

        if (url != other.url) return false
        if (path != other.path) return false
        if (version != other.version) return false
        if (key != other.key) return false
        if (tableName != other.tableName) return false

        return true
    }

    /**
     * Folds the fields in order as result = 31 * result + field, so version and key add their raw
     * Int values.
     */
    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + version
        result = 31 * result + key
        result = 31 * result + tableName.hashCode()
        return result
    }

    override fun toString(): String {
        return "InfoMetaData(url=$url, path=$path, version=$version, key=$key, tableName=$tableName)"
    }
}
