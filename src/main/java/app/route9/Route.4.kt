package app.route9

import app.car3.DirNameType
import app.car3.KNLog
import app.car3.RgCode
import app.car3.RoutePriority
import app.car3.SafetyZoneType
import app.download2.ByteReader
import app.download2.GeometryUtils
import app.download2.StringInterner
import app.error2.Poi
import app.location4.Location2
import app.util.toBoolean
import app.util.toCalendar
import app.util.toInt
import app.geom.IntPoint
import app.geom.IntPolygon
import app.geom.IntSection
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt
import org.json.JSONObject

class Route {
    // bit mask of the safety zone types found on the route
    var mode: Byte = 0
    val caPriority: RoutePriority? = null

    var polyline : RoutePoly? = null
    var flag: Boolean = false

    // raw route packet, cleared once it is parsed
    var parser: ByteArray? = null

    // distance from mInputPrevPos to the first point of the polyline
    var startPosOfPolyline: Int = 0
    var mInputPrevPos: IntPoint? = null

    var links: List<RouteLink>? = null

    var guines: List<RouteGuide>? = null

    var safetyZones: List<SafetyZoneSection>? = null
    var ciBusLanes: List<SectionTimeInfo>? = null
    var cautionPoints: List<SpeedLimitPoint>? = null
    var aroundInfos: List<RouteInfo>? = null
    var soundInfos: List<RoadEventInfo>? = null
    var roadEvents: List<RouteNotice>? = null

    var totalDistance: Int = 0
    var totalTime : Int = 0
    var totalTollFare : Int = 0
    var containsFerryLink: Boolean = false
    var viaPointsInfo: MutableMap<String, Location2>? = null

