package car

import app.carinfo.VerticalSelectedCarInfo

/** The selected car (id, number, name, identityVerified) is the vertical one of app.carinfo. */
typealias SelectedCarInfo = VerticalSelectedCarInfo
