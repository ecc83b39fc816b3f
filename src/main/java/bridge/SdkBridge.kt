package bridge

/**
 * The app side handed to CarOwnerSdk.initialize: the car owner SDK reaches the app through it.
 */
class SdkBridge
