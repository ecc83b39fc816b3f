/*
 * Same rule as the compact parser: null only on a failed parse, and an empty MapLevelData for null
 * input.
 */
package app.config4

internal object MapLevelDataParser {
    fun parse(bs: ByteArray?): MapLevelData? {
        val levelData = MapLevelData()
        return if (bs != null && !levelData.parse(bs)) null else levelData
    }
}
