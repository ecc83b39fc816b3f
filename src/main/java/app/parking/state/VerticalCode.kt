package app.parking.state

/** The vertical codes under the name the parking and booking screens import. */
typealias VerticalCode = vertical.VerticalCode
