package app.gps

import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.car3.RoutePriority
import app.download2.WorkPoolItem
import app.download2.arrayListActor
import app.error2.ErrorDetails
import app.route8.RoutePlanner
import app.vehicle2.CarOptions
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

class GpsManager {

    // #region Internal Callback Types

    /**
     * Callback for route planner setup (request error check).
     * Call back route planner and simulation.
     */
    private class RouteConfigCallback(

        val carOptions: CarOptions,
        val routePriority: RoutePriority,
        val routeMode: Int,
        val gpsManager: GpsManager,
        val simulationType: Int,
        val simulationFlag: Boolean

    ) : (ErrorDetails?, RoutePlanner?) -> Unit {

        /**
         * The body runs only when error is null; on an error nothing is configured and no route or
         * simulation is started.
         */
        override fun invoke(error: ErrorDetails?, planner: RoutePlanner?) = error.let {

            if (it == null) {

                // Car options are set before routing so the route request below is planned with
                // them. A null planner skips both calls without any report.
                planner?.setRouteConfig(

                    carOptions

                )

                planner?.routeWithPriority(

                    routePriority,

                    routeMode,

                    RouteSimulationCallback(gpsManager, simulationType, simulationFlag)

                )

            }

        }

    }

    /**
     * Sends a notify command for the given listener to the update delegates and waits until it is handled.
     */
    private class ResultNotifyCoroutine(

        val manager: GpsManager,
        val listener: GpsDataListener

    ) {

        /**
         * Each call builds its own actor on the given scope and closes it once the notify command
         * has completed.
         */
        suspend fun execute(

            bridge: CoroutineScope

        ) {

            val channel = arrayListActor(bridge)

            val deferred = CompletableDeferred<Any?>()

            channel.send(

                WorkPoolItem(

                    command = ListenerCommand.SEND_NOTIFY,

                    source = manager.updateDelegates,

                    delegate = listener,

                    deferred = deferred

                )
            )

            // Waits for the command to be handled before closing the channel, so the send is never
            // cut short.
            deferred.await()

            channel.close()

        }

    }

    /**
     * Sends a notify command for the given listener to the location delegates and waits until it is handled.
     */
    private class ListenerNotifyCoroutine(

        val manager: GpsManager,
        val listener: LocationDataListener

    ) {

        suspend fun execute(

            bridge: CoroutineScope

        ) {

            val channel = arrayListActor(bridge)

            val deferred = CompletableDeferred<Any?>()

            channel.send(

                WorkPoolItem(

                    command = ListenerCommand.SEND_NOTIFY,

                    source = manager.locationDelegates,

                    delegate = listener,

                    deferred = deferred

                )
            )

            deferred.await()

            channel.close()

        }

    }

    /**
     * Sends SEND_UPDATE rather than SEND_NOTIFY, and waits for it to be handled like the notify
     * coroutines above.
     */
    private class ObserverSendCoroutine(

        val manager: GpsManager,
        val listener: GpsSettingListener

    ) {

        suspend fun execute(

            bridge: CoroutineScope

        ) {

            val channel = arrayListActor(bridge)

            val deferred = CompletableDeferred<Any?>()

            channel.send(

                WorkPoolItem(

                    command = ListenerCommand.SEND_UPDATE,

                    source = manager.gpsSettingDelegates,

                    delegate = listener,

                    deferred = deferred

                )
            )

            deferred.await()

            channel.close()

        }

    }

    private class StatusBroadcastCoroutine(

        val manager: GpsManager,
        val status: Int,
        val extras: Bundle?

    ) {

        suspend fun execute(

            bridge: CoroutineScope

        ) {

            // Fetches the current setting listeners through the actor instead of reading
            // gpsSettingDelegates directly.
            val channel = arrayListActor(bridge)

            val deferred = CompletableDeferred<ArrayList<GpsSettingListener>>()

            channel.send(

                WorkPoolItem(

                    command = ListenerCommand.SEND_FETCH,

                    source = manager.gpsSettingDelegates,

                    delegate = null,

                    deferred = deferred

                )
            )

            val output = deferred.await()

            channel.close()

            // Listeners are called on the main looper after the channel is closed, so their
            // callbacks run on the UI thread. Extras may be null and are passed through as they
            // are.
            Handler (Looper.getMainLooper()) .post {

                output.forEach {

                    it.onStatusChanged(
                        status = status,
                        extras = extras
                    )

                }

            }

        }

    }

    private class MainThreadCallback(

        val callback: ((ErrorDetails?) -> Unit)?

    ) : (ErrorDetails?) -> Unit {

        /**
         * Posts even when callback is null. Then nothing is invoked on the main thread.
         */
        override fun invoke(error: ErrorDetails?) = Handler (

            Looper.getMainLooper()

        ) .post {

            // The trailing let discards the Boolean from post, so invoke returns Unit as the
            // function type requires.
            callback?.invoke(error)

        }.let { }

    }

    private class LocationBroadcastCoroutine(

        val manager: GpsManager,
        val data: GpsData,
        val location : Location

    ) {

        suspend fun execute(

            bridge: CoroutineScope

        ) {

            val channel = arrayListActor(bridge)

            val deferred = CompletableDeferred<ArrayList<LocationDataListener>>()

            channel.send(

                WorkPoolItem(

                    command = ListenerCommand.SEND_FETCH,

                    source = manager.locationDelegates,

                    delegate = null,

                    deferred = deferred

                )
            )

            // Delivery uses this fetched list, which is built before the main-thread post runs.
            val output = deferred.await()

            channel.close()

            Handler (Looper.getMainLooper()) .post {

                output.forEach {

                    it.didReceiveLocationData(
                        data = data,
                        location = location
                    )

                }

            }

        }

    }

    private class MockLocationBroadcastCoroutine(

        val manager: GpsManager,
        val location : Location

    ) {

        suspend fun execute(

            bridge: CoroutineScope

        ) {

            val channel = arrayListActor(bridge)

            val deferred = CompletableDeferred<ArrayList<LocationDataListener>>()

            channel.send(

                WorkPoolItem(

                    command = ListenerCommand.SEND_FETCH,

                    source = manager.locationDelegates,

                    delegate = null,

                    deferred = deferred

                )
            )

            val output = deferred.await()

            channel.close()

            Handler (Looper.getMainLooper()) .post {

                // Mock locations go only to didReceiveLocationDataFromMock, with no GpsData.
                output.forEach {

                    it.didReceiveLocationDataFromMock(
                        location = location
                    )

                }

            }

        }

    }

    // #endregion


}
