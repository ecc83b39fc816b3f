package bizmapper

import app.transaction.TransactionParamsInfo
import app.transaction.TransactionResumableInfo
import app.transaction2.ResumableTransaction
import data.transactions.TransactionsParams

/**
 * The business-drive transaction the tracker can resume, in the form the navigation side reads.
 */
fun ResumableTransaction.toNavi(): TransactionResumableInfo =
    TransactionResumableInfo(
        carType = carType,
        destination = destination.toNavi(),
        groupExtId = groupExtId,
        hipass = hipass,
        prevId = prevId,
        rpOption = rpOption,
        transId = transId,
        daldeTro = daldeTro
    )

fun ResumableTransaction.GeoLocation.toNavi(): TransactionResumableInfo.BizPlaceInfo =
    TransactionResumableInfo.BizPlaceInfo(lng = lng, lat = lat, rpFlag = rpFlag, name = name)

/**
 * The navigation side's drive record, as the tracker's request to start a transaction.
 */
fun TransactionParamsInfo.toVertical(): TransactionsParams =
    TransactionsParams(
        transId = transId,
        prevId = prevId,
        groupExtId = groupExtId,
        daldeTro = daldeTro,
        drKey = drKey,
        sumResult = sumResult,
        totalDistance = totalDistance,
        totalTime = totalTime,
        totalCost = totalCost,
        rpOption = rpOption,
        hipass = hipass,
        carType = carType,
        destination = destination,
        waypoints = waypoints,
        callData = callData
    )
