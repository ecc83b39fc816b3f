package app.payload

/** The payload RenmeNoNotifier parses: the EV-charging push body. */
typealias RenmeNoPayload = pushdata.ElectroPushPayload
