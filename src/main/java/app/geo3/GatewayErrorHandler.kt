package app.geo3

import android.content.Context
import com.brisavik.location.library.data.model.GatewayException

class GatewayErrorHandler(context: Context) : ThrowableHandler {
    /**
     * Only GatewayException codes 4032 and 4041 give true. Any other code or throwable type gives
     * false.
     */
    override fun handle(throwable: Throwable): Boolean {
        if (throwable is GatewayException) {
            if (throwable.code == 4032 || throwable.code == 4041) {
                return true
            }
        }
        return false
    }
}
