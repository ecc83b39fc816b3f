package app.destination.model

/** The place details of a list of poi ids, as the server's detail_list gives them. */
typealias PoiDetail = poi.PoiDetailRespModel
