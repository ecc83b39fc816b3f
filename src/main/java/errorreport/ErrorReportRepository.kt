/*
 * Hands error reporting to the report API: report parameters are sent as a Completable, and an
 * image file is uploaded as a Single carrying the upload response.
 */
package errorreport

import app.api.ReportApi
import app.api.uploadImage
import app.beehive.dto.UploadResp
import app.params.ReportParams
import io.reactivex.Completable
import io.reactivex.Single
import java.io.File

class ErrorReportRepository(private val api: ReportApi) {
    fun requestErrorReport(errorReportParam: ReportParams): Completable =
            api.report(errorReportParam)

    /**
     * uploadImage is an extension function imported from app.api, not a member of ReportApi.
     */
    fun uploadErrorReportImage(file: File): Single<UploadResp> = api.uploadImage(file)
}
