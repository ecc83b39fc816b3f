package app.di.scope

/**
 * The Koin scope and definition parameters, under the names this package's callers use.
 */
typealias KoinScope = org.koin.core.scope.Scope

typealias ParametersHolder = org.koin.core.parameter.ParametersHolder
