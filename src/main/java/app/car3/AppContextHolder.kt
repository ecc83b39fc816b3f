package app.car3

/**
 * The SDK singleton under the name its callers use: SimulNavigator is the NaviSdk instance that is
 * installed and initialised.
 */
typealias AppContextHolder = SimulNavigator
