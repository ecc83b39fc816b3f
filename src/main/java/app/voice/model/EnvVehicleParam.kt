/*
 * Holds a vehicle's settings as a Gson-mapped data class whose fields bind to snake_case JSON keys
 * through @SerializedName; the same shape also serves as the response's vehicle.
 */
package app.voice.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so any subset can be given; only connectorList falls back to an
 * empty list rather than null.
 */
data class EnvVehicleParam(
    @SerializedName("sync")
    val sync: String? = null,

    @SerializedName("vehicle_id")
    val vehicleId: String? = null,

    @SerializedName("car_type")
    val carType: Int? = null,

    @SerializedName("fuel_type")
    val fuelType: String? = null,

    @SerializedName("connector_list")
    val connectorList: List<String> = emptyList(),

    @SerializedName("hipass")
    val hipass: Boolean? = null,

    @SerializedName("truck")
    val truck: String? = null,

    @SerializedName("height")
    val height: Double? = null,

    @SerializedName("weight")
    val weight: Int? = null,
)

/** The response's vehicle has the same shape as the one sent. */
typealias VehicleInfo = EnvVehicleParam
