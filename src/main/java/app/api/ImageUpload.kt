package app.api

import app.beehive.dto.UploadResp
import io.reactivex.Single
import java.io.File
import java.io.FileNotFoundException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

fun ReportApi.uploadImage(file: File): Single<UploadResp> {
    // A missing file throws right away at the call, not as an error inside the returned Single.
    if (!file.exists()) {
        throw FileNotFoundException("file[${file.path}] not found!!!!")
    }
    val requestFile = file.asRequestBody("image/*".toMediaTypeOrNull())
    val body = MultipartBody.Part.createFormData("sourceFile", file.name, requestFile)
    // The argument is a MultipartBody.Part, so this calls the interface method and not this File
    // extension.
    return this.uploadImage(body)
}

@Throws(FileNotFoundException::class)
suspend fun ReportApi.uploadImageSuspend(file: File): UploadResp {
    if (!file.exists()) {
        throw FileNotFoundException("file[${file.path}] not found!!!!")
    }
    val requestFile = file.asRequestBody("image/*".toMediaTypeOrNull())
    val body = MultipartBody.Part.createFormData("sourceFile", file.name, requestFile)
    return this.uploadImageSuspend(body)
}
