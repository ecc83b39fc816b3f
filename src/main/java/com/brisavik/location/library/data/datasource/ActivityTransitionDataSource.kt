/*
 * Turns Google Play services activity recognition broadcasts into a stream of
 * ActivityRecognitionResult values. Construction builds a broadcast PendingIntent for the
 * "KMActivityRecognition" action and a list of transition requests. start() registers a
 * non-exported receiver for that action and asks for activity updates through the PendingIntent.
 * stop() removes the updates and unregisters the receiver. The receiver pushes every result into
 * activitySubject. A missing permission is sent on the status stream instead. The disposed flag is
 * true between start() and stop(), so repeated calls of either are no-ops.
 */
package com.brisavik.location.library.data.datasource

import android.Manifest
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import io.reactivex.subjects.PublishSubject
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import qz.LocationSdk
import qz.Logger2
import dalrator.core.ResultCode as KMStatus
import app.source.DataSource

/**
 * Comments ==============================================================================<br>
 * ActivityRecognitionResult 로 반환값 대체<br>
 * transitionRequests & Intent 를 생성,<br>
 * 해당 intent 를 가지고 BroadCast Receiver 를 등록,<br>
 * ActivityRecognition Api 를 사용해서 activity update.
 */
class ActivityTransitionDataSource : DataSource {
    //==============================================
    // Member Variable(변수 영역)
    //==============================================
    private val activitySubject: PublishSubject<ActivityRecognitionResult> =
        PublishSubject.create<ActivityRecognitionResult>()
    /**
     * PublishSubject does not replay, so a subscriber only sees results broadcast after it
     * subscribes. BUFFER queues items without limit when a subscriber falls behind.
     */
    val activityObservable: Flowable<ActivityRecognitionResult> = activitySubject.toFlowable(BackpressureStrategy.BUFFER)
    /**
     * Carries status codes rather than activity data. In the shown code it only emits when
     * ACTIVITY_RECOGNITION is not granted at start().
     */
    private val activityStatusSubject = PublishSubject.create<KMStatus>()
    val activityStatusObservable = activityStatusSubject.toFlowable(BackpressureStrategy.BUFFER)

    /**
     * This is already resolved during construction, because initialize() reads context on both SDK
     * branches.
     */
    private val context by lazy {
        LocationSdk.applicationContext
    }
    private var disposed = false
    /**
     * Assigned on both branches of initialize(). The same PendingIntent must be passed to both
     * requestActivityUpdates and removeActivityUpdates for the removal to match the request.
     */
    lateinit var pendingIntent: PendingIntent
    /**
     * A single receiver instance is needed, because unregisterReceiver must be given the same
     * object that registerReceiver was given.
     */
    private val transitionsReceiver by lazy {
        TransitionsReceiver()
    }
    /**
     * Filled by initialize() with twelve entries: ENTER and EXIT for each of six activity types.
     */
    val transitionRequests = ArrayList<ActivityTransition>()
    /**
     * The action here must match the IntentFilter in start(), or the receiver never gets the
     * broadcasts.
     */
    val recognitionIntent = Intent("KMActivityRecognition")

    //==============================================
    // Function Variable(함수변수 영역)
    //==============================================
    // Receiver for intent(Broadcast)
    inner class TransitionsReceiver : BroadcastReceiver() {
        // Transition results are checked before plain recognition results, and an intent is
        // handled by at most one branch.
        override fun onReceive(context: Context?, intent: Intent?) {
            if (ActivityTransitionResult.hasResult(intent)) {
                // extractResult can return null, so nothing is emitted when the extras cannot be
                // read.
                val result = intent?.let { ActivityTransitionResult.extractResult(it) }
                if(result != null){
                    // Each event becomes its own emission, in the order the result lists them.
                    result.getTransitionEvents().forEach { event ->
                        val recognitionResult = ActivityRecognitionResult(
                            DetectedActivity(
                                event.transitionType,
                                0
                            ), 3, 4
                        )
                        // Wraps the event so subscribers see one result type for both kinds of
                        // broadcast. The single DetectedActivity takes the event's transition
                        // type, with confidence 0.
                        activitySubject.onNext(recognitionResult)
                    }
                }
            } else if (ActivityRecognitionResult.hasResult(intent)) {
                // requestActivityUpdates in startActivityUpdates() delivers this kind of result,
                // and it is forwarded unchanged.
                val result = intent?.let { ActivityRecognitionResult.extractResult(it) }
                if (result != null) {
                    activitySubject.onNext(result)
                }
            }
        }
    }


    //==============================================
    // Constructor(생성자 영역)
    //==============================================
    constructor() : super()

    /**
     * calledFrom goes to the DataSource constructor and shows up in the start and stop log
     * messages.
     */
    constructor(calledFrom: String) : super(calledFrom)

    /**
     * Must stay below the property declarations. Otherwise initialize() would run before
     * recognitionIntent and transitionRequests are created.
     */
    init {
        initialize()
    }

