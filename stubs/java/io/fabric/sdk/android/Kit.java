// Stand-in for Crashlytics / Fabric crash reporting (io.fabric, com.crashlytics, which no registry here serves).
// It is not that library: nothing is sent anywhere; values are kept in memory only.
package io.fabric.sdk.android;

public abstract class Kit {
}
