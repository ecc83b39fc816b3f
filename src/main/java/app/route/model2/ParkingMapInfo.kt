/*
 * Decodes a whole parking map in this order: a leading skipped Int, a counted list of parking
 * lots, a counted list of logical levels, a precision divisor, and a counted table of area-type
 * descriptions. After the precision is read, each lot's bounding box and boundary points are
 * divided by it in place. This changes the objects that the lot decoder returned. One shared
 * decoder instance is kept in the companion.
 */
package app.route.model2

import app.config4.BinaryParser
import app.config4.ParkingLogicalLevel
import app.download2.ByteReader

data class ParkingMapInfo(
    val parkingLotInfos: List<ParkingLotInfo>,
    val logicalLevels: List<ParkingLogicalLevel>,
    val precision: Int,
    val areaTypeDescMap: Map<ParkingLotAreaType, String>
) {
    override fun toString(): String {
        return "KNMapInfoParking(parkingLotInfos=$parkingLotInfos, logicalLevels=$logicalLevels, " +
            "precision=$precision, areaTypeDescMap=$areaTypeDescMap)"
    }

    class ParkingMapInfoDecoder : BinaryParser<ParkingMapInfo?>() {
        override fun readFrom(byteReader: ByteReader): ParkingMapInfo? {
            byteReader.readInt() // unused
            val parkingLotInfoCount = byteReader.readInt()
            val parkingLotInfos = mutableListOf<ParkingLotInfo>()
            for (i in 0 until parkingLotInfoCount) {
                parkingLotInfos.add(ParkingLotInfo.ParkingLotInfoDecoder.read(byteReader))
            }

            val parkingLogicalLevelCount = byteReader.readInt()
            val parkingLogicalLevels = mutableListOf<ParkingLogicalLevel>()
            for (i in 0 until parkingLogicalLevelCount) {
                val id = byteReader.readInt()
                val minZ = byteReader.readFloat()
                val maxZ = byteReader.readFloat()
                // The stream order is id, minZ, maxZ, while the constructor takes minZ, maxZ, id.
                parkingLogicalLevels.add(ParkingLogicalLevel(minZ, maxZ, id))
            }

            // For example, with precision 10 a boundary point at x=1250 becomes 125.
            val precision = byteReader.readInt()

            // Scaling waits until here because precision comes after the lot records in the
            // stream.
            for (parkingLotInfo in parkingLotInfos) {
                parkingLotInfo.mbr.min.x /= precision
                parkingLotInfo.mbr.min.y /= precision
                parkingLotInfo.mbr.max.x /= precision
                parkingLotInfo.mbr.max.y /= precision

                parkingLotInfo.boundaryPoints.forEach {
                    it.x /= precision
                    it.y /= precision
                }
            }

            val parkingLotAreaTypeCount = byteReader.readInt()
            val parkingLotAreaTypeDescMap = mutableMapOf<ParkingLotAreaType, String>()
            for (i in 0 until parkingLotAreaTypeCount) {
                // Every id outside the enum maps to UNKNOWN, so several such entries overwrite one
                // another and the last description wins.
                val types = ParkingLotAreaType.fromId(byteReader.readInt())
                val descSize = byteReader.readInt()
                val desc = byteReader.readString(descSize)
                parkingLotAreaTypeDescMap[types] = desc
            }

            return ParkingMapInfo(
                parkingLotInfos = parkingLotInfos,
                logicalLevels = parkingLogicalLevels,
                precision = precision,
                areaTypeDescMap = parkingLotAreaTypeDescMap
            )
        }
    }

    companion object {
        val decoder = ParkingMapInfoDecoder()
    }
}
