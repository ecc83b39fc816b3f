/*
 * Decodes one mesh's text-label block from a ByteReader into a SortKey whose layers map each
 * language to its decoded map objects. The constructor fixes the scale, map centre, mesh bounding
 * box and mesh id. decodeTextLabels reads a rank, then a count of language blocks, each with a
 * two-byte code, a text type and a byte length. A GeometryDecoder decodes the shapes relative to
 * the mesh centre's offset from the map centre.
 */
package alrolin

import app.car3.LanguageType
import app.download2.ByteReader
import app.geom.BoundingBox
import app.geom.IntPoint
import app.geometry.GeometryDecoder
import app.glrender.MapObject
import app.util.BoolConverter
import map.layer.TextType
import parking2.SortKey
import java.util.Locale

class MeshTextDecoder(
    @JvmField val scale: Float,
    @JvmField val mapCenter: IntPoint,
    @JvmField val meshMbr: BoundingBox,
    @JvmField val meshId: Int) {

    // 맵 라벨 데이터 디코딩
    fun decodeTextLabels(byteReader: ByteReader): SortKey {
        val sortKey = SortKey()
        sortKey.rank = byteReader.readInt()
        sortKey.depth = meshId

        // The offset is the mesh centre minus the map centre; a box centred at (1200, 800) with
        // map centre (1000, 1000) gives (200, -200).
        val center = IntPoint(
            meshMbr.centerX() - mapCenter.x,
            meshMbr.centerY() - mapCenter.y)

        val decoder = GeometryDecoder(scale, mapCenter, center)
        val layers = linkedMapOf<LanguageType, ArrayList<MapObject>>()

        byteReader.skip(4)
        val border = BoolConverter.toBoolean(byteReader.readByte())

        val langCount = byteReader.readInt()
        for (i in 0 until langCount) {
            val languageCode = byteReader.readBytes(2)
            val emitType = TextType.ofValue(byteReader.readByte())
            val blockLength = byteReader.readInt()
            // The end offset is taken before the block's contents are read, so the catch below can
            // jump there whatever a failed decode consumed.
            val blockEnd = byteReader.position + blockLength

            // Blocks of an unknown text type are skipped whole by their length and add no entry to
            // the map.
            if (emitType == TextType.Unknown) {
                byteReader.skip(blockLength)
            } else {
                val code = String(languageCode, Charsets.US_ASCII)
                // The two ASCII bytes are matched against the language codes of these locales
                // ("ko", "en", "ja", "zh"); any other code maps to UNKNOWN.
                val language = when (code) {
                    Locale.KOREA.language -> LanguageType.KNLanguageType_KOREAN
                    Locale.US.language -> LanguageType.KNLanguageType_ENGLISH
                    Locale.JAPAN.language -> LanguageType.KNLanguageType_JAPANESE
                    Locale.CHINA.language -> LanguageType.KNLanguageType_CHINESE
                    else -> LanguageType.KNLanguageType_UNKNOWN
                }

                val shapes = ArrayList<MapObject>()
                // A zero count still stores an empty list for the language.
                val shapeCount = byteReader.readShort()
                for (j in 0 until shapeCount) {
                    try {
                        val shape = decoder.decode(emitType, byteReader)
                        shapes.add(shape)
                    } catch (e: Exception) {
                        // A shape that fails to decode ends this block: the reader moves to the
                        // block's end, so the next block stays aligned.
                        e.printStackTrace()
                        byteReader.position = blockEnd
                        break
                    }
                }
                // Shapes decoded before a failure are kept; a later block with the same language,
                // including two unknown codes, replaces the earlier list.
                layers[language] = shapes
            }
        }

        sortKey.layers = layers
        return sortKey
    }
}
