package app.indoor.navigate

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Maps snake_case JSON keys. Only parkedAt and passedAt may be null.
 */
data class IndoorNavigateData(
    @JsonKey("parking_pass") val parkingPass: Boolean,
    @JsonKey("park_coord") val parkCoord: String,
    @JsonKey("park_id") val parkId: Long,
    @JsonKey("pillar") val pillar: String,
    @JsonKey("parked_at") val parkedAt: String?,
    @JsonKey("eng_floor") val engFloor: String,
    @JsonKey("eng_section") val engSection: String,
    @JsonKey("passed_at") val passedAt: String?,
    @JsonKey("external_id") val externalId: String,
    @JsonKey("section") val section: String,
    @JsonKey("plate_number") val plateNumber: String,
    @JsonKey("id") val id: Long,
    @JsonKey("floor") val floor: String,
)
