/*
 * Reverse-geocodes katecX and katecY to address info via the app's location service, suspending
 * meanwhile; may return null.
 */
package geo.address

import app.bootstrap.AppHolder
import geo.VerticalAddressInfo

class AddressResolver {
    suspend fun getAddress(katecX: Int, katecY: Int): VerticalAddressInfo? {
        return AppHolder.delegate.location.reverseGeocode(katecX, katecY)
    }

}
