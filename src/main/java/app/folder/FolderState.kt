/*
 * States a folder screen can be in: new folder, folder list, or load error.
 */
package app.folder

sealed class FolderState {
    data object NewFolder : FolderState() // 新建
    data object FolderList : FolderState() // 收藏夹列表
    data object LoadError : FolderState()
}
