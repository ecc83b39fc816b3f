/*
 * Maps GpsData into NPGpsData. The KATEC position is kept as floats and is also converted to
 * WGS84, the timestamp becomes epoch milliseconds, and the provider enum is split into three
 * booleans. Indoor info is mapped only when it is present.
 */
package app.navigation6

import app.car3.GpsProvider
import app.car3.SimulNavigator
import app.geo.NPCoordKatec
import app.geo.NPCoordWgs84
import dalrator.core.IndoorLocation

/** GPS -> 변환 */
fun app.gps.GpsData.toNPGpsData(): NPGpsData {
    return NPGpsData(
            valid = valid,
            pos = NPCoordKatec(pos.x.toFloat(), pos.y.toFloat()),
            posWgs84 = SimulNavigator.convertKATECToWGS84(pos.x.toInt(), pos.y.toInt()).let {
                NPCoordWgs84(it.x, it.y)
            },
            speed = speed,
            angle = angle,
            altitude = altitude,
            hdop = hdop,
            vdop = vdop,
            timestamp = timestamp.timeInMillis,
            posTrust = posTrust,
            speedTrust = speedTrust,
            angleTrust = angleTrust,
            gpsFin = (provider == GpsProvider.KNGPSProvider_FIN),
            gpsIndoor = (provider == GpsProvider.KNGPSProvider_Indoor),
            gpsSimul = (provider == GpsProvider.KNGPSProvider_Simulation),
            indoorInfo = indoorLocInfo?.let {
                toNPIndoorInfo(it)
            }
    )
}

/** 실내 측위 정보 -> 변환 */
fun toNPIndoorInfo(info: IndoorLocation.IndoorLocInfo): NPIndoorInfo {
    return NPIndoorInfo(
            parkingLotId = info.parkingLotId,
            floorName = info.floorDisplayName,
            inOutStatus = InOutStatus.valueOf(info.inOutStatus.name),
            parkingZone = info.parkingZone
    )
}
