/*
 * Passes error report requests and report image uploads straight to the given
 * ErrorReportRepository, returning its Rx Completable and Single unchanged, with no caching or
 * transformation.
 */
package errorreport2

import app.beehive.dto.UploadResp
import app.params.ReportParams
import errorreport.ErrorReportRepository
import io.reactivex.Completable
import io.reactivex.Single
import java.io.File

class ErrorReportApiRepository(private val errorReportApiDataSource: ErrorReportRepository) {

    fun requestErrorReport(errorReportParam: ReportParams): Completable {
        return errorReportApiDataSource.requestErrorReport(errorReportParam)
    }

    fun uploadErrorReportImage(file: File): Single<UploadResp> {
        return errorReportApiDataSource.uploadErrorReportImage(file)
    }
}
