package app.blackbox3

import app.car3.SimulNavigator
import app.common3.NaviRepository
import app.connection2.ConnectionManager
import app.connection2.ConnectionType
import app.connection2.ConnectionTypeListener
import app.convert.toKNSoundContainer
import app.error.createUnknownError
import app.error.toNPError
import app.error2.ErrorDetails
import app.error2.Poi
import app.geo.NPCoordKatec
import app.geo.NPCoordWgs84
import app.geo.NPSoundContainer
import app.geom.DoublePoint
import app.guide.model.NavigationPhase
import app.mapper2.toNPConnectionType
import app.mapper2.toNPGuideState
import app.navguide.toKNPOI
import app.route2.Connection2
import app.route2.NPTrip
import app.route2.NpRoute
import app.route2.NppPoi
import app.route2.RouteMapper
import app.route2.toNPTrip
import app.util2.resumeIfActive
import app.util2.resumeWithExceptionIfActive
import com.brisavik.navi.drive.sdk.domain.exception.NPException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine

class NaviDriveBridge() : NaviRepository {
    override val connectionStateFlow: MutableStateFlow<Connection2?> = MutableStateFlow(null)
    override fun useDirSound(use: Boolean) {
        // Like the other setters, this does nothing when there is no guidance instance.
        SimulNavigator.sharedGuidance()?.useDirSound = use
    }

    override fun convertKatecToWgs84(pos: NPCoordKatec): NPCoordWgs84 {
        // The coordinates are truncated to Int before conversion, so 100.7 becomes 100 and the
        // fraction is lost.
        val dPoint = SimulNavigator.convertKATECToWGS84(
            pos.x.toInt(),
            pos.y.toInt()
        )
        return NPCoordWgs84(dPoint.x, dPoint.y)
    }


    override fun convertWgs84ToKatec(pos: NPCoordWgs84): NPCoordKatec {
        val dPoint =SimulNavigator.convertWGS84ToKATEC(
            pos.lng,
            pos.lat
        )
        // The doubles from the navigator are narrowed to Float, which can lose precision.
        return NPCoordKatec(dPoint.x.toFloat(),dPoint.y.toFloat())
    }

    override suspend fun getConnectionState(): Connection2? {
        val def             = CompletableDeferred<Connection2>()
        val connection      = SimulNavigator.sharedConnection()
        val previous        = connection?.delegate
        // While waiting, events are passed on to any listener installed by
        // registerConnectionState. Once the first connect arrives, that listener is restored.
        connection?.delegate = (object : ConnectionTypeListener {
            override fun connectionWithType(
                aConnection: ConnectionManager,
                aType: ConnectionType,
                aTransId: String
            ) {
                SimulNavigator.sharedConnection()?.delegate = previous
                previous?.connectionWithType(aConnection, aType, aTransId)
                def.complete(
                    Connection2(
                        connectionType = aType.toNPConnectionType(),
                        transId = aTransId,
                        isConnected = true
                    )
                )
            }
            override fun disConnectedWithType(
                aConnection: ConnectionManager,
                aType: ConnectionType,
                aTransId: String
            ) {
                previous?.disConnectedWithType(aConnection, aType, aTransId)
                // 연결해제
            }
        })
        // This waits only for the next connect callback. Disconnects are ignored, and if there is
        // no shared connection, nothing completes def, so this suspends until the caller is
        // cancelled.
        return def.await()
    }

    override val guideState: NavigationPhase
        get() {
            // With no guidance instance, this reports Init.
            return SimulNavigator.sharedGuidance()?.guideState?.let { km -> km.toNPGuideState() } ?:
            NavigationPhase.Init
        }
    override fun setSoundContainer(soundContainer: NPSoundContainer?) {
        // Passing null clears the guidance sound container.
        SimulNavigator.sharedGuidance()?.sndContainer = soundContainer?.let { np->np.toKNSoundContainer(
        ) }
    }



    override fun useBackgroundUpdate(use: Boolean) {
        SimulNavigator.sharedGuidance()?.useBackgroundUpdate = use
    }

    override fun useAutoReRoute(use: Boolean) {
        SimulNavigator.sharedGuidance()?.useAutoReroute = use
    }

