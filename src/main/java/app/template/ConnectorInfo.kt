/*
 * Holds connector (Int, String) pairs plus availability, match and supercharger flags.
 */
package app.template

data class ConnectorInfo(
    var connectorList: List<Pair<Int, String>> = listOf(),
    var isChargerAvailable: Boolean = false,
    var isMatchConnector: Boolean = false,
    var isSuperCharger: Boolean = false,
)
