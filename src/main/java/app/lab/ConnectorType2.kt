/*
 * Maps integer codes 0 to 4 to charging connector kinds.
 */
package app.lab

enum class ConnectorType2(val value: Int) {
    sae_j1772(0),
    ccs_type1(1),
    chademo(2),
    iec62196(3),
    super_charger(4),
    ;

    companion object {
        @JvmStatic
        public fun from(value: Int): ConnectorType2? {
            return ConnectorType2.entries.find { it.value == value }
        }
    }
}