    override val routesOnGuide: List<NpRoute>?
        get() {
            return SimulNavigator.sharedGuidance()?.routesOnGuide?.map { km -> RouteMapper.toNPRoute(km) }
        }
    override val trip: NPTrip?
        get() {
            return SimulNavigator.sharedGuidance()?.trip?.let { km -> km.toNPTrip() }
        }
    override suspend fun makeTrip(start: NppPoi, goal: NppPoi, vias : List<NppPoi>?): NPTrip? {
        return suspendCancellableCoroutine { cont->
            val _start = start.toKNPOI()
            val _goal = goal.toKNPOI()
            val _vias : ArrayList<Poi>? = vias?.let { poiList ->
                val _list = ArrayList<Poi>()
                for(poi in poiList)
                {
                    (poi.knPoi ?: poi.toKNPOI())?.let { poi ->
                        _list.add(poi)
                    }
                }
                _list
            }
            // If either endpoint fails to convert, the trip is rejected without calling the
            // navigator.
            if (_start != null && _goal != null)
            {
                SimulNavigator.makeTripWithStart(_start, _goal, _vias?.toMutableList(),
                    aCompletion = { error, booking->
                        if (error != null || booking == null)
                        {
                            // A null booking with no error is still reported as a failure, using
                            // an unknown error.
                            val err = error?.toNPError() ?: createUnknownError()
                            cont.resumeWithExceptionIfActive(NPException.NPTripCreateException(err))
                        }
                        else
                        {
                            val npBooking   = booking.toNPTrip()
                            // The converted POIs are swapped back for the caller's own start, goal
                            // and via objects. A null via list becomes empty.
                            val resp  = npBooking.copy(
                                start = start,
                                goal = goal,
                                vias = vias ?: emptyList()
                            )
                            cont.resumeIfActive(resp)
                        }
                    }
                )
            } else {
                cont.resumeWithExceptionIfActive(NPException.NPTripCreateException( createUnknownError()))
            }
        }
    }




    override fun registerConnectionState()
    {
        val connection      = SimulNavigator.sharedConnection()
        connection?.delegate = (object : ConnectionTypeListener {

            override fun connectionWithType(
                aConnection: ConnectionManager,
                aType: ConnectionType,
                aTransId: String
            ) {
                // tryEmit on a MutableStateFlow always succeeds. It keeps only the latest value,
                // so a state equal to the current one is not re-delivered.
                connectionStateFlow.tryEmit(  Connection2(
                    connectionType = aType.toNPConnectionType(),
                    transId = aTransId,
                    isConnected = true
                ))
            }
            override fun disConnectedWithType(
                aConnection: ConnectionManager,
                aType: ConnectionType,
                aTransId: String
            ) {
                connectionStateFlow.tryEmit(  Connection2(
                    connectionType = aType.toNPConnectionType(),
                    transId = aTransId,
                    isConnected = false
                ))
                // 연결해제
            }
        })
    }

    override suspend fun reverseGeocode(pos: NPCoordKatec, uiThread: Boolean): String? {
        return suspendCancellableCoroutine<String?> { cont ->
            SimulNavigator.reverseGeocodeWithPos(
                DoublePoint(pos.x.toDouble(), pos.y.toDouble()),
                uiThread
            ) { error: ErrorDetails?, a: String?, b: String?, c: String?, d: String? ->
                if (error != null) {
                    cont.resumeWithExceptionIfActive(
                        NPException.NPReverseGeocodeException(
                            error.toNPError()
                        )
                    )
                } else {
                    // Null 안전을 위해 ""로 대체 후 공백 제거
                    val nonNullB = b ?: ""
                    val nonNullC = c ?: ""
                    val nonNullD = d ?: ""
                    // Only the ends are trimmed. For example, b = "A", c = null and d = "B" give
                    // "A  B" with two spaces, and all three null give an empty string, which
                    // returns null.
                    val address = "$nonNullB $nonNullC $nonNullD".trim()
                    // address가 빈 문자열이면 null을 반환
                    cont.resumeIfActive(address.takeIf { it.isNotEmpty() })
                }
            }
        }
    }

    override fun unRegisterConnectionState()
    {
        // This clears whichever delegate is current, including one set by a pending
        // getConnectionState, whose await then never completes.
        SimulNavigator.sharedConnection()?.delegate = null
    }
}
