package sentry

/**
 * What the navi SDK (app.car3.SimulNavigator) hands its error reports to. Every member has a default,
 * so the SDK's own receiver overrides nothing; nothing in the app calls a member yet.
 */
interface SentryReceiver
