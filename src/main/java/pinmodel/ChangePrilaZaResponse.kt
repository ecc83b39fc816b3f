package pinmodel

data class ChangePrilaZaResponse(
    val familyMembers: List<FamilyMember>,
    val id: Int,
    val name: String,
)
