package app.reservation.mapper

import app.transaction2.Transactions
import data.transactions.TransactionsResp

/* 전역 헬퍼  */
fun TransactionsResp.toDomain(): Transactions =
    Transactions(transaction = transaction?.toDomain())

/* 상위 거래 */
fun TransactionsResp.Transaction.toDomain(): Transactions.Transaction =
    Transactions.Transaction(
        transId      = transId,
        status       = status,
        prevId       = prevId,
        groupExtId   = groupExtId,
        daldeTro    = daldeTro,
        drKey        = drKey,
        sumResult    = sumResult,
        totalDistance= totalDistance,
        totalTime    = totalTime,
        totalCost    = totalCost,
        rpOption     = rpOption,
        hipass       = hipass,
        carType      = carType,
        destination  = destination.toDomain(),         // BizPlaceInfo → BizPlaceInfo
        waypoints    = waypoints.map { it.toDomain() } // List<BizPlaceInfo> → List<BizPlaceInfo>
    )

/* 목적지 / 경유지 */
fun TransactionsResp.Transaction.BizPlaceInfo.toDomain(): Transactions.Transaction.BizPlaceInfo =
    Transactions.Transaction.BizPlaceInfo(
        lat    = lat,
        lng    = lng,
        name    = name,
        flag     = flag
    )
