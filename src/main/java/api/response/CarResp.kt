/*
 * Describes the JSON body for one car, which Gson fills in by matching each SerializedName key to
 * its property. The outer class holds the car's own fields and nests three things: a model with
 * its manufacturer, a car type enum and a partner link status.
 */
package api.response

import com.google.gson.annotations.SerializedName

/**
 * Only id and isVerified are non-null in Kotlin, so every other key may be absent or null in the
 * payload without changing the declared types.
 */
data class CarResp(
    @SerializedName("id")
    val id: String,

    @SerializedName("car_type")
    val carType: CarType?,

    @SerializedName("model")
    val model: VehicleModel?,

    @SerializedName("number")
    val number: String?,

    @SerializedName("post_number")
    val postNumber: String?,

    @SerializedName("display_name")
    val displayName: String?,

    @SerializedName("sub_display_name")
    val subDisplayName: String?,

    @SerializedName("color")
    val color: String?,

    @SerializedName("fuel")
    val fuel: String?,

    @SerializedName("charging_connector_types")
    val connectorList: List<String>?,

    @SerializedName("favorite_charging_station_operators")
    val stationOperatorList: List<String>?,

    @SerializedName("hipass")
    val hipass: Boolean?,

    @SerializedName("model_year")
    val modelYear: String?,

    @SerializedName("image_url")
    val imageUrl: String?,

    @SerializedName("electric_vehicle_type")
    val electroVehicleType: String?,

    @SerializedName("identity_verified")
    val isVerified: Boolean,

    @SerializedName("no_model")
    val noModel: Boolean?,

    @SerializedName("check_link_response")
    val link: CheckLink?

) {
    /**
     * Present only when the car has a known model, since the model property holding it is
     * nullable.
     */
    data class VehicleModel(
        @SerializedName("id")
        val id: Long,

        @SerializedName("name")
        val name: String,

        @SerializedName("manufacturer")
        val manufacturer: Manufacturer
    ) {
        /**
         * When the exposure key is missing, the value still comes out false.
         */
        data class Manufacturer(
            @SerializedName("id")
            val id: Long,

            @SerializedName("name")
            val name: String,

            @SerializedName("country")
            val country: String?,

            @SerializedName("logo")
            val logo: String?,

            @SerializedName("exposure")
            val exposure: Boolean = false

        )
    }

    /**
     * Each constant maps to the JSON string of the same name. A value outside these names reads as
     * null, which the nullable carType property allows.
     */
    enum class CarType {
        @SerializedName("TYPE_1")
        TYPE_1,

        @SerializedName("TYPE_2")
        TYPE_2,

        @SerializedName("TYPE_3")
        TYPE_3,

        @SerializedName("TYPE_4")
        TYPE_4,

        @SerializedName("TYPE_5")
        TYPE_5,

        @SerializedName("TYPE_6")
        TYPE_6,

        @SerializedName("MOTORCYCLE")
        MOTORCYCLE
    }

    /**
     * Both fields are nullable, so a reply without either key still parses.
     */
    data class CheckLink(
        @SerializedName("linked_partner")
        val linkedPartner: String?,

        @SerializedName("linked")
        val linked: Boolean?
    )

}
