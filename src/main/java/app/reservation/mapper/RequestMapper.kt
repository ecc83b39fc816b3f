/*
 * Converts a resumable-transaction response into the domain ResumableTransaction and turns its
 * destination place into a GeoLocation.
 */
package app.reservation.mapper

import app.transaction2.ResumableTransaction
import data.transactions.TransactionsResumableResp

fun TransactionsResumableResp.toDomain(): ResumableTransaction =
    ResumableTransaction(
        transId,
        groupExtId,
        prevId,
        daldeTro,
        destination.toDomain(),
        hipass,
        rpOption,
        carType
    )


/**
 * Arguments are passed by position as lng then lat, so reordering them would swap the coordinates.
 */
fun TransactionsResumableResp.BizPlaceInfo.toDomain() =
ResumableTransaction.GeoLocation(lng, lat, rpFlag, name)
