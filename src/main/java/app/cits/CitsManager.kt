/*
 * Keeps traffic-signal, accident and emergency events and moves each through its display states as
 * the vehicle advances along the current route. Accident and emergency records arrive as binary
 * messages in connection and are inserted or updated by event id. update matches each record to a
 * route link, projects it onto the route polyline, and compares its distance from the route start
 * with the vehicle's distance. State changes are reported through listener. setRoute resets the
 * signal list and requests map data for the new route. Changes to the three lists happen inside
 * synchronized(this), except the removal in the emergency expiry callback.
 */
package app.cits

import app.car3.KNLog
import app.car3.SimulNavigator
import app.car3.checkStraightnessWithRGCode
import app.connection.ConnectionListener
import app.connection.SendRequest
import app.connection2.ConnectionManager
import app.download2.ByteReader
import app.download2.ByteWriter
import app.download2.GeometryUtils
import app.download2.GuidanceRunner
import app.geom.IntPoint
import app.json.encodeBase64String
import app.mapmatch.RouteGuide
import app.route9.Route
import app.route9.RouteLink
import java.io.IOException
import belvovo.data.AccidentData
import belvovo.data.DataState
import belvovo.data.EmergencyData
import belvovo.data.TrafSignalData

class CitsManager : ConnectionListener {
    /**
     * Most state changes that only matter for display are skipped when this is null, and passed or
     * out-of-sight items are then removed or reset without a report.
     */
    var listener: CitsDataListener? = null
    var route: Route? = null
    /**
     * Cleared on every route change. update treats only its first element as the pending signal,
     * so the list must be ordered from the nearest signal to the farthest.
     */
    var spatData: MutableList<TrafSignalData>? = null
    private var accidents: ArrayList<AccidentData>? = null
    private var emergencies: ArrayList<EmergencyData>? = null

    /**
     * Reads fields in a fixed order, so the reads must follow the message layout exactly. Titles,
     * text, road names and voice strings have an Int length prefix, and time strings have a
     * one-byte length prefix. Empty payloads and types other than the two registered ones are
     * ignored.
     */
    override fun connection(aConnection: ConnectionManager, aType: String, aVersion: Int, aData: ByteArray) {
        if (aData.isEmpty()) return

        val reader = ByteReader(aData)
        if (aType == "res_accident_v2") {
            val eventId = reader.readLong()
            val title = reader.readString(reader.readInt())
            val text = reader.readString(reader.readInt())
            val roadName = reader.readString(reader.readInt())
            val posOri = IntPoint(reader.readInt(), reader.readInt())
            reader.readInt() // unused

            val startTime = reader.readString(reader.readByte().toInt())
            val endTime = reader.readString(reader.readByte().toInt())
            val updateTime = reader.readString(reader.readByte().toInt())

            val voiceMan = reader.readString(reader.readInt())
            val voiceWoman = reader.readString(reader.readInt())

            val items = ArrayList<String>()
            val count = reader.readInt()
            // Only the first link id is read, even when count is greater than one. A record with
            // no links is logged and dropped.
            if (count > 0) {
                val linkId = reader.readLong()

                // Updates the record with the same eventId if there is one; otherwise a new record
                // is added. A repeated message therefore refreshes the record's fields and keeps
                // its state.
                synchronized (this) {
                    var accident: AccidentData? = null
                    if (accidents != null) {
                        for (data in accidents!!) {
                            if (data.eventId == eventId) {
                                accident = data; break
                            }
                        }
                    } else {
                        accidents = ArrayList<AccidentData>()
                    }
                    if (accident == null) {
                        accident = AccidentData(eventId)
                        accidents?.add(accident)
                    }

                    accident.title = title
                    accident.text = text
                    accident.roadName = roadName
                    accident.startTime = startTime
                    accident.endTime = endTime
                    accident.updateTime = updateTime
                    accident.voiceMan = voiceMan
                    accident.voiceWoman = voiceWoman
                    accident.linkId = linkId
                    accident.posOrigin = posOri
                }
            } else {
                KNLog("====> res_accident 오류!")
            }
        } else if (aType == "res_emergency") {
            val eventId = reader.readLong()
            val title = reader.readString(reader.readInt())
            val text = reader.readString(reader.readInt())
            val roadName = reader.readString(reader.readInt())
            val posOri = IntPoint(reader.readInt(), reader.readInt())
            reader.readInt() // unused

            val updateTime = reader.readString(reader.readByte().toInt())

            val voiceMan = reader.readString(reader.readInt())
            val voiceWoman = reader.readString(reader.readInt())

            // A record is kept only if it has a positive expiry interval and at least one link.
            val expireTimeInterval = reader.readLong()
            val count = reader.readInt()
            if (count > 0 && expireTimeInterval > 0) {
                val linkId = reader.readLong()

                synchronized (this) {
                    var emergency: EmergencyData? = null
                    if (emergencies != null) {
                        for (data in emergencies!!) {
                            if (data.eventId == eventId) {
                                emergency = data; break
                            }
                        }
                    } else {
                        emergencies = ArrayList<EmergencyData>()
                    }
                    if (emergency == null) {
                        emergency = EmergencyData(eventId)
                        emergencies!!.add(emergency)
                    }

                    emergency.title = title
                    emergency.text = text
                    emergency.roadName = roadName
                    emergency.updateTime = updateTime
                    emergency.voiceMan = voiceMan
                    emergency.voiceWoman = voiceWoman
                    emergency.linkId = linkId
                    emergency.posOrigin = posOri

                    // The callback reports an on-sight emergency as expired when a listener is
                    // set, and then removes the emergency from the list in every case.
                    emergency.setExpireTimeInterval(expireTimeInterval) { aEmergency ->
                        if (this@CitsManager.listener != null && aEmergency.state === DataState.BelvoVoDataState_OnSight) {
                            aEmergency.state = DataState.BelvoVoDataState_Expired
                            this@CitsManager.listener?.citsDataUpdated(this@CitsManager, aEmergency)
                        }
                        this@CitsManager.emergencies!!.remove(aEmergency)
                    }
                }
            } else {
                KNLog("====> res_emergency 오류!")
            }
        }
    }

