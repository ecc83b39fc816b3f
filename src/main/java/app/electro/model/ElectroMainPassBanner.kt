/*
 * Holds the data and click callbacks for the main-screen charging pass banner. Every field has a
 * default, so the banner can be built with no arguments.
 */
package app.electro.model

import app.charging.UserInfo as ChargingInfo
import app.briterio.BriteRioStation

/**
 * Both callbacks default to no-ops, and liveMessage defaults to a fixed Korean prompt.
 */
data class ElectroMainPassBanner(val chargingPass: ChargingInfo.ChargingPass = ChargingInfo.ChargingPass(),
                                 val liveMessage: String = "실시간 충전상황을 확인하세요.",
                                 val passStations: List<BriteRioStation> = emptyList(),
                                 val showPoiDetailPage: ((poi_id: Int) -> Unit) = { poiId: Int -> },
                                 val showPassPage: (() -> Unit) = { })
