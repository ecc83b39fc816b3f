package com.brisavik.location.library.data.datasource

import android.content.Intent
import android.os.Looper
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import qz.LocationSdk

// The job is ActivityTransitionDataSource.TransitionsReceiver, which start() registers for "KMActivityRecognition".
@RunWith(RobolectricTestRunner::class)
class TransitionsReceiverTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aVehicleEnterTransitionReachesTheSubscribersAsItsTransitionType() {
        val app = RuntimeEnvironment.getApplication()
        // What LocationSdk.getManagerInstance sets before the motion detector makes its data sources.
        LocationSdk.applicationContext = app
        val source = ActivityTransitionDataSource("test")
        val received = source.activityObservable.test()
        source.start()

        val intent = Intent("KMActivityRecognition")
        SafeParcelableSerializer.serializeToIntentExtra(
            ActivityTransitionResult(listOf(ActivityTransitionEvent(DetectedActivity.IN_VEHICLE, ActivityTransition.ACTIVITY_TRANSITION_ENTER, 1L))),
            intent, "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT"
        )
        app.sendBroadcast(intent.setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()

        received.assertValueCount(1)
        val result: ActivityRecognitionResult = received.values()[0]
        assertEquals(ActivityTransition.ACTIVITY_TRANSITION_ENTER, result.mostProbableActivity.type)
        source.stop()
    }

    @Test
    fun aRecognitionResultThatPlayServicesFillsIntoThePendingIntentReachesTheSubscribers() {
        val app = RuntimeEnvironment.getApplication()
        LocationSdk.applicationContext = app
        val source = ActivityTransitionDataSource("test")
        val received = source.activityObservable.test()
        source.start()

        // Play services sends the app's PendingIntent with the result filled into it.
        val result = Intent()
        SafeParcelableSerializer.serializeToIntentExtra(
            ActivityRecognitionResult(DetectedActivity(DetectedActivity.IN_VEHICLE, 90), 1L, 1L),
            result, "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT"
        )
        source.pendingIntent.send(app, 0, result)
        shadowOf(Looper.getMainLooper()).idle()

        received.assertValueCount(1)
        assertEquals(DetectedActivity.IN_VEHICLE, received.values()[0].mostProbableActivity.type)
        source.stop()
    }
}
