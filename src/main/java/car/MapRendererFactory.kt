package car

/** The car map's renderers are made by the navi SDK singleton (makeRendererWithFrame). */
typealias MapRendererFactory = app.car3.SimulNavigator
