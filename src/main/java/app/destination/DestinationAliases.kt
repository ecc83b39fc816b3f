package app.destination

/** Other names under which callers use the saved destination [Destination2]. */
typealias Destination = Destination2
typealias DestinationModel = Destination2
