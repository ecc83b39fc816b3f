/*
 * Holds one indoor parking record as Gson deserializes it, with each JSON key mapped to a property
 * through SerializedName; it has no logic of its own.
 */
package app.indoor.navigate

import com.google.gson.annotations.SerializedName

/**
 * Only parkedAt and passedAt are nullable; every other property is declared non-null.
 */
data class IndoorNavigateData(
    @SerializedName("parking_pass") val parkingPass: Boolean,
    @SerializedName("park_coord") val parkCoord: String,
    @SerializedName("park_id") val parkId: Long,
    @SerializedName("pillar") val pillar: String,
    @SerializedName("parked_at") val parkedAt: String?,
    @SerializedName("eng_floor") val engFloor: String,
    @SerializedName("eng_section") val engSection: String,
    @SerializedName("passed_at") val passedAt: String?,
    @SerializedName("external_id") val externalId: String,
    @SerializedName("section") val section: String,
    @SerializedName("plate_number") val plateNumber: String,
    @SerializedName("id") val id: Long,
    @SerializedName("floor") val floor: String,
)
