/*
 * Holds a vehicle profile and converts it to and from a fixed-order byte record through the
 * ByteSerializable reader and writer. serialize writes the car type, fuel, hipass flag and usage
 * as one byte each, then width, height, length and weight as ints, then a presence byte and, when
 * it is true, the freight fields. deSerialize reads the same sequence back, so the two methods
 * must change together. Enum codes that match no constant fall back to the constructor defaults.
 */
package app.vehicle2

import app.car3.CarFuel
import app.car3.CarType
import app.car3.CarUsage
import app.car3.FreightCarType
import app.download2.ByteReader
import app.download2.ByteWriter
import app.serial.ByteSerializable
import app.util.BoolConverter

class CarOptions(
    var carType: CarType = CarType.KNCarType_1,
    var fuel: CarFuel = CarFuel.KNCarFuel_Gasoline,
    var useHipass: Boolean = false,
    var usage: CarUsage = CarUsage.KNCarUsage_Default,
    var carWidth: Int = -1,
    var carHeight: Int = -1,
    var carLength: Int = -1,
    var carWeight: Int = -1,
    var freightOption: FreightOption? = null
) : ByteSerializable {

    override fun deSerialize(reader: ByteReader): Boolean {
        val carTypeValue = reader.readByte()
        carType =
            CarType.values().find { it.value == carTypeValue.toInt() } ?: CarType.KNCarType_1
        val fuelValue = reader.readByte()
        fuel = CarFuel.values().find { it.value == fuelValue.toInt() }
            ?: CarFuel.KNCarFuel_Gasoline
        useHipass = BoolConverter.toBoolean(reader.readByte())
        val usageValue = reader.readByte()
        usage = CarUsage.values().find { it.value == usageValue.toInt() }
            ?: CarUsage.KNCarUsage_Default
        carWidth = reader.readInt()
        carHeight = reader.readInt()
        carLength = reader.readInt()
        carWeight = reader.readInt()
        // A leading flag tells whether freight options follow
        if (BoolConverter.toBoolean(reader.readByte())) {
            // Freight fields are read inline in the same order FreightOption.serialize writes them
            // (bool, int, bool, int), so this block must stay in step with that layout.
            val avoidUTurn = BoolConverter.toBoolean(reader.readByte())
            val avoidLaneCnt = reader.readInt()
            val avoidWaterProtection = BoolConverter.toBoolean(reader.readByte())
            val cityRestrictionValue = reader.readInt()
            freightOption = FreightOption(
                avoidUTurn, avoidLaneCnt, avoidWaterProtection,
                FreightCarType.values().find { it.value == cityRestrictionValue } ?: FreightCarType.KNFreightCarType_NotFreight
            )
        }
        return true
    }

    override fun serialize(writer: ByteWriter) {
        // Only the low 8 bits of each enum code are written, so a code must fit in a byte for
        // deSerialize to match it again.
        writer.buffer.write(carType.value.toByte().toInt())
        writer.buffer.write(fuel.value.toByte().toInt())
        writer.writeBoolean(useHipass)
        writer.buffer.write(usage.value.toByte().toInt())
        writer.writeInt(carWidth)
        writer.writeInt(carHeight)
        writer.writeInt(carLength)
        writer.writeInt(carWeight)
        // The property is a var, so it is copied to a local and the null check and the reads below
        // all see the same value.
        val freight = freightOption
        if (freight != null) {
            writer.writeBoolean(true)
            writer.writeBoolean(freight.avoidUTurn)
            writer.writeInt(freight.avoidLaneCnt)
            writer.writeBoolean(freight.avoidWaterProtection)
            writer.writeInt(freight.avoidCityRestriction.value)
        } else writer.writeBoolean(false)

    }


}
