/*
 * Declares the logging calls used by drive code: page views, clicks, usage, free text, exceptions
 * and DriveEventType events, plus an initialize method that takes the Application.
 */
package app.cruise

import android.app.Application

interface DriveGuideLogger {
    fun initialize(application: Application)
    fun sendPageView(pageView: DriveLoggerPageView)
    fun sendClickEvent(clickEvent: DriveLoggerClickEvent)
    fun sendUsage(usage: DriveLoggerUsage)
    fun sendLog(message: String)
    fun sendRecordException(e: Exception)
    fun sendAppsFlyer(type: DriveEventType)
}
