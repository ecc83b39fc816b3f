package tordavik

import dto.ParkingDeepLinkDto
import typetoken.GenericTypeToken

/**
 * Subclass whose type is passed to Gson.fromJson in parseDeepLink.
 */
class TordaVikTypeToken: GenericTypeToken<ParkingDeepLinkDto>()
