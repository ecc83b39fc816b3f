/*
 * Converts a car API response into the car-owner domain record. A private enum mapper and a
 * private link mapper feed the public extension, which also builds the display name and the nested
 * model; the object exposes the same conversion as a plain method.
 */
package app.carowner.mapper

import api.response.CarResp
import app.carservice.vertical.CarOwnerCarInfo

/**
 * Any constant not listed here, and a null type, both map to null rather than failing.
 */
private fun CarResp.CarType?.toCarType() = when (this) {
    CarResp.CarType.TYPE_1 -> CarOwnerCarInfo.CarType.TYPE_1
    CarResp.CarType.TYPE_2 -> CarOwnerCarInfo.CarType.TYPE_2
    CarResp.CarType.TYPE_3 -> CarOwnerCarInfo.CarType.TYPE_3
    CarResp.CarType.TYPE_4 -> CarOwnerCarInfo.CarType.TYPE_4
    CarResp.CarType.TYPE_5 -> CarOwnerCarInfo.CarType.TYPE_5
    CarResp.CarType.TYPE_6 -> CarOwnerCarInfo.CarType.TYPE_6
    CarResp.CarType.MOTORCYCLE -> CarOwnerCarInfo.CarType.MOTORCYCLE
    else -> null
}

private fun CarResp.CheckLink.toCarLink() = CarOwnerCarInfo.CheckLink(
    linkedPartner = linkedPartner,
    linked = linked
)

fun CarResp.toCarOwnerCarInfo() = CarOwnerCarInfo(
    id = id,
    carNumber = number,
    displayName = model?.manufacturer?.name.let {
        // The manufacturer name and a space are prefixed only when model, manufacturer and name
        // are all present. For example, manufacturer "A" with displayName "B" gives "A B", and
        // with no displayName gives "A ". With no manufacturer the result is just the displayName,
        // or "" if that is null too.
        if (model != null && model?.manufacturer != null && it != null) "$it "
        else ""
    } + (displayName ?: ""),
    carType = carType.toCarType(),
    fuel = CarOwnerCarInfo.FuelType.parse(fuel),
    hipass = hipass,
    connectorList = CarOwnerCarInfo.ConnectorType.parse(connectorList),
    null,
    model = model?.run {
        CarOwnerCarInfo.VehicleModel(
            id = id,
            name = name,
            manufacturer = run {
                CarOwnerCarInfo.VehicleModel.Manufacturer(
                    id = manufacturer.id,
                    name = manufacturer.name,
                    country = manufacturer.country,
                    logo = manufacturer.logo,
                    exposure = manufacturer.exposure
                )
            }
        )
    },
    subDisplayName = subDisplayName,
    noModel = noModel,
    isVerified = isVerified,
    link = link?.toCarLink()
)

/** The mapping above in the object form its Java-style callers use. */
object CarOwnerCarInfoMapper {
    fun toCarOwnerCarInfo(carResp: CarResp): CarOwnerCarInfo = carResp.toCarOwnerCarInfo()
}
