package pinmodel

data class FamilyMember(
    val id: Int,
    val pinState: PinState,
    val sleeping: Boolean,
    val type: FamilyMemberType,
    val userId: Int,
    val userState: UserState,
) {
    enum class PinState(val value: String) {
        Normal("normal"),
        Locked("locked"),
    }

    enum class FamilyMemberType(val value: String) {
        Owner("owner"),
        Member("member"),
    }

    enum class UserState(val value: String) {
        Normal("normal"),
        Withdrawn("withdrawn"),
    }
}
