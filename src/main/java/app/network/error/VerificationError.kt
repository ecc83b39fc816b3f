/*
 * Gson-mapped error payload with a required error_code and an optional message.
 */
package app.network.error

import com.google.gson.annotations.SerializedName

data class VerificationError(
	@SerializedName("error_code")
	val error_code: String,
	@SerializedName("message")
	val message: String?
)
