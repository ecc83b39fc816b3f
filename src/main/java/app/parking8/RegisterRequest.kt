package app.parking8

import com.google.gson.annotations.SerializedName

/** Body that registers (true) or cancels (false) the block-exit of a parking pick. */
data class RegisterRequest(
    @field:SerializedName("is_register")
    val isRegister: Boolean,
)
