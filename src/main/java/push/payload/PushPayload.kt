package push.payload

/** The JSON body of a composite (vertical) push: the same fields as the EV-charging push body. */
typealias PushPayload = pushdata.ElectroPushPayload
