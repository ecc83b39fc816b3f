/*
 * Converts error-report requests between data and entity forms. Forward mapping goes through the
 * generic delegate; reverse mapping builds the data object by hand, copying fields positionally.
 */
package app.navi.mapper

import app.entity.ErrorReportRequestEntity
import app.mapper4.BidirectionalMapper
import app.report.ErrorReportRequestData
import com.brisavik.navi.component.setting.datasource.mapper.MapperDelegate

class NaviTripMapper : BidirectionalMapper<ErrorReportRequestData, ErrorReportRequestEntity> {
    private val mapper = MapperDelegate<ErrorReportRequestData, ErrorReportRequestEntity>()

    override fun forwardMap(value: ErrorReportRequestData): ErrorReportRequestEntity {
        return mapper.forwardMap(value)
    }

    override fun reverseMap(value: ErrorReportRequestEntity): ErrorReportRequestData {
        return ErrorReportRequestData(
            value.networkVer,
            value.mapVer,
            value.reportCode,
            value.optionCode,
            value.title,
            value.comment,
            value.isContinue,
            value.fileList,
            value.xyList?.map {
                // A null coordinate list stays null through the safe call; otherwise each entry
                // becomes the data class's own Coordinate with the same x and y.
                ErrorReportRequestData.Coordinate(it.x, it.y)
            },
            value.fileTimeList,
        )
    }
}