    /**
     * The listener only sees Expired for signals that were OnSight under the old route. The
     * map-data request uses the route's drkey, written as a byte string and Base64-encoded.
     * Setting the same route again does nothing.
     */
    @JvmName("setRouteFn")
    fun setRoute(aRoute: Route) {
        synchronized (this) {
            if (this.route != aRoute) {
                this.route = aRoute
                if (this.listener != null && this.spatData != null) {
                    for (spat in this.spatData!!) {
                        if (spat.state === DataState.BelvoVoDataState_OnSight) {
                            spat.state = DataState.BelvoVoDataState_Expired
                            listener!!.citsDataUpdated(this, spat)
                        }
                    }
                }
                this.spatData = null

                if (this.route != null) {
                    val t = ByteWriter()
                    t.writeByteString(this.route!!.drkey)
                    val encoded = t.toByteArray()!!.encodeBase64String()

                    val req = SendRequest(2, "req_cits_map_data", "res_cits_map_data", encoded)
                    // Captures the route the request was made for, so that RouteLinkLoader gets
                    // that route even if setRoute runs again before the response arrives.
                    val requestedRoute = this.route
                    SimulNavigator.connection!!.sendRequest(req, {
                        error, response -> if (error == null) {
                        val operation = RouteLinkLoader(requestedRoute, this, response)
                        GuidanceRunner.runOperation(operation)
                        }
                    })
                }
            }
        }
    }

    /**
     * Call this before update if state reports are wanted. It subscribes this object to both
     * message types that connection parses.
     */
    fun startWithListener(aListener: CitsDataListener) {
        listener = aListener
        SimulNavigator.sharedConnection()?.addMsgListener(this, "res_accident_v2")
        SimulNavigator.sharedConnection()?.addMsgListener(this, "res_emergency")

    }

    /**
     * After stop, connection receives no more messages and update sends no more reports, but
     * update still changes the lists.
     */
    fun stop() {
        SimulNavigator.sharedConnection()?.removeMsgListener(this, null)
        listener = null
    }
    
