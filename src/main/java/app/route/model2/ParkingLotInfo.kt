/*
 * Describes one parking lot and decodes it from a binary stream. The decoder reads these fields in
 * order: a length-prefixed name, a length-prefixed decimal id string, a counted list of floor
 * groups, and a counted list of integer boundary points. It then derives the bounding box from
 * those points. Floor groups are reordered by descending scale before they are stored.
 */
package app.route.model2

import app.config4.BinaryParser
import app.config4.ParkingIconGroup
import app.download2.ByteReader
import app.geom.BoundingBox
import app.geom.FloatPoint
import app.geom.IntPoint
import kotlin.math.max
import kotlin.math.min

data class ParkingLotInfo(
    val id: Int,
    val name: String,
    val floorInfos: List<ParkingIconGroup>,
    val mbr: BoundingBox,
    val boundaryPoints: List<FloatPoint>
) {
    override fun toString(): String {
        return "KNParkingLotInfo(id=$id, name=$name, floorInfos=$floorInfos, mbr=$mbr, " +
            "boundaryPoints=$boundaryPoints)"
    }

    class ParkingLotInfoDecoder : BinaryParser<ParkingLotInfo?>() {
        override fun readFrom(reader: ByteReader): ParkingLotInfo? = read(reader)

        companion object {
            // Reads fields strictly in stream order, so the reader must sit at the start of a lot
            // record. The id text must parse as an Int, or toInt throws NumberFormatException.
            fun read(byteReader: ByteReader): ParkingLotInfo {
                val parkingLotNameSize = byteReader.readInt()
                val parkingLotName = byteReader.readString(parkingLotNameSize)

                val idSize = byteReader.readInt()
                val id = byteReader.readString(idSize).toInt()

                val floorInfoCount = byteReader.readInt()
                val floorInfos = mutableListOf<ParkingIconGroup>()
                for (i in 0 until floorInfoCount) {
                    val floor = byteReader.readInt()
                    val scale = byteReader.readFloat()
                    // The name's byte length is read inline, just before the name itself.
                    val name = byteReader.readString(byteReader.readInt())

                    floorInfos.add(
                        ParkingIconGroup(
                            id = floor,
                            scale = scale,
                            name = name
                        )
                    )
                }
                // Sorted in place so the largest scale comes first. For example, scales 0.5, 2.0,
                // 1.0 become 2.0, 1.0, 0.5.
                floorInfos.sortByDescending { it.scale }

                val boundaryPointCount = byteReader.readInt()
                val boundaryPoints = mutableListOf<FloatPoint>()
                for (i in 0 until boundaryPointCount) {
                    // Each point takes two consecutive Ints, x then y.
                    boundaryPoints.add(IntPoint(byteReader.readInt(), byteReader.readInt()).toFloatPoint())
                }

                val intBoundaryPoints = boundaryPoints.map { it.toIntPoint() }
                // Max values start at Int.MIN_VALUE, min values at Int.MAX_VALUE
                var minX = Int.MAX_VALUE
                var minY = Int.MAX_VALUE
                var maxX = Int.MIN_VALUE
                var maxY = Int.MIN_VALUE
                // With zero boundary points the loop never runs and the box keeps its starting
                // values, so min ends up greater than max.
                for (point in intBoundaryPoints) {
                    minX = min(minX, point.x)
                    minY = min(minY, point.y)
                    maxX = max(maxX, point.x)
                    maxY = max(maxY, point.y)
                }
                return ParkingLotInfo(
                    id = id,
                    name = parkingLotName,
                    floorInfos = floorInfos,
                    mbr = BoundingBox(
                        IntPoint(minX, minY), IntPoint(maxX, maxY)
                    ),
                    boundaryPoints = boundaryPoints
                )
            }
        }
    }
}
