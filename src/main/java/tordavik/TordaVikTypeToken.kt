/*
 * Captures the DTO's full type so Gson can deserialize deep links.
 */
package tordavik

import app.navigation7.Destination2 as ParkingDeepLinkDto
import com.google.gson.reflect.TypeToken

class TordaVikTypeToken: TypeToken<ParkingDeepLinkDto>()
