package app.lab

data class PhoneNumber(
    val number      : String,   // 전화 번호
    val countryIso  : String,   // 통신사가 등록된 국가 코드 (ex. kr)
    val countryCode : Int,      // 국가 코드 번호 (ex. 82)
    val simSlot     : Int       // 해당 전화번호의 sim 슬롯 번호
) {
    // sim 슬롯 번호는 비교에서 제외
    override fun equals(other: Any?): Boolean {
        val phone = other as? PhoneNumber ?: return false
        return number == phone.number && countryIso == phone.countryIso && countryCode == phone.countryCode
    }

    /**
     * Hashes exactly the fields equals compares, so numbers differing only in simSlot merge in
     * sets.
     */
    override fun hashCode(): Int = (number.hashCode() * 31 + countryIso.hashCode()) * 31 + countryCode
}
