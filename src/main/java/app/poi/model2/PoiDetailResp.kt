package app.poi.model2

/**
 * The POI detail response of a request by ids (PoiDetailRequestModel) is api.response.PoiDetailResp;
 * its users here name it app.poi.model2.PoiDetailResp.
 */
typealias PoiDetailResp = api.response.PoiDetailResp
