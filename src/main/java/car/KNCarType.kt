package car

/** The navi SDK's car type (KNCarType_1 .. KNCarType_Bike) is app.car3.CarType. */
typealias KNCarType = app.car3.CarType
