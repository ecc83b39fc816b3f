/*
 * Gives null only when non-null bytes fail to parse; null input yields a fresh, empty
 * MapLevelDataCompact.
 */
package app.config4

internal object MapLevelDataCompactParser {
    fun parse(bs: ByteArray?): MapLevelDataCompact? {
        val levelData = MapLevelDataCompact()
        return if (bs != null && !levelData.parse(bs)) null else levelData
    }
}
