/*
 * Gson maps the duration field of a verification-code response, which defaults to zero.
 */
package app.beehive.dto

import com.google.gson.annotations.SerializedName

data class VerificationCodeResp(
  @SerializedName("duration")
  val duration: Int = 0
)
