package mapper3

import parking.garrivex.GarriVexBillsResp
import parking3.GarriVexBills

fun GarriVexBillsResp.toDomain(): GarriVexBills = GarriVexBills(
    token = this.token,
    parkingLotId = this@toDomain.parkingLotId,
    parkingLotName = this@toDomain.parkingLotName,
    parkingLotPhone = this@toDomain.parkingLotPhone,
    userName = this@toDomain.userName,
    userPhone = this@toDomain.userPhone,
    plateNumber = this@toDomain.plateNumber,
    paymentPrice = this@toDomain.paymentPrice,
    paymentExpiredAt = this@toDomain.paymentExpiredAt,
    startedAt = this@toDomain.startedAt,
    expiredAt = this@toDomain.expiredAt,
)
