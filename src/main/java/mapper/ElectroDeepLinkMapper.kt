package mapper

import deeplink.ElectroDeepLink
import electro.ElectroDeepLinkDto

/**
 * Field for field: every value stays nullable, as the link may leave any key out.
 */
fun ElectroDeepLinkDto.toElectroDeepLink(): ElectroDeepLink {
    return ElectroDeepLink(
        code = code,
        page = page,
        coordType = coordType,
        x = x,
        y = y,
        keyword = keyword,
        id = id,
        ref = ref
    )
}
