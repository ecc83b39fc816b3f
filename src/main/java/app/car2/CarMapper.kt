/*
 * Converts a CarDto and its nested model, manufacturer and error DTOs into the Car domain type,
 * with toCar as the public entry point calling the private helpers.
 */
package app.car2

import com.kakao.t.library.user.data.model.remote.CarDto

private fun CarDto.ErrorDto.toCarError(): Car.Error =
    Car.Error(
        message = message,
        code = when (code) {
            CarDto.ErrorCode.INFO -> Car.ErrorCode.INFO
            CarDto.ErrorCode.NUMBER -> Car.ErrorCode.NUMBER
        }
    )

private fun CarDto.ManufacturerDto.toManufacturer(): Car.Manufacturer =
    Car.Manufacturer(
        id = id,
        name = name
    )

private fun CarDto.ModelDto.toModel(): Car.Model =
    Car.Model(
        id = id,
        manufacturer = manufacturer.toManufacturer()
    )

fun CarDto.toCar(): Car {
    // Transmission codes "A" and "M" become AUTOMATIC and MANUAL, and any other value becomes
    // null; a missing image_url falls back to the manufacturer's mycar_logo, and a null no_model
    // becomes true.
    return Car(
        id = id,
        model = model?.toModel(),
        display_name = display_name,
        transmission_type = when(transmission_type) {
            "A" -> Car.TransmissionType.AUTOMATIC
            "M" -> Car.TransmissionType.MANUAL
            else -> null
        },
        seater = seater,
        number = number,
        image_url = image_url ?: model?.manufacturer?.mycar_logo,
        identity_verified = identity_verified,
        error = error?.toCarError(),
        noModel = no_model ?: true,
        subDisplayName = sub_display_name
    )
}
