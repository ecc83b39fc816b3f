package app.carinfo

/**
 * An empty number and the placeholder text both count as having no plate.
 */
data class VerticalSelectedCarInfo(val id: String, val number: String, val name: String, val identityVerified: Boolean) {
  fun hasCarNumber(): Boolean {
    // "번호 미등록 차량" is the placeholder used when no plate number is registered
    return this.number.length > 0 && this.number != "번호 미등록 차량"
  }
}
