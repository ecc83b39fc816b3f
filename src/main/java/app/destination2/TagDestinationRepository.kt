package app.destination2

import app.data.api.DestinationRepository.DestinationPlaceType
import app.db2.DestinationDao
import app.destination.Destination2
import kotlinx.coroutines.rx2.await
import timber.log.Timber

class TagDestinationRepository {

  /**
   * タグのリフレッシュ
   */
  inner class RefreshTags() {
    suspend fun invoke() {
      // The cached list is published before the current tag is updated from it.
      tagListFlow.value = tagDisplayList
      updateCurrentTagInList(tagDisplayList)
    }
  }

  /**
   * タグの削除
   */
  inner class DeleteTag(
    private val tagName: String,
    private val deleteDestinations: Boolean
  ) {
    /**
     * Any failure in the delete or the refresh is logged and reported only as false.
     */
    suspend operator fun invoke() : Boolean {
      return try {
        DestinationManager.deleteTag(tagName, deleteDestinations)
          .await() // 上の処理が終わるのを非同期に待って次に行く
        // The tag list is fetched only after the delete has completed.
        fetchTagList()
        true
      } catch (e: Exception) {
        Timber.d(e)
        false
      }
    }
  }

  /**
   * 複数のタグの削除
   */
  inner class DeleteTags(
    private val tagNames: List<String>,
    private val deleteDestinations: Boolean
  ){
    suspend operator fun invoke() : Boolean {
      return try {
        DestinationManager.deleteTags(tagNames, deleteDestinations)
          .await() // 上の処理が終わるのを非同期に待って次に行く
        fetchTagList()
        true
      } catch (e: Exception) {
        Timber.d(e)
        false
      }
    }
  }

  /**
   * 目的地の削除
   */
  inner class DeleteDestination(
    private val destinationIds: MutableList<String>
  ) {
    /**
     * A failure returns the caught exception to the caller instead of a plain false.
     */
    suspend operator fun invoke() : Result<Boolean> {
      return try {
        DestinationManager.deleteDestination(destinationIds)
          .await()
        refreshTagList(true)
        Result.success(true)
      } catch (e: Exception) {
        Timber.d(e)
        Result.failure(e)
      }
    }
  }

  /**
   * 目的地が登録済みかを確認
   */
  class HasDestination(
    private val destinationId: String
  ) {
    suspend operator fun invoke() : Boolean {
      // Only the local database is checked.
      return DestinationDao.instance.getDestination(destinationId) != null
    }
  }

  /**
   * 自宅/会社の登録
   * @throws Exception
   */
  inner class SaveDestination(
    private val destination: Destination2,
    private val placeType: DestinationPlaceType
  ) {
    /**
     * Errors are not caught here and propagate to the caller, unlike the delete use cases.
     */
    suspend operator fun invoke() {
      // The id is fixed per place type, so saving HOME or WORK again reuses the same id instead of
      // adding a second entry.
      destination.destinationId = when (placeType) {
        DestinationPlaceType.HOME -> "_home"
        DestinationPlaceType.WORK -> "_work"
      }

      DestinationManager.registOrUpdateDestination(context, destination)
        .await()
      fetchTagList()
    }
  }

  /**
   * 現在のタグを更新
   */
  inner class UpdateCurrentTag(
    private val tagName: String
  ) {
    suspend operator fun invoke() {
      tagListFlow.value = tagDisplayList
      updateCurrentTag(tagName)
    }
  }

  /**
   * 現在のタグを更新
   */
  inner class ApplyTagFilter(
    private val refresh: Boolean
  ) {
    suspend operator fun invoke() {
      tagListFlow.value = tagDisplayList
      updateCurrentTagInList(tagDisplayList, refresh)
    }
  }

  /**
   * 現在のタグの目的地リストを反映
   */
  inner class PublishTagList(
    private val destinations : List<Destination2>
  ) {
    suspend operator fun invoke() {
      currentTagDestinationsFlow.value = destinations
    }
  }
}
