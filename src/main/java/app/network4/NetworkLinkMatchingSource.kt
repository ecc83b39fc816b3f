/*
 * Maps each link-matching source, network or indoor, to integer code 0 or 1.
 */
package app.network4

public enum class NetworkLinkMatchingSource(public val value: Int) {
    KNNetworkLinkMatchingSource_Network(0),
    KNNetworkLinkMatchingSource_Indoor(1)
}
