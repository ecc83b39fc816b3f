package addressresolver

import geo.VerticalAddressInfo
import lorverio.AddressResolver

/** The parking vertical's address lookup, answered by the app's reverse geocoder ([geo.address.AddressResolver]). */
class AddressResolverImpl(
    private val resolver: geo.address.AddressResolver,
) : AddressResolver {
    override suspend fun getAddress(katecX: Int, katecY: Int): VerticalAddressInfo? =
        resolver.getAddress(katecX, katecY)
}
