package app.lantaro

import inspectiondto.BeldaTiaMessage
import com.google.gson.reflect.TypeToken

/**
 * Its type is handed to Gson to parse a push payload into BeldaTiaMessage.
 */
class PushTypeToken : TypeToken<BeldaTiaMessage>()
