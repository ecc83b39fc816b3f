/*
 * Holds the freight routing preferences and writes them as a bool byte, an int, a bool byte and an
 * int, reading them back in that same order.
 */
package app.vehicle2

import app.car3.FreightCarType
import app.download2.ByteReader
import app.download2.ByteWriter
import app.serial.ByteSerializable
import app.util.BoolConverter

class FreightOption(
    var avoidUTurn: Boolean = false,
    var avoidLaneCnt: Int = 0,
    var avoidWaterProtection: Boolean = false,
    var avoidCityRestriction: FreightCarType = FreightCarType.KNFreightCarType_NotFreight
) : ByteSerializable {

    override fun deSerialize(reader: ByteReader): Boolean {
        avoidUTurn = BoolConverter.toBoolean(reader.readByte())
        avoidLaneCnt = reader.readInt()
        avoidWaterProtection = BoolConverter.toBoolean(reader.readByte())
        val cityRestrictionValue = reader.readInt()
        // A city restriction code that matches no FreightCarType becomes
        // KNFreightCarType_NotFreight instead of failing, so deSerialize always returns true.
        avoidCityRestriction = FreightCarType.values().find { it.value == cityRestrictionValue }
            ?: FreightCarType.KNFreightCarType_NotFreight
        return true
    }

    override fun serialize(writer: ByteWriter) {
        writer.writeBoolean(avoidUTurn)
        writer.writeInt(avoidLaneCnt)
        writer.writeBoolean(avoidWaterProtection)
        writer.writeInt(avoidCityRestriction.value)
    }


}
