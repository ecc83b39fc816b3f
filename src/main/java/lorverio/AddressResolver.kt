/*
 * Declares a suspending lookup from integer katec coordinates to an optional address.
 */
package lorverio

import geo.VerticalAddressInfo

interface AddressResolver {
    suspend fun getAddress(katecX: Int, katecY: Int): VerticalAddressInfo?
}
