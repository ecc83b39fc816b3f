/*
 * Reads one record from a ByteReader and returns a safety item, or null. Each record starts with a
 * skipped int, a direction byte, a type short, a short kept as the position's index, and two ints
 * for the origin. Direction and type then choose the item class, which reads its own body from the
 * reader. For several other direction and type pairs the body is skipped here, so the reader moves
 * past it.
 */
package app.route.restriction

import app.download2.ByteReader
import app.geom.IndexedIntPoint
import app.geom.IntPoint

object PacketParser {
    
        fun parse(aBr: ByteReader): SafetyBase? {
            var dwIndex = 0
            aBr.readInt()
            val direction = aBr.readByte().toInt()
            val type = aBr.readShort().toInt()
            val index = aBr.readShort().toInt()
            val origin = IntPoint(aBr.readInt(), aBr.readInt())
            val position = IndexedIntPoint(index, origin)

            when (direction) {
                1 -> {
                    when (type) {
                        11, 25, 31, 32, 98, 99 -> {
                            // 타입 25는 11로 저장
                            val itemType =
                                if (type == 25) 11 else type
                            return PointItem(
                                itemType, position, aBr
                            )
                        }

                        0, 1, 2, 3, 4, 5, 6, 10, 12, 13, 14, 15, 16, 17, 18, 20, 21, 22, 23, 24 -> return PointItem(
                            type, position, aBr
                        )
                    }
                }

                // Direction 2 carries one extra byte and always yields null.
                2 -> aBr.skip(1)
                3 -> {
                    when (type) {
                        80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 97, 100, 101, 102, 103 -> return PolygonItem(
                            type, position, aBr
                        )

                        else -> {
                            // Unlisted polygon types have 3 fixed bytes, then a count byte and
                            // count × 10 bytes, so a count of 4 skips 40 bytes.
                            aBr.skip(3)
                            aBr.skip(aBr.readByte() * 10)
                        }
                    }
                }

                4 -> {
                    // Direction 4 has the same layout with 4 fixed bytes before the count.
                    aBr.skip(4)
                    aBr.skip(aBr.readByte() * 10)
                }

                5 -> when (type) {
                    28, 29 -> return TypedPointItem(type, position, aBr)
                    else -> aBr.skip(2)
                }

                6 -> when (type) {
                    86 -> return VariableLimitSection(type, position, aBr)
                    else -> {
                        aBr.skip(2)
                        aBr.skip(aBr.readByte() * 10)
                        // A second count byte gives the number of trailing blocks; each block is 2
                        // bytes plus its own count × 12 bytes.
                        dwIndex = aBr.readByte().toInt()
                        for (dwI in 0 until dwIndex) {
                            aBr.skip(2)
                            aBr.skip(aBr.readByte() * 12)
                        }
                    }
                }

            }
            // Null is also returned for direction 1 with an unlisted type, and for any other
            // direction, after only the header has been read.
            return null
        }
        
}
