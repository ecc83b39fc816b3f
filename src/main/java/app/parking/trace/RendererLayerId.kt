package app.parking.trace

import app.map.render.MapRenderer

// Stand-in: the map renderer (a stand-in engine here) names no layer id of its own; the trace
// logs name their files after the renderer's engine id.
internal fun MapRenderer.layerId(): Int = mapEngineId
