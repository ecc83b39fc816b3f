package app.guidance

/**
 * The highway rest-area and fuel-station flow under the name the screens and their factory use.
 */
typealias HighwayPoiFlow = HighwayUseCase
