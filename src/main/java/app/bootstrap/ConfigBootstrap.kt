package app.bootstrap

/**
 * Stand-in for the route-guidance engine's start-up step, which NaviSdk runs first on each
 * initialisation. The engine is not part of this build, so there is nothing to prepare.
 */
object ConfigBootstrap {
    fun init() {}
}
