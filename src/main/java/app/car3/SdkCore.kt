package app.car3

/**
 * The SDK singleton under the name the performance analyzer uses.
 */
typealias SdkCore = SimulNavigator
