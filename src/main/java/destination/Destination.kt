package destination

/** The saved destination, under the name the place screens and widgets import. */
typealias Destination = app.destination.Destination2
