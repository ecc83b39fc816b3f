package pinmodel

data class UnlockPushInfo(
    val family_id: Int,
    val requested: Boolean,
)
