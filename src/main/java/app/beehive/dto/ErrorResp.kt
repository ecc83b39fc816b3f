/*
 * Gson maps an error JSON body onto this class. detailMessage is the only nullable field, bound to
 * the message_details key.
 */
package app.beehive.dto

import com.google.gson.annotations.SerializedName

data class ErrorResp(

    @SerializedName("debug")
    val debug: List<String> = emptyList(),

    @SerializedName("error_code")
    val errorCode: String = "",

    @SerializedName("tag_message")
    val tagMessage: String = "",

    @SerializedName("message")
    val message: String = "",

    @SerializedName("message_details")
    val detailMessage:  String? = null
)
