/*
 * Exceptions for SDK operations, each wrapping an NPError whose displayMsg becomes the exception
 * message. The class is sealed, so a when over NPException can cover every case: initialization,
 * route, trip, network, reverse-geocode and truck-migration failures. NPNetworkException defaults
 * its error to createNetworkError(), and NPTruckMigrationException always builds its error from
 * ErrorCode.C1000.
 */
package com.brisavik.navi.drive.sdk.domain.exception

import app.error.ErrorCode
import app.error.createNPError
import app.error.createNetworkError
import com.brisavik.navi.drive.sdk.domain.model.NPError

sealed class NPException(val error: NPError) : Exception(error.displayMsg) {
    class NPSDKInitializeException(error: NPError) : NPException(error)
    class NPSDKReInitializeException(error: NPError) : NPException(error)
    class NPMapInitializeException(error: NPError) : NPException(error)
    class NPPreferRouteException(error: NPError) : NPException(error)
    class NPPreRouteException(error: NPError) : NPException(error)
    class NPTripCreateException(error: NPError) : NPException(error)
    class NPRouteException(error: NPError) : NPException(error)
    class NPNetworkException(error: NPError = createNetworkError()) : NPException(error)
    class NPReverseGeocodeException(error: NPError) : NPException(error)
    class NPTruckMigrationException : NPException(createNPError(ErrorCode.C1000))
}
