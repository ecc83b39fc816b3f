package app.judge

/**
 * The kind of route error a report carries; value is the first byte of the report.
 */
enum class CrimeType(val value: Int) {
    KNRESCrime_IncorrectLink(1),
    KNRESCrime_IllegalTurn(2),
    KNRESCrime_NonexistRoad(3),
}
