/*
 * Numeric codes for app lifecycle and car interface events, numbered 0–6 in declaration order.
 */
package app.guide.model

enum class AppLifecycleEvent(val value: Int) {
    DidEnterBackground(0),
    DidCBecomeActive(1),
    WillEnterForeground(2),
    WillResignActive(3),
    WillTerminate(4),
    CarInterfaceConnected(5),
    CarInterfaceDisconnected(6)
}
