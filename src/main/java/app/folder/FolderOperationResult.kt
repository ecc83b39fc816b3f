/*
 * Carries the outcome of folder operations (validating a place, saving and removing), with each
 * operation split into its own success and failure cases.
 */
package app.folder

import app.place.MyPlaceInfo
import app.place.PlaceInfo

sealed class FolderOperationResult {
    /**
     * Pairs the place that was checked with a Result whose success value is a String.
     */
    data class ValidateFolder(val placeInfo: PlaceInfo, val result: Result<String>) :
        FolderOperationResult()

    data class SaveSuccess(val result: MyPlaceInfo) : FolderOperationResult()
    data class SaveFail(val errMsg: String?) : FolderOperationResult()
    data class RemoveSuccess(val result: Boolean) : FolderOperationResult()
    data class RemoveFail(val errMsg: String?) : FolderOperationResult()
}
