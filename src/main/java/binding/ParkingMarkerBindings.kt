package binding

// The parking marker layouts' bindings, under the names the parking marker renderer uses.
typealias PinBinding = obdazo.ParkingCenterObdaZo
typealias PartnerPinBinding = obdazo.ParkingLotLocalObdaZo
typealias PartnerAltBinding = obdazo.ParkingLotLocalClickObdaZo
typealias ParkingBubbleBinding = obdazo.ParkingLotObdaZo
typealias BubbleBinding = obdazo.ParkingLotClickObdaZo
