package app.dispatch2

/**
 * The SDK's route requester. NaviSdk creates it once the SDK is initialised and reads its presence
 * as "routes may be requested"; each request goes through [TripRequestCallback].
 */
internal class RouteManager
