package callbacks

/**
 * The SDK's POI requester. NaviSdk creates it once the gateway connection is made and sends POI
 * requests (detail, search around, search) only while it is set.
 */
internal class PoiApi