    //==============================================
    // Initialize(초기화 영역)
    //==============================================
    private fun initialize() {
        // From Android 12 (S), a PendingIntent must declare whether it is mutable, so
        // FLAG_MUTABLE is given there, letting the results be filled into the intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Limits the broadcast to this app's package. This matters because FLAG_MUTABLE lets
            // the sending service fill in the intent.
            recognitionIntent.setPackage(context.packageName)
            // Request code 0 and the fixed action make every instance of this class resolve to the
            // same PendingIntent. FLAG_UPDATE_CURRENT then reuses it, replacing its extras.
            pendingIntent = PendingIntent.getBroadcast(
                context, 0,
                recognitionIntent,
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            // Below Android 12 no mutability flag is given, and the intent stays without an
            // explicit package.
            pendingIntent = PendingIntent.getBroadcast(
                context, 0,
                recognitionIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        // ENTER -> 0
        // EXIT -> 1
        transitionRequests.add(
            ActivityTransition.Builder()
                .setActivityType(DetectedActivity.IN_VEHICLE)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                .build()
        )
        transitionRequests.add(
            ActivityTransition.Builder()
                .setActivityType(DetectedActivity.IN_VEHICLE)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
                .build()
        )
        transitionRequests.add(
            ActivityTransition.Builder()
                .setActivityType(DetectedActivity.WALKING)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                .build()
        )
        transitionRequests.add(
            ActivityTransition.Builder()
                .setActivityType(DetectedActivity.WALKING)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
                .build()
        )
        transitionRequests.add(
            ActivityTransition.Builder()
                .setActivityType(DetectedActivity.STILL)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                .build()
        )
        transitionRequests.add(
            ActivityTransition.Builder()
                .setActivityType(DetectedActivity.STILL)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
                .build()
        )
        transitionRequests.add(
            ActivityTransition.Builder()
                .setActivityType(DetectedActivity.RUNNING)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                .build()
        )
        transitionRequests.add(
            ActivityTransition.Builder()
                .setActivityType(DetectedActivity.RUNNING)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
                .build()
        )
        transitionRequests.add(
            ActivityTransition.Builder()
                .setActivityType(DetectedActivity.ON_FOOT)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                .build()
        )
        transitionRequests.add(
            ActivityTransition.Builder()
                .setActivityType(DetectedActivity.ON_FOOT)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
                .build()
        )
        transitionRequests.add(
            ActivityTransition.Builder()
                .setActivityType(DetectedActivity.ON_BICYCLE)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                .build()
        )
        transitionRequests.add(
            ActivityTransition.Builder()
                .setActivityType(DetectedActivity.ON_BICYCLE)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
                .build()
        )
    }

    //==============================================
    // Functions of Logic Requirement(요구사항 영역)
    //==============================================
    private fun startActivityUpdates() {
        // do check for already permission.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION) ==
            PackageManager.PERMISSION_GRANTED) {
            // The flags set just below are written right after this call, before the task
            // completes. Only success is logged.
            ActivityRecognition.getClient(context).requestActivityUpdates(
                detectionIntervalMillis, pendingIntent)
                .addOnSuccessListener {
                    // identityHashCode(this) tells instances apart in logs when several are
                    // started from different callers.
                    Logger2.printInfo("A12","$calledFrom(${System.identityHashCode(this)}) ActivityTransitionDataSource Start")
                }
            // The trip report records permission granted with detail 0. The denied branch records
            // false with detail 2.
            LocationSdk.tripReportRequest?.authPhysical = true
            LocationSdk.tripReportRequest?.authPhysicalDetail = 0
        } else {
            // No updates are requested on this path, but start() still marks the instance as
            // started.
            val resultCode = KMStatus.NO_PERMISSION_MOTION_ACTIVITY
            resultCode.msg = "ActivityRecognition Permission is not granted"
            activityStatusSubject.onNext(resultCode)
            LocationSdk.tripReportRequest?.authPhysical = false
            LocationSdk.tripReportRequest?.authPhysicalDetail = 2
        }
    }

    /**
     * Without the permission nothing is removed here. stop() still unregisters the receiver.
     */
    private fun stopActivityUpdates() {
        // do check for already permission.
            /**
             * check Runtime Permission of Motion activity
             */
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION) ==
            PackageManager.PERMISSION_GRANTED) {
            // Removal failures are swallowed, so stop() finishes and unregisters regardless.
            ActivityRecognition.getClient(context).removeActivityUpdates(pendingIntent)
                .addOnSuccessListener {
                    Logger2.printInfo("A13","$calledFrom(${System.identityHashCode(this)}) ActivityTransitionDataSource Stop")
                }
                .addOnFailureListener { e ->
                    // failures are ignored
                }
        }
    }

    //==============================================
    // Override and @CallBacks (매소드 및 콜백 영역)
    //==============================================
    fun getDisposedStatus(): Boolean {
        // Returns true only between a start() and the following stop().
        return disposed
    }

    /**
     * register receiver
     * start activity updates
     * set disposed to true
     */
    override fun start(){
        // Registering before requesting updates means the receiver exists before the first
        // broadcast can arrive. RECEIVER_NOT_EXPORTED still admits the PendingIntent broadcasts,
        // since they are sent as this app.
        if(!disposed){
            ContextCompat.registerReceiver(
                context,
                transitionsReceiver,
                IntentFilter("KMActivityRecognition"),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
            startActivityUpdates()
            // Set even when permission was denied, so a later stop() still unregisters the
            // receiver registered above.
            disposed = true
        }
    }

    /**
     * unregister receiver
     * stop activity updates
     * set disposed to false
     */
    override fun stop(){
        // The guard keeps unregisterReceiver from being called on a receiver that is not
        // registered, which would throw.
        if(disposed){
            stopActivityUpdates()
            // Updates are removed first, so no new broadcast is requested after the receiver is
            // gone.
            context.unregisterReceiver(transitionsReceiver)
            disposed = false
        }
    }

    companion object {
        /**
         * The largest Long value, passed as the detection interval of requestActivityUpdates.
         */
        const val detectionIntervalMillis = Long.MAX_VALUE
    }
}
