package api.response

import app.lanrenia.LanreNiaList
import com.google.gson.annotations.SerializedName

/**
 * Wraps the payload's "content" array, which maps one-to-one to the items of a LanreNiaList.
 */
data class LanreNiaResponse(
    @SerializedName("content") val contents: List<LanreNiaItemResponse>,
) {
    /**
     * Items keep their payload order, and an empty content array yields an empty LanreNiaList.
     */
    fun toDomain(): LanreNiaList = LanreNiaList(contents.map { it.toDomain() })

    override fun toString(): String {
        return "LanreNiaResp(contents=$contents)"
    }

    /**
     * Of the registration date parts, only registerDay is typed as nullable. Month and year are
     * declared as non-null Ints.
     */
    data class LanreNiaItemResponse(
        @SerializedName("imageUrl") val imageUrl: String,
        @SerializedName("mileage") val mileage: Int,
        @SerializedName("name") val trimName: String,
        @SerializedName("modelName") val modelName: String,
        @SerializedName("manufacturerName") val manufactureName: String,
        @SerializedName("regDay") val registerDay: Int?,
        @SerializedName("regMonth") val registerMonth: Int,
        @SerializedName("regYear") val registerYear: Int,
        @SerializedName("uid") val id: String,
        @SerializedName("price") val price: Long,
        @SerializedName("webUrl") val webUrl: String,
    ) {
        /**
         * Arguments are positional and must stay in LanreNiaItem's parameter order. Here trimName
         * comes from the JSON key "name", and id comes from "uid".
         */
        fun toDomain() = LanreNiaList.LanreNiaItem(
            imageUrl,
            mileage,
            trimName,
            modelName,
            manufactureName,
            registerDay,
            registerMonth,
            registerYear,
            id,
            price,
            webUrl,
        )

        override fun toString(): String {
            return "ReplyResp(imageUrl=$imageUrl, mileage=$mileage," +
                    " trimName=$trimName, modelName=$modelName," +
                    " manufactureName=$manufactureName, registerDay=$registerDay," +
                    " registerMonth=$registerMonth, registerYear=$registerYear," +
                    " id=$id, price=$price, webUrl=$webUrl)"
        }
    }
}
