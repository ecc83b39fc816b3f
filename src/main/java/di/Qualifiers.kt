package di

/**
 * The SDK's qualifiers, as the definitions outside rm import them.
 */
val deviceIdentity = rm.deviceIdentity

val localUserStorage = rm.localUserStorage

val baseWebviewSchemeHeaders = qualifiers.ProductUtils.getBaseWebviewSchemeHeaders()
