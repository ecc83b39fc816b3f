package ui.unit

/** The possible types of a text unit value: unspecified, SP or EM. */
@JvmInline
value class TextUnitType internal constructor(private val packedValue: Long) {
    /**
     * Any packed value other than the three constants below prints as "Invalid".
     */
    override fun toString(): String {
        return when (packedValue) {
            Unspecified.packedValue -> "Unspecified"
            Sp.packedValue -> "Sp"
            Em.packedValue -> "Em"
            else -> "Invalid"
        }.toString()
    }
    companion object {
        val Unspecified: TextUnitType = TextUnitType(0L)

        /**
         * Type tags sit above the low 32 bits: Sp is 1 shl 32, Em is 2 shl 32.
         */
        val Sp: TextUnitType = TextUnitType(4294967296L)

        val Em: TextUnitType = TextUnitType(8589934592L)
    }
}
