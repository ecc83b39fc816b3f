/*
 * Gson-mapped response holding a title, a message and a nested contract, each read from its
 * annotated JSON key.
 */
package app.melneno

import com.google.gson.annotations.SerializedName

data class MelneNoRenewableResp(
    @SerializedName("title")
    val title: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("contract")
    val contract: Contract,
) {
    /**
     * The contract has a numeric id and a separate string contract_no.
     */
    data class Contract(
        @SerializedName("id")
        val id: Long,
        @SerializedName("contract_no")
        val contractNo: String,
    )
}
