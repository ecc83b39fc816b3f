package app.lantaro

import inspectiondto.BeldaTiaMessage
import typetoken.GenericTypeToken

/**
 * Its type is handed to Gson to parse a push payload into BeldaTiaMessage.
 */
class PushTypeToken : GenericTypeToken<BeldaTiaMessage>()
