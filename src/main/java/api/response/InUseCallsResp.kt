package api.response

import app.lanrenia.InUseCalls
import com.google.gson.annotations.SerializedName

data class InUseCallsResp(
    @SerializedName("id")
    val id: String,
    @SerializedName("product_code")
    val productCode: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("status")
    val status: StatusResp,
    @SerializedName("landing_type")
    val landingType: InUseCalls.LandingType,
    @SerializedName("landing_url")
    val landingUrl: String?,
    @SerializedName("is_active")
    val isActive: Boolean,
    @SerializedName("create_at")
    val createdAt: String?,
    @SerializedName("contents")
    val contents: List<Any> = emptyList(),
    @SerializedName("details")
    val details: List<DetailResp>,
    @SerializedName("extra_field")
    val extraField: ExtraFieldResp?,
    @SerializedName("update_at")
    val updatedAt: String?
) {
    fun toDomain(): InUseCalls {
        return InUseCalls(
            id = id,
            productCode = productCode,
            title = title,
            type = type,
            status = status.toDomain(),
            landingType = landingType,
            landingUrl = landingUrl,
            isActive = isActive,
            createdAt = createdAt,
            contents = contents,
            details = details.map { it.toDomain() },
            extraField = extraField?.toDomain(),
            updatedAt = updatedAt,
        )
    }

    /**
     * Nested status object; every field maps one-to-one onto InUseCalls.Status, including the
     * nullable iconUrl.
     */
    data class StatusResp(
        @SerializedName("name")
        val name: String,
        @SerializedName("color")
        val color: String,
        @SerializedName("icon_url")
        val iconUrl: String?,
        @SerializedName("in_use")
        val inUse: Boolean,
    ) {
        fun toDomain(): InUseCalls.Status {
            return InUseCalls.Status(
                name = name,
                color = color,
                iconUrl = iconUrl,
                inUse = inUse,
            )
        }
    }

    /**
     * Each detail entry carries only a string value, wrapped into InUseCalls.Detail.
     */
    data class DetailResp(
        @SerializedName("value")
        val value: String,
    ) {
        fun toDomain(): InUseCalls.Detail {
            return InUseCalls.Detail(
                value = value,
            )
        }
    }

    /**
     * token can be null inside an extra_field object that is present, separately from the whole
     * object being absent.
     */
    data class ExtraFieldResp(
        @SerializedName("token")
        val token: String?,
    ) {
        fun toDomain(): InUseCalls.ExtraField {
            return InUseCalls.ExtraField(
                token = token,
            )
        }
    }
}