    /**
     * Does nothing until the last matched segment has a GPS origin for which isOrigin is true.
     * While spatData is non-null, route must be set, and turnRgAfterDistFromS must return a value.
     */
    @Throws(IOException::class)
    fun update(aMapMatching: RouteGuide) {
        val matching = aMapMatching.lastSegment() ?: return
        if (matching.gpsOrigin == null || !matching.gpsOrigin!!.isOrigin) {
            return
        }

        synchronized (this) {
            // SPAT data
            if (this.spatData != null) {
                // Each pass handles the head of the list. A Passed head is expired and removed,
                // and the loop moves to the next element. A head the vehicle has passed becomes
                // Passed if it was OnSight and a listener is set, so the next pass expires it;
                // otherwise it is removed. Any other head ends the loop through the break.
                while (this.spatData!!.size > 0) {
                    val spat = this.spatData!!.first()
                    if (spat.state === DataState.BelvoVoDataState_Passed) {
                        if (listener != null) {
                            spat.state = DataState.BelvoVoDataState_Expired
                            listener?.citsDataUpdated(this, spat)
                        }
                        this.spatData!!.remove(spat)
                        continue
                    }

                    val rg = this.route!!.turnRgAfterDistFromS(matching.getDistFromS())
                    val distOfRG = this.route!!.distOfRG(rg!!)
                    if (matching.getDistFromS() > spat!!.distFromS) {
                        if (listener != null && spat.state === DataState.BelvoVoDataState_OnSight) {
                            spat.state = DataState.BelvoVoDataState_Passed
                            listener?.citsDataUpdated(this, spat)
                            continue
                        }
                        this.spatData!!.remove(spat)
                        continue
                    } else if (matching.getDistFromS() > spat.distFromS - 500 && (!checkStraightnessWithRGCode(rg.rgCode.toInt()) && distOfRG >= spat.distFromS || spat.signalCategory == "PED")) {
                        val t = ByteWriter()
                        t.writeInt(spat.regionId)
                        t.writeString(spat.intersectionId)
                        t.writeInt(spat.signalGroup)
                        t.writeByteString(spat.signalCategory)
                        val encoded = t.toByteArray()!!.encodeBase64String()

                        val req = SendRequest(2, "req_cits_spat_data", "res_cits_spat_data", encoded)

                        SimulNavigator.connection!!.sendRequest(req, { aError, aResponse ->
                            if (aError == null) {
                                // CitsDataLoader gets the signal object captured in this pass, so
                                // the response is tied to that signal even if the list changes
                                // before the response arrives.
                                val operation = CitsDataLoader(aResponse, this, spat)
                                GuidanceRunner.runOperation(operation)
                            }
                        })
                    }
                    break
                }
            }
            // accident data
            if (accidents != null) {
                // Iterates backwards so that removing the current element does not shift the
                // elements not yet visited.
                for (i in accidents!!.size - 1 downTo 0) {
                    val accident = accidents!![i]
                    if (accident.state !== DataState.BelvoVoDataState_Passed) {
                        var link: RouteLink? = null
                        // Searches from five links behind the matched link up to the end of the
                        // route, never below index 0. An accident whose link lies further behind
                        // is treated as off the route.
                        for (i in Math.max(matching.getLinkIdx() - 5, 0)..<this.route!!.links!!.size) {
                            val l = this.route!!.links!![i]
                            if (l.linkId == accident.linkId) {
                                link = l
                                break
                            }
                        }
                        if (link != null) {
                            val r = this.route!!.routePoly!!
                            val pp = GeometryUtils.nearestPointInRange(accident.posOrigin, r.polyline, link.startPolyIdx, link.endPolyIdx)
                            accident.linkIdx = this.route!!.indexOfLink(link)
                            accident.polyIdx = pp.idx
                            // The distance from the start is the cumulative polyline length at the
                            // nearest vertex plus the gap from that vertex to the projected point.
                            // Example: polylineDist 1200 plus a gap of 35 gives 1235.
                            accident.distFromS = (r.polylineDist!![pp.idx] + GeometryUtils.numberDistance(r.polyline.points[pp.idx].x, r.polyline.points[pp.idx].y, pp.pos.x, pp.pos.y).toInt())
                            accident.pos = IntPoint(pp.pos.x.toInt(), pp.pos.y.toInt())

                            // If a listener is set, an OnSight accident the vehicle has passed
                            // becomes Passed and stays in the list; the next update expires and
                            // removes it. In every other case a passed accident is removed at
                            // once.
                            if (matching.getDistFromS() > accident.distFromS) {
                                if (listener != null && accident.state === DataState.BelvoVoDataState_OnSight) {
                                    accident.state = DataState.BelvoVoDataState_Passed
                                    listener?.citsDataUpdated(this, accident)
                                    continue
                                }
                                accidents!!.remove(accident)
                            } else if (matching.getDistFromS() >= accident.distFromS - (if (link.roadType.toInt() == 0 || link.roadType.toInt() == 1) 1000 else 500)) {
                                accident.state = DataState.BelvoVoDataState_OnSight
                                listener?.citsDataUpdated(this, accident)
                            }
                        } else {
                            // An accident whose link is not found in the searched range is
                            // dropped, with an Expired report only if it was on sight.
                            if (listener != null && accident.state === DataState.BelvoVoDataState_OnSight) {
                                accident.state = DataState.BelvoVoDataState_Expired
                                listener?.citsDataUpdated(this, accident)
                            }
                            accidents!!.remove(accident)
                        }
                    } else {
                        // A Passed accident is always removed. It is reported as Expired first if
                        // a listener is set.
                        if (listener != null) {
                            accident.state = DataState.BelvoVoDataState_Expired
                            listener?.citsDataUpdated(this, accident)
                        }
                        accidents!!.remove(accident)
                    }
                }
            }
            // emergency data
            if (emergencies != null) {
                for (i in emergencies!!.size - 1 downTo 0) {
                    val emergency = emergencies!![i]
                    if (emergency.state === DataState.BelvoVoDataState_Passed) {
                        if (listener != null) {
                            emergency.state = DataState.BelvoVoDataState_Expired
                            listener?.citsDataUpdated(this, emergency)
                        }
                        // stop is called before every removal of an emergency.
                        emergency.stop()
                        emergencies!!.remove(emergency)
                    } else if (emergency.state !== DataState.BelvoVoDataState_OutOfSight) {
                        var link: RouteLink? = null
                        // Searches backwards from five links ahead of the matched link, capped at
                        // the last link, down to the route start.
                        for (i in Math.min(matching.getLinkIdx() + 5, this.route!!.links!!.size - 1) downTo 0) {
                            val l = this.route!!.links!![i]
                            if (l.linkId == emergency.linkId) {
                                link = l
                                break
                            }
                        }
                        if (link != null) {
                            val r = this.route!!.routePoly!!
                            val pp = GeometryUtils.nearestPointInRange(emergency.posOrigin, r.polyline, link.startPolyIdx, link.endPolyIdx)
                            emergency.linkIdx = this.route!!.indexOfLink(link)
                            emergency.polyIdx = pp.idx
                            emergency.distFromS = (r.polylineDist!![pp.idx] + GeometryUtils.numberDistance(r.polyline.points[pp.idx].x, r.polyline.points[pp.idx].y, pp.pos.x, pp.pos.y).toInt())
                            emergency.pos = IntPoint(pp.pos.x.toInt(), pp.pos.y.toInt())

                            // Here OnSight means the vehicle is between the emergency point and
                            // 500 units beyond it. Example: with an emergency at 3000, a vehicle
                            // at 3300 is OnSight. At 3700 nothing changes. At 4200 an on-sight
                            // emergency becomes OutOfSight. A vehicle short of 3000 moves an
                            // on-sight emergency to Passed when a listener is set; otherwise the
                            // emergency is stopped and removed.
                            if (matching.getDistFromS() < emergency.distFromS) {
                                if (listener != null && emergency.state === DataState.BelvoVoDataState_OnSight) {
                                    emergency.state = DataState.BelvoVoDataState_Passed
                                    listener?.citsDataUpdated(this, emergency)
                                    continue
                                }
                                emergency.stop()
                                emergencies!!.remove(emergency)
                            } else if (matching.getDistFromS() <= emergency.distFromS + 500) {
                                emergency.state = DataState.BelvoVoDataState_OnSight
                                listener?.citsDataUpdated(this, emergency)
                            } else {
                                if (emergency.state === DataState.BelvoVoDataState_OnSight && matching.getDistFromS() > emergency.distFromS + 1000) {
                                    emergency.state = DataState.BelvoVoDataState_OutOfSight
                                    listener?.citsDataUpdated(this, emergency)
                                }
                            }
                        } else {
                            if (listener != null && emergency.state === DataState.BelvoVoDataState_OnSight) {
                                emergency.state = DataState.BelvoVoDataState_Expired
                                listener?.citsDataUpdated(this, emergency)
                            }
                            emergency.stop()
                            emergencies!!.remove(emergency)
                        }
                    } else {
                        if (listener != null) {
                            emergency.state = DataState.BelvoVoDataState_Expired
                            listener?.citsDataUpdated(this, emergency)
                        }
                        emergency.state = DataState.BelvoVoDataState_Init
                    }
                }
            }
        }
    }
}