    /**
     * Parses the route packet into links, guidance points, safety points, bus lanes,
     * around info, sound info and road events, then maps the via points to their guidance points.
     */
    internal fun parseWithStringPool(aStringPool: StringInterner, aGoalName: String, aVias: List<Poi>?) {
        val data = parser ?: return
        containsFerryLink = false
        mode = 0
        val br = ByteReader(data).also{parser = null}

        KNLog("====> packetVersion : ${br.readInt()}")
        val strDrivingRouteKey = br.readStringWithIntLen()
        KNLog("====> drkey : $strDrivingRouteKey")
        if(br.readBoolean()) br.skip(7).let{}
        if(br.readBoolean()) br.skip(7).let{}
        if(br.readBoolean()) br.skip(1).let{}
        if(br.readBoolean()) br.skip(1).let{}

        KNLog("==================================================== NameString Part")

        val unNameStringCnt = br.readInt()
        KNLog("===> NameString Cnt : $unNameStringCnt")
        val aNameStrings = if(unNameStringCnt > 0){
            java.util.ArrayList<RouteName>().apply {
                for(i in 0 until unNameStringCnt){
                    val strNameString = aStringPool.intern(br.readStringWithIntLen())
                    val verMan = br.readInt()
                    val verWoman = br.readInt()
                    this.add(RouteName(strNameString,verMan,verWoman))
                    KNLog("==> NameString(${i}), ${this[i].nameString}")
                }
            }
        }else{
            null
        }

        KNLog("----------------------------------------------------")
        KNLog("==================================================== Link Part")

        val nLinkCnt = br.readInt()

        var nSafetyZones: java.util.ArrayList<SafetyZoneSection>? = null
        // link index range of the open school, silver and handicapped zones, -1 while none is open
        var mAlertSchoolZoneStartLinkIndex = -1
        var mAlertSchoolZoneEndLinkIndex = -1
        var mAlertSilverZoneStartLinkIndex = -1
        var mAlertSilverZoneEndLinkIndex = -1
        var mAlertHandicappedZoneStartLinkIndex = -1
        var mAlertHandicappedZoneEndLinkIndex = -1

        KNLog("===> Link Cnt : $nLinkCnt")
        val tLinks: java.util.ArrayList<RouteLink>?
        val tRoutePoly: RoutePoly?
        // sum of the link costs up to the current link
        var tSpeed = 0
        var nPolyDis = 0

        if(nLinkCnt > 0 ){
            tLinks = java.util.ArrayList<RouteLink>()
            val allPoly = java.util.ArrayList<IntArray>()
            var nDistFromStart = 0.0
            var lastPolyIdx = 0
            var nSafetyZone: Byte
            var tLastNode: IntArray? = null
            var inTunnel = false
            var tunnelDist = 0
            var tNodeName: RouteName? = null
            var tRoadName: RouteName? = null
            var tExtName: RouteName? = null
            var tFacName: RouteName? = null

            for( l in 0 until nLinkCnt){
                val unLinkID = br.readLong()
                val trafficLinkID = br.readLong()
                val unRoadType = br.readByte()
                if(unRoadType == 10.toByte() && !containsFerryLink) containsFerryLink = true

                val nLinkTyp = br.readByte()
                val nFacilityType = br.readByte()

                KNLog("linkId : $unLinkID, $trafficLinkID, roadType : ${unRoadType}, linkType : ${nLinkTyp}, facilityType : ${nFacilityType}")

                val bSchoolZone = br.readBoolean()
                if(bSchoolZone){
                    nSafetyZone = SafetyZoneType.KNSafetyZoneType_SchoolZone.value.toByte()
                    if(mAlertSchoolZoneStartLinkIndex < 0) mAlertSchoolZoneStartLinkIndex = l
                    mAlertSchoolZoneEndLinkIndex = l
                }else{
                    if(mAlertSchoolZoneStartLinkIndex>=0 && mAlertSchoolZoneEndLinkIndex>=0){
                        //Add to SafetyZone
                        if(nSafetyZones == null) nSafetyZones = java.util.ArrayList<SafetyZoneSection>()
                        val tSchoolSz = SafetyZoneSection(SafetyZoneType.KNSafetyZoneType_SchoolZone, IntSection(mAlertSchoolZoneStartLinkIndex, mAlertSchoolZoneEndLinkIndex))
                        nSafetyZones?.add(tSchoolSz)

                        mode = (mode.toInt() or SafetyZoneType.KNSafetyZoneType_SchoolZone.value).toByte()

                        mAlertSchoolZoneStartLinkIndex = -1
                        mAlertSchoolZoneEndLinkIndex = -1
                    }
                    nSafetyZone = 0
                }
                val bSilverZone = br.readBoolean()
                if(bSilverZone){
                    nSafetyZone = (nSafetyZone.toInt() or SafetyZoneType.KNSafetyZoneType_SilverZone.value).toByte()
                    if(mAlertSilverZoneStartLinkIndex < 0) mAlertSilverZoneStartLinkIndex = l
                    mAlertSilverZoneEndLinkIndex = l
                }else{
                    if(mAlertSilverZoneStartLinkIndex >= 0 && mAlertSilverZoneEndLinkIndex >= 0){
                        //Add to SafetyZone
                        if(nSafetyZones == null) nSafetyZones = java.util.ArrayList<SafetyZoneSection>()
                        val tSilverSz = SafetyZoneSection(SafetyZoneType.KNSafetyZoneType_SilverZone, IntSection(mAlertSilverZoneStartLinkIndex, mAlertSilverZoneEndLinkIndex))
                        nSafetyZones?.add(tSilverSz)

                        mode = (mode.toInt() or SafetyZoneType.KNSafetyZoneType_SilverZone.value).toByte()

                        mAlertSilverZoneStartLinkIndex = -1
                        mAlertSilverZoneEndLinkIndex = -1
                    }
                }

                val bHandicappedZone = br.readBoolean()
                if(bHandicappedZone){
                    nSafetyZone = (nSafetyZone.toInt() or SafetyZoneType.KNSafetyZoneType_HandicappedZone.value).toByte()
                    if(mAlertHandicappedZoneStartLinkIndex < 0) mAlertHandicappedZoneStartLinkIndex = l
                    mAlertHandicappedZoneEndLinkIndex = l
                }else{
                    if(mAlertHandicappedZoneStartLinkIndex >= 0 && mAlertHandicappedZoneEndLinkIndex >= 0){
                        if(nSafetyZones == null) nSafetyZones = java.util.ArrayList<SafetyZoneSection>()
                        val tHandicappedSz = SafetyZoneSection(SafetyZoneType.KNSafetyZoneType_HandicappedZone, IntSection(mAlertHandicappedZoneStartLinkIndex, mAlertHandicappedZoneEndLinkIndex ))
                        nSafetyZones?.add(tHandicappedSz)

                        mode = (mode.toInt() or SafetyZoneType.KNSafetyZoneType_HandicappedZone.value).toByte()

                        mAlertHandicappedZoneStartLinkIndex = -1
                        mAlertHandicappedZoneEndLinkIndex = -1
                    }
                }
                KNLog("isSchoolZone : $bSchoolZone, isSilverZone : $bSilverZone, isHandicappedZone : $bHandicappedZone")

                val isNearSA = br.readByte().toBoolean()
                br.skip(6)
                val isMedianStrip = br.readByte()   //center lane

                val isOnRamp = br.readByte().toBoolean()
                tSpeed += br.readShort()
                val nLaneCount = br.readByte()
                val nActualTraffic = br.readShort()

                //Name indexes
                var nNodeNameIndex = br.readShort()
                if (aNameStrings != null) tNodeName = if (nNodeNameIndex>= 0 && nNodeNameIndex < aNameStrings.size) aNameStrings[nNodeNameIndex.toInt()] else null

                nNodeNameIndex = br.readShort()
                if (aNameStrings != null) tRoadName = if (nNodeNameIndex >= 0 && nNodeNameIndex < aNameStrings.size) aNameStrings[nNodeNameIndex.toInt()] else null

                nNodeNameIndex = br.readShort()
                if (aNameStrings != null) tExtName = if (nNodeNameIndex>=0  &&nNodeNameIndex < aNameStrings.size ) aNameStrings[nNodeNameIndex.toInt()] else null

                nNodeNameIndex = br.readShort()
                if (aNameStrings != null) tFacName = if (nNodeNameIndex >=0 &&nNodeNameIndex < aNameStrings.size) aNameStrings[nNodeNameIndex.toInt()] else null

                //Point List
                var tPolyCntInLink = br.readInt()
                KNLog("==> pointCnt : $tPolyCntInLink")
                if(l==0){
                    val tLink = IntArray(3)
                    tLink[0] = br.readInt()
                    tLink[1] = br.readInt()
                    tLink[2] = 0
                    allPoly.add(tLink)
                    KNLog("==> POS(${tLink.get(0)}, ${tLink.get(1)}), Dist:${tLink.get(2)}")
                    tLastNode = tLink
                }else{
                    br.skip(8)
                }
                tPolyCntInLink -= 1
                var nEndPolyIdx = lastPolyIdx
                for(i in 0 until tPolyCntInLink){
                    nEndPolyIdx += 1
                    val tLink = IntArray(3)
                    tLink[0] = br.readInt()
                    tLink[1] = br.readInt()
                    nDistFromStart += GeometryUtils.numberDistance(tLastNode!![0], tLastNode[1], tLink[0], tLink[1])
                    tLink[2] = nDistFromStart.roundToInt()
                    allPoly.add(tLink)
                    KNLog("==> POS(${tLink.get(0)}, ${tLink.get(1)}), Dist:${tLink.get(2)}")
                    tLastNode = tLink
                }
                KNLog("==================> $unLinkID")

                //Lane Info
                val bLaneExist = br.readBoolean()
                KNLog("====> Lane Exist : $bLaneExist")
                var tLanes: java.util.ArrayList<LaneInfo>? = null
                if(bLaneExist){
                    val nLaneCount = br.readInt()
                    KNLog("===> lane Cnt : $nLaneCount")
                    if(nLaneCount > 0){
                        tLanes = java.util.ArrayList<LaneInfo>()
                        for(i in 0 until nLaneCount){
                            val b1 = br.readByte()
                            val b2 = br.readByte()
                            val b3 = br.readByte()
                            val b4 = br.readByte()
                            val b5 = br.readByte()
                            val b6 = br.readByte()
                            val b7 = br.readByte()
                            KNLog("===> Lane($b1, $b2, $b3, $b4, $b5, $b6, $b7")
                            val tLane = LaneInfo(b1,b2,b3,b4,b5,b6,b7)
                            tLanes?.add(tLane)
                        }
                    }
                }

                //Guide Name
                val nGuideNameCnt = br.readInt()
                var tGuideNames: java.util.ArrayList<RouteName>? = null
                if(nGuideNameCnt >0 ){
                    tGuideNames = java.util.ArrayList<RouteName>()
                    for(i in 0 until nGuideNameCnt){
                        val nNameCode = br.readShort()
                        if(aNameStrings != null && nNameCode >= 0 && nNameCode < aNameStrings.size){
                            tGuideNames.add(aNameStrings[nNameCode.toInt()])
                        }else{
                            continue
                        }
                    }
                }

                val nNodeType = br.readByte()
                val nExtNodeCode = br.readByte()

                // a tunnel run shorter than 2000 marks its links as short tunnel
                var isTunnel = false
                if(nExtNodeCode == 3.toByte() || nExtNodeCode == 8.toByte()){
                    if(nLinkTyp != 7.toByte()){
                        inTunnel = true
                        tunnelDist = 0
                    }
                }else if(nExtNodeCode == 9.toByte()) inTunnel = false

                if(inTunnel){
                    val nStart = allPoly[lastPolyIdx]
                    tunnelDist += allPoly[nEndPolyIdx][2] - nStart[2]
                    if(tunnelDist < 2000){
                        isTunnel = true
                    }else{
                        isTunnel = false
                        inTunnel = false
                    }
                }
                val rl = RouteLink(
                    unLinkID,
                    trafficLinkID,
                    unRoadType,
                    nLinkTyp,
                    nFacilityType,
                    nNodeType,
                    nExtNodeCode,
                    isTunnel,
                    nSafetyZone,

                    isNearSA,
                    isMedianStrip,
                    isOnRamp,

                    tSpeed,
                    nLaneCount,
                    nActualTraffic,

                    tNodeName,
                    tRoadName,
                    tExtName,
                    tFacName,
                    tLanes,
                    tGuideNames,
                    lastPolyIdx,
                    nEndPolyIdx
                )

                tLinks.add(rl)

                KNLog("==> [$l] link($unLinkID), dist(${allPoly[nEndPolyIdx][2] - allPoly[lastPolyIdx][2]}),"
                        + " time($tSpeed), nodeName(${tNodeName?.nameString}), roadName(${tRoadName?.nameString}), facilityName(${tFacName?.nameString},"
                        + " linkType($nLinkTyp, linkeChar($nSafetyZone, $strDrivingRouteKey), facilityType($nFacilityType),"
                        + " nodeType(${nNodeType}), extNodeType($nExtNodeCode)"
                )
                lastPolyIdx = nEndPolyIdx
            }

            if (mAlertSchoolZoneStartLinkIndex >= 0 && mAlertSchoolZoneEndLinkIndex >= 0) {
                if (nSafetyZones == null) nSafetyZones = ArrayList<SafetyZoneSection>()
                nSafetyZones?.add(
                    SafetyZoneSection(
                        SafetyZoneType.KNSafetyZoneType_SchoolZone,
                        IntSection(mAlertSchoolZoneStartLinkIndex, mAlertSchoolZoneEndLinkIndex)
                    )
                )

                mode = (mode.toInt() or SafetyZoneType.KNSafetyZoneType_SchoolZone.value).toByte()
                mAlertSchoolZoneStartLinkIndex = -1
                mAlertSchoolZoneEndLinkIndex = -1
            }

            if (mAlertSilverZoneStartLinkIndex >= 0 && mAlertSilverZoneEndLinkIndex >= 0) {
                if (nSafetyZones == null) nSafetyZones = ArrayList<SafetyZoneSection>()
                nSafetyZones?.add(
                    SafetyZoneSection(
                        SafetyZoneType.KNSafetyZoneType_SilverZone,
                        IntSection(
                            mAlertSilverZoneStartLinkIndex,
                            mAlertSilverZoneEndLinkIndex
                        )
                    )
                )

                mode = (mode.toInt() or SafetyZoneType.KNSafetyZoneType_SilverZone.value).toByte()
                mAlertSilverZoneStartLinkIndex = -1
                mAlertSilverZoneEndLinkIndex = -1
            }

            if( mAlertHandicappedZoneStartLinkIndex >= 0 && mAlertHandicappedZoneEndLinkIndex >= 0){
                if (nSafetyZones == null) nSafetyZones = ArrayList<SafetyZoneSection>()
                nSafetyZones?.add(
                    SafetyZoneSection(
                        SafetyZoneType.KNSafetyZoneType_HandicappedZone,
                        IntSection(
                            mAlertHandicappedZoneStartLinkIndex,
                            mAlertHandicappedZoneEndLinkIndex
                        )
                    )
                )

                mode = (mode.toInt() or SafetyZoneType.KNSafetyZoneType_HandicappedZone.value).toByte()

                mAlertHandicappedZoneStartLinkIndex = -1
                mAlertHandicappedZoneEndLinkIndex = -1
            }

            nSafetyZones?.let{ safetyZone ->
                if(safetyZone.isNotEmpty())
                safetyZone.sortWith(RouteSectionComparator())
            }

            val tPoly: IntPolygon = GeometryUtils.createPolygon( allPoly.size)
            val tPolyDist = IntArray(allPoly.size)

            for(i in 0 until allPoly.size){
                tPoly.points[i].x = allPoly[i][0]
                tPoly.points[i].y = allPoly[i][1]
                tPolyDist[i] = (allPoly[i][2])
            }

            allPoly.clear()
            tRoutePoly = RoutePoly(tPoly, tPolyDist)
            nPolyDis = tPolyDist.last()
        }else{
            tLinks = null
            tRoutePoly = null
        }

        KNLog("----------------------------------------------------")
        KNLog("==================================================== RG Part")
        val nRgCnt = br.readInt()

        KNLog("===> RG Cnt : $nRgCnt")
        var nCost = 0
        val tRGs = if(nRgCnt>0){
            java.util.ArrayList<RouteGuide>().apply {
                for(i in 0 until nRgCnt){
                    br.skip(8)
                    val nRgIndex = br.readInt()
                    val tRgLink = tLinks?.getOrNull(nRgIndex)
                    val unRgCode = br.readShort()
                    br.skip(4)
                    val bDestIdx = br.readBoolean()
                    val bPassIdx = br.readBoolean()
                    var tViewInfo : JunctionViewInfo? = null
                    if(br.readBoolean()){
                        val nJunctionInfo = br.readInt().toByte()
                        val nJunctionType = br.readInt().toByte()
                        val strJunctionImageId = br.readStringWithIntLen()
                        val nJunctionStarCode = br.readInt()
                        tViewInfo = JunctionViewInfo(nJunctionType, nJunctionInfo, nJunctionStarCode, RouteImage(strJunctionImageId))
                        KNLog("교차로정보 존재 : $nJunctionType, $nJunctionInfo, $nJunctionStarCode")
                    }

                    //휴게소 정보
                    val bDefaultServiceAreaFacility = br.readBoolean()
                    var tServiceAreaFac: ServiceAreaFacilities? = null

                    if (bDefaultServiceAreaFacility) {
                        val gasStation      = br.readByte()      //Refueling facility type
                        val lpgStation      = br.readByte()      //LPG station type
                        val repairFacility  = br.readBoolean()
                        val atmFacility     = br.readBoolean()
                        val restaurant      = br.readBoolean()
                        val charger         = br.readBoolean()
                        val parking         = br.readBoolean()

                        // Make Gas Feature Array
                        val nGas = br.readInt()
                        var listGasPrices: ArrayList<String>? = null
                        if (nGas > 0) {
                            listGasPrices = ArrayList<String>()
                            for (i in 0 until nGas)
                                listGasPrices.add(br.readStringWithIntLen())
                        }

                        // Make LpgPrice Feature Array
                        val nLpgItems = br.readInt()
                        var listLpgPrices: ArrayList<String>? = null
                        if (nLpgItems > 0) {
                            listLpgPrices = ArrayList<String>()
                            for (i in 0 until nLpgItems)
                                listLpgPrices.add(br.readStringWithIntLen())
                        }

                        // Make HydrogenPrice Feature Array
                        val nHydroItems = br.readInt()
                        var listHydroPrices: ArrayList<String>? = null
                        if (nHydroItems > 0) {
                            listHydroPrices = ArrayList<String>()
                            for (i in 0 until nHydroItems)
                                listHydroPrices.add(br.readStringWithIntLen())
                        }

                        // Make Electric Charging Station Feature Array
                        val nElecItems = br.readInt()
                        var listElecItems: ArrayList<String>? = null
                        if (nElecItems > 0) {
                            listElecItems = ArrayList<String>()
                            for (i in 0 until nElecItems)
                                listElecItems.add(br.readStringWithIntLen())
                        }
                        KNLog("휴게소정보 존재 : (gasSt:$gasStation, lpgSt:$lpgStation, repair:$repairFacility, atm:$atmFacility, food:$restaurant, freightCarRest:$parking, elecCharger:$charger)" )
                        KNLog("===> GAS : $listGasPrices" )
                        KNLog("===> LPG : $listLpgPrices" )
                        KNLog("===> HYD : $listHydroPrices" )
                        KNLog("===> ELEC : $listElecItems" )

                        tServiceAreaFac = ServiceAreaFacilities(
                            gasStation,
                            lpgStation,
                            repairFacility,
                            atmFacility,
                            restaurant,
                            parking,
                            charger,
                            listGasPrices,
                            listLpgPrices,
                            listHydroPrices,
                            listElecItems
                        )
                    } else {
                        tServiceAreaFac = null
                    }

                    var tTollInfo: TollInfo? = null
                    if (br.readBoolean()) {
                        val bOneTolGate = br.readBoolean()
                        val nTollCost = br.readInt()
                        var listDiscountTolls: ArrayList<Map<String, Number>>? = null
                        var nDiscountTollCnt = br.readInt()
                        if (nDiscountTollCnt > 0) {
                            listDiscountTolls = ArrayList<Map<String, Number>>()
                            for (i in 0 until nDiscountTollCnt) {
                                var strDiscountStartTime = br.readStringWithIntLen()
                                var strDiscountEndTime = br.readStringWithIntLen()
                                var nDisCounteFare = br.readInt()
                                KNLog("startTimeStr : $strDiscountStartTime, endTimeStr : $strDiscountEndTime, disCountFare : $nDisCounteFare")
                                listDiscountTolls!!.add(mapOf(
                                    "start" to strDiscountStartTime.toInt(),
                                    "end" to strDiscountEndTime.toInt(),
                                    "discount" to nDisCounteFare
                                ))
                            }
                        }

                        val imgId = br.readStringWithIntLen()
                        KNLog("====> imgId : $imgId")
                        val tIconId: RouteImage? = if (imgId.length > 0) RouteImage(imgId) else null

                        var unTgCnt = br.readByte()
                        val unIndicatedTgIdx = br.readInt()
                        var listTgInfo: ArrayList<Int>? = null
                        if (unTgCnt > 0) {
                            val pbCurrentTg = mutableListOf<Boolean>()
                            for (i in 0 until unTgCnt) {
                                pbCurrentTg.add(false)
                            }
                            for (i in 0 until unIndicatedTgIdx) {
                                val nTgIdx = br.readByte() - 1
                                if (nTgIdx in pbCurrentTg.indices) pbCurrentTg[nTgIdx] = true
                            }
                            listTgInfo = ArrayList(unTgCnt.toInt())
                            for (i in 0 until unTgCnt) {
                                listTgInfo.add(pbCurrentTg[i].toInt())
                            }
                        }
                        tTollInfo =
                            TollInfo(nTollCost, listDiscountTolls, listTgInfo, tIconId, bOneTolGate)
                        nCost += tTollInfo.tollFare()
                        KNLog("====> 요금 : ${tTollInfo.tollFare()}")
                    } else {
                        tTollInfo = null
                    }

                    val bDefaultRestAreaInfo = br.readBoolean()
                    val bOneTolGate = br.readBoolean()
                    val tRestAreaInfo: RestAreaInfo? = if(bDefaultRestAreaInfo){
                        KNLog("졸음쉼터정보 존재 : $bOneTolGate")
                        RestAreaInfo(bOneTolGate)
                    }else{
                        null
                    }
                    if (tRgLink != null) add(RouteGuide(tRgLink, unRgCode, tViewInfo, tServiceAreaFac, tTollInfo, bDestIdx, bPassIdx, tRestAreaInfo))
                }
            }
        }else{
            null
        }

        if(tRGs != null && tRGs.isNotEmpty()){
            //make dir name.
            tRGs.last().link.nodeName = RouteName( aGoalName, -1, -1)
            tRGs.last().dirNameType = DirNameType.KNDirNameType_GoalName
            for (i in 0 until tRGs.size - 1) {
                val unRgCode: Int = tRGs[i].rgCode.toInt()
                if (unRgCode < RgCode.KNRGCode_Via.value) {
                    // keep names that are already set
                    if (tRGs[i].link.dirNames != null) continue

                    var tRouteName: RouteName? = null
                    var eNameType = DirNameType.KNDirNameType_RGTypeName

                    if (unRgCode == RgCode.KNRGCode_Start.value || unRgCode == RgCode.KNRGCode_Straight.value || unRgCode == RgCode.KNRGCode_LeftTurn.value || unRgCode == RgCode.KNRGCode_RightTurn.value || unRgCode == RgCode.KNRGCode_UTurn.value || unRgCode == RgCode.KNRGCode_LeftDirection.value || unRgCode == RgCode.KNRGCode_RightDirection.value || unRgCode == RgCode.KNRGCode_OverPathSide.value || unRgCode == RgCode.KNRGCode_UnderPathSide.value || unRgCode == RgCode.KNRGCode_OverPathSide.value || unRgCode == RgCode.KNRGCode_UnderPathSide.value || unRgCode == RgCode.KNRGCode_Direction_1.value || unRgCode == RgCode.KNRGCode_Direction_2.value || unRgCode == RgCode.KNRGCode_Direction_3.value || unRgCode == RgCode.KNRGCode_Direction_4.value || unRgCode == RgCode.KNRGCode_Direction_5.value || unRgCode == RgCode.KNRGCode_Direction_6.value || unRgCode == RgCode.KNRGCode_Direction_7.value || unRgCode == RgCode.KNRGCode_Direction_8.value || unRgCode == RgCode.KNRGCode_Direction_9.value || unRgCode == RgCode.KNRGCode_Direction_10.value || unRgCode == RgCode.KNRGCode_Direction_11.value || unRgCode == RgCode.KNRGCode_Direction_12.value || unRgCode == RgCode.KNRGCode_RotaryDirection_1.value || unRgCode == RgCode.KNRGCode_RotaryDirection_2.value || unRgCode == RgCode.KNRGCode_RotaryDirection_3.value || unRgCode == RgCode.KNRGCode_RotaryDirection_4.value || unRgCode == RgCode.KNRGCode_RotaryDirection_5.value || unRgCode == RgCode.KNRGCode_RotaryDirection_6.value || unRgCode == RgCode.KNRGCode_RotaryDirection_7.value || unRgCode == RgCode.KNRGCode_RotaryDirection_8.value || unRgCode == RgCode.KNRGCode_RotaryDirection_9.value || unRgCode == RgCode.KNRGCode_RotaryDirection_10.value || unRgCode == RgCode.KNRGCode_RotaryDirection_11.value || unRgCode == RgCode.KNRGCode_RotaryDirection_12.value || unRgCode == RgCode.KNRGCode_RoundaboutDirection_1.value || unRgCode == RgCode.KNRGCode_RoundaboutDirection_2.value || unRgCode == RgCode.KNRGCode_RoundaboutDirection_3.value || unRgCode == RgCode.KNRGCode_RoundaboutDirection_4.value || unRgCode == RgCode.KNRGCode_RoundaboutDirection_5.value || unRgCode == RgCode.KNRGCode_RoundaboutDirection_6.value || unRgCode == RgCode.KNRGCode_RoundaboutDirection_7.value || unRgCode == RgCode.KNRGCode_RoundaboutDirection_8.value || unRgCode == RgCode.KNRGCode_RoundaboutDirection_9.value || unRgCode == RgCode.KNRGCode_RoundaboutDirection_10.value || unRgCode == RgCode.KNRGCode_RoundaboutDirection_11.value || unRgCode == RgCode.KNRGCode_RoundaboutDirection_12.value || unRgCode == RgCode.KNRGCode_LeftStraight.value || unRgCode == RgCode.KNRGCode_RightStraight.value) {
                        tRouteName = tRGs[i].link.roadName
                        eNameType = DirNameType.KNDirNameType_RoadName
                    } else if (unRgCode == RgCode.KNRGCode_OutHighway.value) {
                        tRouteName = RouteName("고속도로 출구", -1, -1)
                    } else if (unRgCode == RgCode.KNRGCode_LeftOutHighway.value) {
                        tRouteName = RouteName("왼쪽 고속도로 출구", -1, -1)
                    } else if (unRgCode == RgCode.KNRGCode_RightOutHighway.value) {
                        tRouteName = RouteName("오른쪽 고속도로 출구", -1, -1)
                    } else if (unRgCode == RgCode.KNRGCode_InHighway.value) {
                        tRouteName = RouteName("고속도로 입구", -1, -1)
                    } else if (unRgCode == RgCode.KNRGCode_LeftInHighway.value) {
                        tRouteName = RouteName("왼쪽 고속도로 입구", -1, -1)
                    } else if (unRgCode == RgCode.KNRGCode_RightInHighway.value) {
                        tRouteName = RouteName("오른쪽 고속도로 입구", -1, -1)
                    } else if (unRgCode == RgCode.KNRGCode_OutCityway.value) {
                        tRouteName = RouteName("도시고속도로 출구", -1, -1)
                    } else if (unRgCode == RgCode.KNRGCode_LeftOutCityway.value) {
                        tRouteName = RouteName("왼쪽 도시고속도로 출구", -1, -1)
                    } else if (unRgCode == RgCode.KNRGCode_RightOutCityway.value) {
                        tRouteName = RouteName("오른쪽 도시고속도로 출구", -1, -1)
                    } else if (unRgCode == RgCode.KNRGCode_InCityway.value) {
                        tRouteName = RouteName("도시고속도로 입구", -1, -1)
                    } else if (unRgCode == RgCode.KNRGCode_LeftInCityway.value) {
                        tRouteName = RouteName("왼쪽 도시고속도로 입구", -1, -1)
                    } else if (unRgCode == RgCode.KNRGCode_RightInCityway.value) {
                        tRouteName = RouteName("오른쪽 도시고속도로 입구", -1, -1)
                    } else if (unRgCode == RgCode.KNRGCode_ChangeLeftHighway.value) {
                        tRouteName = RouteName("왼쪽 고속도로 진입", -1, -1)
                    } else if (unRgCode == RgCode.KNRGCode_ChangeRightHighway.value) {
                        tRouteName = RouteName("오른쪽 고속도로 진입", -1, -1)
                    } else if (unRgCode == RgCode.KNRGCode_InFerry.value) {
                        tRouteName = RouteName("페리항로 입구", -1, -1)
                    } else if (unRgCode == RgCode.KNRGCode_OutFerry.value) {
                        tRouteName = RouteName("페리항로 출구", -1, -1)
                    } else if (unRgCode == RgCode.KNRGCode_NonstopTollgate.value) {
                        tRouteName = RouteName("무정차 TG", -1, -1)
                    } else if (unRgCode == RgCode.KNRGCode_JoinAfterBranch.value) {
                        tRouteName = RouteName("분기 후 합류", -1, -1)
                    } else if (unRgCode == RgCode.KNRGCode_OverPath.value) {
                        if (tRGs[i].link.facilityName != null) {
                            tRouteName = tRGs[i].link.facilityName
                            eNameType = DirNameType.KNDirNameType_FacilityName
                        } else {
                            tRouteName = RouteName("고가도로 진입", -1, -1)
                        }
                    } else if (unRgCode == RgCode.KNRGCode_UnderPath.value) {
                        if (tRGs[i].link.facilityName != null) {
                            tRouteName = tRGs[i].link.facilityName
                            eNameType = DirNameType.KNDirNameType_FacilityName
                        } else {
                            tRouteName = RouteName("지하차도 진입", -1, -1)
                        }
                    } else if (unRgCode == RgCode.KNRGCode_Tollgate.value) {
                        tRouteName = tRGs[i].link.nodeName
                        eNameType = DirNameType.KNDirNameType_NodeName
                    } else {
                        tRouteName = tRGs[i].link.roadName
                        eNameType = DirNameType.KNDirNameType_RoadName
                    }

                    //Set name
                    if (tRouteName == null) {
                        //No name: take it from the next link that has one
                        for (j in tLinks!!.indexOf(tRGs[i].link) + 1 until tLinks.size) {
                            val tLink = tLinks[j]
                            if (tLink.nodeName != null) {
                                tRGs[i].link.dirNames = listOf(tLink.nodeName!!)
                                tRGs[i].dirNameType = DirNameType.KNDirNameType_NodeName
                                break
                            } else if (tLink.dirNames != null) {
                                tRGs[i].link.dirNames = tLink.dirNames
                                tRGs[i].dirNameType = DirNameType.KNDirNameType_DirName
                                break
                            }
                        }
                    } else {
                        tRGs[i].link.dirNames = listOf(tRouteName)
                        tRGs[i].dirNameType = eNameType
                    }
                } else {
                    // via or goal point: use the node name
                    if(tRGs[i].link.nodeName != null) tRGs[i].link.dirNames = listOf(tRGs[i].link.nodeName!!)
                    tRGs[i].dirNameType = DirNameType.KNDirNameType_GoalName
                }
            }
            tRGs.last().link.dirNames = null
        }

        KNLog("----------------------------------------------------")
        KNLog("==================================================== Safety Part")

        val nSafetyCnt = br.readInt()
        KNLog("===> Safety Cnt : $nSafetyCnt")
        val tCautionPts = if(nSafetyCnt > 0){
            java.util.ArrayList<SpeedLimitPoint>().apply {
                val tPolyDist = tRoutePoly!!.polylineDist
                val polyline = tRoutePoly.polyline

                for(i in 0 until nSafetyCnt){
                    val tmpLinkIndex = br.readInt()
                    val tLink = tLinks?.getOrNull(tmpLinkIndex)
                    val unVariableCnt = br.readInt()
                    KNLog("======> LinkIdx : $tmpLinkIndex, dataCnt : $unVariableCnt")
                    for(ii in 0 until  unVariableCnt){
                        val unType = br.readByte()
                        var eCode = br.readShort()
                        br.skip(2)
                        val pos = IntPoint(br.readInt(), br.readInt())

                        KNLog("=======> type : $unType, code : $eCode, (${pos.x}, ${pos.y})")
                        var unPolylineIndex = if (tLink != null) projectOntoLink(polyline, tLink, pos, tLink.startPolyIdx) else 0
                        val bTypeVariable = br.readBoolean()

                        var unSafetyLimit: Short = 0
                        var lInfo: ArrayList<JSONObject>? = null
                        when(unType.toInt()){
                            3 -> {
                                //자동단속구간(3)
                                if(bTypeVariable){
                                    val minus = br.readBoolean()
                                    var limit = abs(br.readShort().toInt()).toShort()
                                    if(minus) limit = (-limit).toShort()
                                    unSafetyLimit = limit
                                    val tempCnt = br.readInt()
                                    if(tempCnt > 0) br.skip(tempCnt*10)
                                    KNLog("=========> Type 3 variable : $minus, limit : $limit, tempCnt : $tempCnt")
                                }
                            }
                            5 -> {
                                //일반과속구간(5)
                                if(bTypeVariable){
                                    val tLimitValue = br.readShort()
                                    unSafetyLimit = tLimitValue
                                    KNLog("=========> Type 5 limit : $tLimitValue")
                                }
                            }
                            6 -> {
                                //가변구간단속(6)
                                if(bTypeVariable){
                                    val minus = br.readBoolean()
                                    var tLimitValue = abs(br.readShort().toInt()).toShort()
                                    if(minus) tLimitValue = (tLimitValue.toInt().inv() + 1).toShort()
                                    unSafetyLimit = tLimitValue

                                    //Temporary Speed
                                    val nTemporarySpeedCount = br.readInt()
                                    if(nTemporarySpeedCount > 0)br.skip(nTemporarySpeedCount*10)

                                    //Variable Speed
                                    val nVariableSpeedCount = br.readInt()
                                    if(nVariableSpeedCount>0){
                                        lInfo = null
                                        for(k in 0 until nVariableSpeedCount){
                                            val speed = -abs(br.readShort().toInt())

                                            val nTimeCount = br.readInt()
                                            if(nTimeCount > 0){
                                                for(l in 0 until nTimeCount){
                                                    val sHour   = br.readShort()
                                                    val sMin    = br.readShort()
                                                    val nStart  = sHour*100+sMin

                                                    val eHour   = br.readShort()
                                                    val eMin    = br.readShort()
                                                    val nEnd    = eHour*100+eMin

                                                    val nDataCnt = br.readInt()
                                                    if(nDataCnt == 8 ){
                                                        // one bit per day flag
                                                        var nWeekData = 0
                                                        for(i in 0 until 8){
                                                            nWeekData = nWeekData.shl(1)
                                                            val bByte :Int = br.readByte().toInt()
                                                            if(bByte == 1)nWeekData = nWeekData.or(1)
                                                        }
                                                        if(lInfo == null) lInfo = ArrayList<JSONObject>()
                                                        val jsonObject = JSONObject()
                                                        jsonObject.put("limit",speed)
                                                        jsonObject.put("startTime",nStart)
                                                        jsonObject.put("endTime",nEnd)
                                                        jsonObject.put("dayInfo",nWeekData)
                                                        lInfo?.add( jsonObject)
                                                    }else{
                                                        br.skip(nDataCnt)
                                                        continue
                                                    }
                                                }
                                            }
                                        }
                                        if(lInfo != null){
                                            val jsonObject = JSONObject()
                                            jsonObject.put("limit",unSafetyLimit)
                                            jsonObject.put("startTime",0)
                                            jsonObject.put("endTime",2400)
                                            jsonObject.put("dayInfo",255)
                                            lInfo?.add(jsonObject)
                                        }
                                    }
                                    KNLog("=========> Type 6 variable : $minus, limit : $unSafetyLimit, variableLimitInfos : $lInfo, tempCnt : $nVariableSpeedCount")
                                }
                            }
                            else -> {
                                KNLog("=========> Type $unType, limit : $unSafetyLimit")
                            }
                        }

                        // keep only the codes used for each type
                        when(unType.toInt()){
                            1 -> {
                                when(eCode.toInt()){
                                    10, 31, 32, 98, 99 -> {}
                                    0,1,2,3,4,5,6,
                                    12,13,14,15,16,17,18,
                                    20,21,22,23,24 -> {}
                                    else -> continue
                                }
                                if(eCode.toInt() == 25) eCode = 11.toShort()
                            }
                            3   -> {
                                if(eCode.toInt() !in 80..95 && eCode.toInt() !in listOf(97,100,101,102,103)) continue
                            }
                            5   -> {
                                if(eCode.toInt() !in listOf(28,29)) continue
                            }
                            6   -> {
                                if(eCode.toInt() !in 80..95 && eCode.toInt() !in listOf(97,100,101,102,103)) continue
                            }
                            4   -> continue
                            2   -> continue
                        }

                        if (tLink == null) continue
                        val unSectionStartDistance = (tPolyDist[unPolylineIndex].toDouble() + GeometryUtils.pointDistance(polyline.points[unPolylineIndex], pos)).toInt()
                        val nSection = IntSection(0, unSectionStartDistance)
                        when (eCode.toInt()) {
                            6       -> nSection.from = nSection.to - 100
                            0,1,2,3,4,5,10,11,12,13,14,16,17,18,21,22,23,24,25,28,29,31,32,87 -> nSection.from = nSection.to - if(tLink.roadType < 2) 250 else 150
                            15,81,82,86,89,92,93,100,102,103 -> nSection.from = nSection.to - 1100
                            20,83,84,85,88,90,94,95,97,98,99,101 -> nSection.from = nSection.to - 550
                        }

                        add(SpeedLimitPoint(eCode, pos, nSection, unSafetyLimit, tmpLinkIndex, unPolylineIndex, lInfo))
                    }
                }

                // pair each 92 point with the next 93 point and add a 96 point covering the section between them
                var ptrPoint: SpeedLimitPoint? = null
                var tempPointList: ArrayList<SpeedLimitPoint>? = null
                for(eachItem in this) {
                    when (eachItem.code.toInt()) {
                        92 -> {
                            ptrPoint = eachItem
                            continue
                        }
                        93 -> {
                            if (ptrPoint == null) continue
                            if(tempPointList ==null)tempPointList = java.util.ArrayList<SpeedLimitPoint>()
                            val tSec = IntSection(ptrPoint.section.to, eachItem.section.to)
                            val newPoint = SpeedLimitPoint(96,eachItem.pos,tSec,eachItem.limit(),eachItem.linkIdx,eachItem.polyIdx,null)
                            tempPointList.add(newPoint)
                            ptrPoint.relatedSafety = eachItem
                            eachItem.relatedSafety = ptrPoint
                            ptrPoint = null
                        }
                    }
                }
                tempPointList?.let {
                    addAll(it)
                }
                // unpaired 92 and 93 points get their own codes
                for(item in this){
                    if(item.code.toInt() == 92 && item.relatedSafety ==null){
                        item.code = 692.toShort()
                    }else if(item.code.toInt() == 93 && item.relatedSafety ==null){
                        item.code = 693.toShort()
                    }
                }
                if(size > 0) sortWith(TimeSectionComparator())
            }
        }else{
            null
        }

        if(tCautionPts != null){
            for(item in tCautionPts){
                KNLog("===> Safety : ${item.code}, "+
                        "linkIdx : ${item.linkIdx}, limit: ${item.limit()}, (${item.pos.x}, ${item.pos.y})")
            }
        }

        KNLog("----------------------------------------------------")
        KNLog("==================================================== BusLane Part")

        val nBusLaneCnt = br.readInt()
        KNLog("===> BusLane Cnt : $nBusLaneCnt")
        val tBusLaneSections = if(nBusLaneCnt >0){
            java.util.ArrayList<SectionTimeInfo>().apply {
                for(i in 0 until nBusLaneCnt){
                    val from = br.readInt()
                    val to = br.readInt()
                    val tSection = IntSection(from,to)
                    val unCode = br.readByte()
                    val unTimeInfo = br.readInt()
                    KNLog("==> buslane : $unCode, (${tSection.from}, ${tSection.to})")
                    var timeInfos: ArrayList<Map<String, java.util.Calendar>>? = null
                    if(unTimeInfo>0){
                        timeInfos = java.util.ArrayList<Map<String, Calendar>>()
                        for(j in 0 until unTimeInfo){
                            val unDayCode = br.readByte()
                            // date as yyyyMMdd
                            val day = br.readInt()
                            val nStartHour = br.readByte()
                            val nStartMinute = br.readByte()
                            val nEndHour = br.readByte()
                            val nEndMinute = br.readByte()
                            val tStartDate = Calendar.getInstance(Locale.getDefault())
                            tStartDate.set(day/10000, day/100 %100-1, day % 100, nStartHour.toInt(),nStartMinute.toInt() )
                            val tEndDate = java.util.Calendar.getInstance(Locale.getDefault())
                            tEndDate.set(day/10000,day/100 %100-1, day % 100, nEndHour.toInt(), nEndMinute.toInt())
                            timeInfos?.add(mapOf("start" to tStartDate, "end" to tEndDate))
                        }
                    }
                    add(SectionTimeInfo(unCode,tSection,timeInfos))
                }
            }
        }else{
            null
        }

        KNLog("----------------------------------------------------")
        KNLog("==================================================== AroundInfo Part")

        val nAroundInfoCnt = br.readInt()
        KNLog("===> AroundInfo Cnt : $nAroundInfoCnt")
        val tAroundInfos = if( nAroundInfoCnt > 0){
            java.util.ArrayList<RouteInfo>().apply {
                val tPolyDist = tRoutePoly!!.polylineDist
                for(i in 0 until nAroundInfoCnt){
                    val nIndex = br.readInt()
                    val tLink = tLinks?.getOrNull(nIndex)
                    val unInfoCnt = br.readInt()
                    for(ii in 0 until unInfoCnt){
                        val unCode = br.readByte()
                        val binBearing = br.readStringWithIntLen()
                        if (tLink == null) continue
                        val tPos  = tPolyDist[tLink.startPolyIdx]
                        add(RouteInfo(tPos, nIndex, tLink.startPolyIdx, unCode, binBearing, tRoutePoly.polyline.points[tLink.endPolyIdx]))
                        KNLog("====> aroundInfos : $unCode, $tPos, $binBearing")
                    }
                }
            }
        }else{
            null
        }

        KNLog("----------------------------------------------------")
        KNLog("==================================================== soundInfoPartData Part")

        val nSoundInfoCnt = br.readInt()
        KNLog("===> soundInfo Cnt : $nSoundInfoCnt")
        val tSoundInfos = if(nSoundInfoCnt > 0){
            java.util.ArrayList<RoadEventInfo>().apply {
                val ScoreList = java.util.ArrayList<RouteInfo>()
                val tPolyDist = tRoutePoly!!.polylineDist

                for( i in 0 until nSoundInfoCnt ){
                    val nIndex = br.readInt()
                    val tPos = tLinks?.getOrNull(nIndex)?.let { tPolyDist[it.startPolyIdx] }
                    val nSoundCnt = br.readInt()
                    for(ii in 0 until nSoundCnt){
                        val roadName = br.readStringWithIntLen()
                        val henForkDir = br.readStringWithIntLen()
                        val roadInfo = br.readStringWithIntLen()
                        val startDate = br.readStringWithIntLen().toCalendar()
                        val endDate = br.readStringWithIntLen().toCalendar()

                        val onOff = br.readStringWithIntLen()

                        val nAdditioanlCnt = br.readInt()
                        if(nAdditioanlCnt > 0)br.skip(8*nAdditioanlCnt)

                        if (tPos == null) continue
                        add(RoadEventInfo(tPos,roadName,henForkDir,roadInfo,startDate,endDate,onOff))
                        KNLog("====> soundInfos : $roadName, $tPos, $startDate, $endDate, $onOff" )
                    }
                }
            }
        }else{
            null
        }


        KNLog("----------------------------------------------------")
        KNLog("==================================================== roadEventInfoPartData Part")

        val nEventRoadCnt = br.readInt()
        KNLog("===> RoadEventInfo Cnt : $nEventRoadCnt")

        val tGuideSoundInfos = if(nEventRoadCnt > 0){
            java.util.ArrayList<RouteNotice>().apply {
                var tSpeed = IntPoint()
                val tPolyDist = tRoutePoly!!.polylineDist
                val polyline = tRoutePoly.polyline

                for(i in 0 until  nEventRoadCnt){
                    val nIndex = br.readInt()
                    val tLink = tLinks?.getOrNull(nIndex)
                    val nInfoCnt = br.readInt()
                    for(ii in 0 until nInfoCnt){
                        val roadName = br.readStringWithIntLen()
                        val henForkDir = br.readStringWithIntLen()
                        val roadInfo = br.readStringWithIntLen()
                        val unNumLaneFront = br.readInt()

                        val nSound = br.readStringWithIntLen()

                        val startDate = br.readStringWithIntLen().toCalendar()
                        val endDate = br.readStringWithIntLen().toCalendar()
                        val bOnOff = br.readBoolean()
                        var strOnOff: String? = br.readStringWithIntLen()
                        if(!bOnOff) strOnOff = null

                        val nLatlngCnt = br.readInt()
                        if(nLatlngCnt > 0){
                            tSpeed = IntPoint()
                            for(iii in 0 until nLatlngCnt){
                                tSpeed.x = br.readInt()
                                tSpeed.y = br.readInt()
                            }
                        }
                        val nAdditioanlCnt = br.readInt()

                        if (tLink == null) continue
                        val pos = projectOntoLink(polyline, tLink, tSpeed, tLink.startPolyIdx)
                        val tDist = tPolyDist[pos] + GeometryUtils.pointDistance(polyline.points[pos], tSpeed).toInt()

                        add(RouteNotice(tDist, nIndex, pos, roadName, henForkDir, roadInfo, unNumLaneFront, nAdditioanlCnt, nSound, startDate, endDate, strOnOff, tSpeed))
                        KNLog("====> roadEventInfo : $roadName, $tDist, $startDate, $endDate, $henForkDir, $roadInfo, $nSound, $bOnOff, $strOnOff")
                    }
                }
            }
        }else{
            null
        }
        KNLog("----------------------------------------------------")
        KNLog("==================================================== FinLinkIndexes Data Part")

        val nFinLinkIdxCnt = br.readInt()


        KNLog("====> finLinkIndexCnt : $nFinLinkIdxCnt")
        if(nFinLinkIdxCnt > 0){
            if(tLinks!=null) KNLog("==> tLinks.size : ${tLinks.size}")
            for(i in 0 until nFinLinkIdxCnt){
                val nIndex = br.readInt()
                if(tLinks!=null) {
                    KNLog("====> fin idx : $nIndex")
                    tLinks.getOrNull(nIndex)?.flowSection = true
                }
            }
        }


        KNLog("----------------------------------------------------")

        totalDistance = nPolyDis
        totalTime = tSpeed
        totalTollFare = nCost

        polyline = tRoutePoly
        links = tLinks
        guines = tRGs
        safetyZones = nSafetyZones
        ciBusLanes = tBusLaneSections
        cautionPoints = tCautionPts
        aroundInfos = tAroundInfos
        soundInfos = tSoundInfos
        roadEvents = tGuideSoundInfos

        startPosOfPolyline = GeometryUtils.pointDistance(mInputPrevPos!!, polyline!!.polyline.points[0]).toInt()

        if(aVias != null && !aVias.isEmpty()){
            viaPointsInfo = mutableMapOf()
            var nViaIdx = aVias.size - 1
            for( i in (guines!!.size-1) downTo 0){
                val tGuide = guines!![i]
                val unRgCode: Int = tGuide.rgCode.toInt()
                // via guidance codes
                if( 1000 <= unRgCode && unRgCode < 2000){
                    val poiVia  = aVias[nViaIdx]
                    val strSpot = poiVia.name+poiVia.pos.x + poiVia.pos.y
                    val pos = posOfRG(tGuide)
                    val distance = distOfRG(tGuide)
                    val linkIdx = indexOfLink(tGuide.link)
                    val routeOffset = tGuide.link.startPolyIdx
                    val location = Location2(pos, this, distance, linkIdx, routeOffset)
                    viaPointsInfo!![strSpot] = location
                    if(nViaIdx <= 0) return
                    --nViaIdx
                }
            }
        }
    }
}

private class RouteSectionComparator : Comparator<SafetyZoneSection>{
    override fun compare(p0: SafetyZoneSection, p1: SafetyZoneSection): Int {
        return p0.section.from - p1.section.from
    }
}

private class TimeSectionComparator : Comparator<SpeedLimitPoint>{
    override fun compare(o1: SpeedLimitPoint, o2: SpeedLimitPoint): Int {
        return o1.section.from - o2.section.from
    }
}
