/*
 * Maps between LogoutResultEntity and LogoutResult: the forward direction builds a new
 * LogoutResult from result, errorCode and errorMessage, and the reverse direction is passed to a
 * MapperDelegate.
 */
package app.search.store

import app.entity.LogoutResultEntity
import app.settings2.LogoutResult
import com.brisavik.navi.renewal.ui.mapper.MapperDelegate
import mapper.BidirectionalMapper

class MelneNoResultMapper : BidirectionalMapper<LogoutResultEntity, LogoutResult> {
    private val delegate = MapperDelegate<LogoutResultEntity, LogoutResult>()

    @Throws(MapperDelegate.MapperException::class)
    override fun reverseMap(value: LogoutResult): LogoutResultEntity {
        return delegate.reverseMap(value)
    }

    override fun forwardMap(value: LogoutResultEntity): LogoutResult {
        return LogoutResult(
            value.result, value.errorCode, value.errorMessage
        )
    }

}
