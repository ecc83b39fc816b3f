package app.poi.model2

/**
 * The POI detail response of a request by ids (PoiDetailRequestModel: id_list, id_type) is the
 * detail_list/req_id body of poi.PoiDetailRespModel; its users here name it app.poi.model2.PoiDetailResp.
 */
typealias PoiDetailResp = poi.PoiDetailRespModel
