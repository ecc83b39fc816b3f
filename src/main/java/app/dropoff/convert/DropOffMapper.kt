/*
 * Converts a ValetResp response into the ValetInfo domain model. Location and price fields are
 * copied straight across, and each of the six operating times is trimmed to hours and minutes. The
 * nested drop-off list, its images and the pick-up images are rebuilt in the same order, and a
 * null list stays null rather than becoming empty. Image type strings map to an enum, with UNKNOWN
 * as the fallback.
 */
package app.dropoff.convert

import app.operating.OperatingTimeInfo
import app.operating.ValetInfo
import app.operating.ValetInfo.DropOff
import parking.response.ValetResp

// Drops the last ":"-separated part (seconds) when the time has more than two parts.
private fun trimToMinutes(time: String): String {
    var timeStr = time
    // If anything throws, the input is returned unchanged.
    try {
        // Example: "12:30:00" splits into 3 parts, so the text is cut at the last colon, giving
        // "12:30"; "12:30" has 2 parts and a string without a colon has 1, so both stay as they
        // are.
        val size = timeStr.split(":").size
        if (size > 2) {
            val str = timeStr.substring(0, timeStr.lastIndexOf(":"))
            timeStr = str
        }
    } catch (_: Exception) {
    }
    return timeStr
}

/**
 * The match is exact and case-sensitive, so "map", an empty string or any other value becomes
 * UNKNOWN.
 */
fun getImageMetaType(type: String): DropOff.ImageMeta.ImageType {
    return if (type == "MAP")
        DropOff.ImageMeta.ImageType.MAP
    else if (type == "SIGHT")
        DropOff.ImageMeta.ImageType.SIGHT
    else
        DropOff.ImageMeta.ImageType.UNKNOWN
}

fun ValetResp.toDomain(): ValetInfo {
    val location = this.location
    val basicPrice = this.basicPrice
    val basicPriceTime = this.basicPriceTime
    val parkingPrice = this.isParkingPrice
    val extraTimeUnit = this.extraTimeUnit
    val extraPrice = this.extraPrice
    val operatingTime = OperatingTimeInfo(
        trimToMinutes(this.weekdayStartTime),
        trimToMinutes(this.weekdayEndTime),
        trimToMinutes(this.saturdayStartTime),
        trimToMinutes(this.saturdayEndTime),
        trimToMinutes(this.holidayStartTime),
        trimToMinutes(this.holidayEndTime)
    )

    val dropOffs = this.dropOffs
    // Null only when the response has no list; an empty response list gives an empty ArrayList.
    val dropOffsDomain: ArrayList<DropOff>?
    if (dropOffs != null) {
        val objetos = ArrayList<DropOff>(dropOffs.size)
        for (dropOff in dropOffs) {
            val detailLocation = dropOff.detailLocation
            val images = dropOff.images
            val imagesDomain: ArrayList<DropOff.ImageMeta>?
            if (images != null) {
                val array = ArrayList<DropOff.ImageMeta>(images.size)
                for (image in images) {
                    val url = image.url
                    val imageType = image.type
                    array.add(
                        DropOff.ImageMeta(url, getImageMetaType(imageType))
                    )
                }
                imagesDomain = array
            } else {
                imagesDomain = null
            }

            // Pick-up images go through the same type mapping as the drop-off images, and a null
            // pick-up stays null.
            val pickUp = dropOff.pickUp
            val pickUpDomain: DropOff.PickUp?
            if (pickUp != null) {
                val name = pickUp.name
                val images = pickUp.images
                val array: ArrayList<DropOff.ImageMeta>?
                if (images != null) {
                    array = ArrayList<DropOff.ImageMeta>(images.size)
                    for (image in images) {
                        val url = image.url
                        val imageType = image.type
                        array.add(
                            DropOff.ImageMeta(url, getImageMetaType(imageType))
                        )
                    }
                } else {
                    array = null
                }
                pickUpDomain = DropOff.PickUp(name, array)
            } else {
                pickUpDomain = null
            }

            objetos.add(
                DropOff(detailLocation, imagesDomain, pickUpDomain)
            )
        }
        dropOffsDomain = objetos
    } else {
        dropOffsDomain = null
    }

    return ValetInfo(
        location,
        basicPrice,
        basicPriceTime,
        parkingPrice,
        extraTimeUnit,
        extraPrice,
        operatingTime,
        dropOffsDomain
    )
}
