/*
 * Maps an AddressInfo to a VerticalAddressInfo, passing its four address fields by position.
 */
package app.address.mapper

import geo.VerticalAddressInfo
import location.model.AddressInfo

internal fun AddressInfo.toVertical() = VerticalAddressInfo(sido, sigungu, dong, fullAddress)
